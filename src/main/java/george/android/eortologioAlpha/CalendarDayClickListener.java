/*
 * Dialog button handler that broadcasts the chosen date through the activity, then closes that
 * activity with a fade.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

import java.util.Calendar;

class CalendarDayClickListener implements  DialogInterface.OnClickListener{
    final SearchActivity activity;
    final Calendar calendar;

    CalendarDayClickListener(SearchActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        // The broadcast goes out before finish(), so the date is sent while the activity is still
        // running.
        activity.sendCalendarBroadcast(calendar);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
