/*
 * Runnable that smooth-scrolls the activity's pager to page 2, which PageChangeListener turns into
 * a step forward one day.
 */
package george.android.eortologioAlpha;

class ShowPageTwoRunnable implements Runnable
{
    final MainActivity activity;

    ShowPageTwoRunnable(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        activity.viewPager.setCurrentItem(2, true);
    }
}
