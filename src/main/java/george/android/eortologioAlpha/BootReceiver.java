/*
 * Re-arms the daily contacts notification when this receiver runs, if the user enabled it, by
 * handing the stored time to the same schedulers the alarm receiver uses.
 */
package george.android.eortologioAlpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Defaults give 10:00; API 26 and up queue job 68468 to NotificationAlarmActivatorJob, older
     * versions start NotificationAlarmActivator, both with HOUR and MINUTES extras.
     */
    private void scheduleNotificationAlarm(Context context, SharedPreferences preferences) {
        int hour = preferences.getInt("NOTIFICATION_HOUR", 10);
        int minutes = preferences.getInt("NOTIFICATION_MINUTE", 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Intent alarmIntent = new Intent();
            alarmIntent.putExtra("HOUR", hour);
            alarmIntent.putExtra("MINUTES", minutes);
            JobIntentService.enqueueWork(context,
                    NotificationAlarmActivatorJob.class,
                    68468,
                    alarmIntent);
        } else {
            Intent alarmIntent = new Intent(context, NotificationAlarmActivator.class);
            alarmIntent.putExtra("HOUR", hour);
            alarmIntent.putExtra("MINUTES", minutes);
            context.startService(alarmIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent ignore) {
        Log.i("Eortologio", "Boot or update detected");
        SharedPreferences preferences = context.getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);
        if (preferences.getBoolean("NOTIFICATION_ENABLED", false)) {
            Log.i("Eortologio", "Contact notifications are enabled");
            scheduleNotificationAlarm(context, preferences);
        }
    }
}
