/*
 * Does the same alarm rescheduling as NotificationAlarmActivator but as JobIntentService work.
 * onHandleWork reads HOUR and MINUTES (defaults 10 and 0), cancels the pending AlarmReceiver
 * broadcast, then schedules a new one at the next occurrence of that time.
 */
package george.android.eortologioAlpha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.JobIntentService;
import android.util.Log;

import java.util.Calendar;

public class NotificationAlarmActivatorJob extends JobIntentService {
    private int hour, minutes;

    //cancel any existing alarm
    private void cancelAlarm(){
        Context context = getApplicationContext();
        PendingIntent pendingIntent;
        Intent myIntent;
        myIntent = new Intent(context, AlarmReceiver.class);
        // Uses the same request code and intent as scheduleAlarm, so this PendingIntent matches
        // the alarm set there and cancel removes it.
        pendingIntent = PendingIntent.getBroadcast(context, 413, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    //schedule the alarm
    private void scheduleAlarm(){
        Context context = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent;
        Intent myIntent = new Intent(context, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 413, myIntent, 0);
        final Calendar alarmTime= Calendar.getInstance();
        alarmTime.set(Calendar.HOUR_OF_DAY, hour);
        alarmTime.set(Calendar.MINUTE, minutes);
        alarmTime.set(Calendar.SECOND, 0);
        final Calendar calNow = Calendar.getInstance();
        // Hours are compared first, then minutes, and seconds are ignored. At 14:05, hour 9 gives
        // 9 < 14, so the alarm is set for tomorrow 09:00. At the same time, hour 14 with minute 10
        // stays today.
        if((alarmTime.get(Calendar.HOUR_OF_DAY) < calNow.get(Calendar.HOUR_OF_DAY)) ||
                (alarmTime.get(Calendar.HOUR_OF_DAY) == calNow.get(Calendar.HOUR_OF_DAY) &&
                        alarmTime.get(Calendar.MINUTE) <= calNow.get(Calendar.MINUTE))) {
            alarmTime.add(Calendar.DATE, 1);
        }
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A single RTC_WAKEUP alarm that wakes the device. It does not repeat, so a new
                // run of this work is needed to set the next one.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), 120000, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
            }
        }
        Log.i("Eortologio", "Alarm set for " + alarmTime.getTime().toString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        hour = intent.getIntExtra("HOUR", 10);
        minutes = intent.getIntExtra("MINUTES", 0);
        cancelAlarm();
        scheduleAlarm();
    }
}
