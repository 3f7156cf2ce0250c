/*
 * Confirms the time picker: stores the chosen hour and minute, marks notifications enabled, checks
 * the menu item and asks the activity to schedule the notification.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;
import android.os.Build;
import android.view.MenuItem;
import android.widget.TimePicker;

class TimePickConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final TimePicker picker;
    final MenuItem item;

    TimePickConfirmListener(MainActivity activity, TimePicker picker, MenuItem item) {
        this.activity = activity;
        this.picker = picker;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int hour;
        int minute;
        // getHour and getMinute exist only from API 23; older versions use the deprecated getters,
        // which return the same values as Integer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            hour = picker.getHour();
            minute = picker.getMinute();
        }
        else{
            //noinspection deprecation
            hour = picker.getCurrentHour();
            //noinspection deprecation
            minute = picker.getCurrentMinute();
        }
        // apply updates the in-memory preferences at once, so the new time is already readable
        // when scheduleNotification runs.
        activity.prefs.edit().putInt("NOTIFICATION_HOUR", hour).apply();
        activity.prefs.edit().putInt("NOTIFICATION_MINUTE", minute).apply();
        activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", true).apply();
        item.setChecked(true);
        activity.scheduleNotification();
    }
}
