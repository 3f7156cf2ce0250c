/*
 * Turns a three-page ViewPager into a day scroller: when a swipe settles, page 0 moves the
 * activity's today back one day and page 2 moves it forward one day, and the activity then
 * redraws. It reads and writes the activity's today, pendingToday, currentDate and viewPager.
 */
package george.android.eortologioAlpha;

import android.support.v4.view.ViewPager;
import android.util.Log;

import java.util.Calendar;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    int currentPage;
    final MainActivity activity;

    PageChangeListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // onPageSelected does not update this, so the idle check below uses the position from the
        // last scroll callback.
        currentPage = position;
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {}

    // Scroll state changed
    @Override
    public void onPageScrollStateChanged(int state)
    {
        Log.i("ViewPager", "State: " + state + " showing: " + currentPage);
        if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            // When pendingToday is set, the settling swipe is used up by clearing the flag and
            // showing currentDate, and today is not shifted.
            if(!activity.pendingToday)
            {
                switch(currentPage)
                {
                    case 0:
                    {
                        activity.today.add(Calendar.DATE, -1);
                        activity.showDate(activity.today);
                        // After stepping back, the pager returns to the middle page so another
                        // backward swipe is available.
                        activity.viewPager.setCurrentItem(1);
                        break;
                    }
                    case 1: break;
                    case 2:
                    {
                        activity.today.add(Calendar.DATE, 1);
                        activity.showDate(activity.today);
                        break;
                    }
                    // Any position other than 0, 1 or 2 forces the pager back to the middle page.
                    default: activity.viewPager.setCurrentItem(1);
                }
            } else
            {
                activity.pendingToday = false;

                activity.showDate(activity.currentDate);
            }
        }
    }
}
