/*
 * Runnable that smooth-scrolls the activity's pager to page 0, which PageChangeListener turns into
 * a step back one day.
 */
package george.android.eortologioAlpha;

class ShowPageZeroRunnable implements Runnable
{
    final MainActivity activity;

    ShowPageZeroRunnable(MainActivity mainActivity)
    {
        this.activity = mainActivity;
    }

    @Override
    public void run()
    {
        activity.viewPager.setCurrentItem(0, true);
    }
}
