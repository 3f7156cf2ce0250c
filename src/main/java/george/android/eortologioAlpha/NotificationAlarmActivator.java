/*
 * Background service that reads a daily time from its start intent and replaces the pending
 * AlarmReceiver broadcast alarm with one at the next occurrence of that time. onHandleIntent sets
 * the hour and minute fields first, then runs cancelAlarm and scheduleAlarm in that order. Both
 * methods build the same broadcast PendingIntent, so the cancel removes the alarm that was
 * scheduled before.
 */
package george.android.eortologioAlpha;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

public class NotificationAlarmActivator extends IntentService {
    public NotificationAlarmActivator() {
        super("NotificationAlarmActivator");
    }

    /**
     * Set from the intent extras on each request and read by scheduleAlarm; missing extras give
     * 10:00.
     */
    private int hour, minutes;

    //cancel any existing alarm
    private void cancelAlarm(){
        Context context = getApplicationContext();
        PendingIntent pendingIntent;
        Intent myIntent;
        myIntent = new Intent(context, AlarmReceiver.class);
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
        // A time at or before the current minute moves to tomorrow. At 10:30 with hour 10 and
        // minutes 0, the hours are equal and 0 <= 30, so the alarm is set for tomorrow 10:00. A
        // target at exactly the current minute also goes to tomorrow.
        if((alarmTime.get(Calendar.HOUR_OF_DAY) < calNow.get(Calendar.HOUR_OF_DAY)) ||
                (alarmTime.get(Calendar.HOUR_OF_DAY) == calNow.get(Calendar.HOUR_OF_DAY) &&
                        alarmTime.get(Calendar.MINUTE) <= calNow.get(Calendar.MINUTE))) {
            alarmTime.add(Calendar.DATE, 1);
        }
        if (alarmManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, setWindow lets the system deliver the alarm any time within
                // 120000 ms (two minutes) after the target; older versions use set.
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
    protected void onHandleIntent(Intent intent) {
            hour = intent.getIntExtra("HOUR", 10);
            minutes = intent.getIntExtra("MINUTES", 0);
            cancelAlarm();
            scheduleAlarm();
    }
}
