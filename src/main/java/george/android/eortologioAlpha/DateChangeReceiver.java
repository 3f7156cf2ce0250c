/*
 * Receives a broadcast carrying year, month and day extras, sets the activity's today calendar to
 * that date and redraws the view.
 */
package george.android.eortologioAlpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DateChangeReceiver extends BroadcastReceiver
{
    final MainActivity activity;

    DateChangeReceiver(MainActivity mainActivity)
    {
        super();
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Missing extras become 0, and month goes straight to Calendar.set, so senders must use
        // the zero-based month, 0 for January.
        int year = intent.getIntExtra("year", 0);
        int month = intent.getIntExtra("month", 0);
        int day = intent.getIntExtra("day", 0);

        activity.today.set(year, month, day);
        activity.showDate(activity.today);
    }
}
