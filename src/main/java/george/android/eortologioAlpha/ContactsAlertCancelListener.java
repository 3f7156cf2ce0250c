/*
 * Turns the contacts alert off from a dialog button: clears both the alert and notification
 * preferences and cancels the pending AlarmReceiver alarm.
 */
package george.android.eortologioAlpha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class ContactsAlertCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ContactsAlertCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putBoolean("CONTACTS_ALERT", false).apply();
        activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", false).apply();
        Intent intentAlarm = new Intent(activity.appContext, AlarmReceiver.class);
        // AlarmManager.cancel only removes an alarm whose PendingIntent matches, so request code
        // 413 and the AlarmReceiver intent must match how the alarm was set.
        PendingIntent sender = PendingIntent.getBroadcast(activity.appContext,
                413, intentAlarm, 0);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(sender);
        }
    }
}
