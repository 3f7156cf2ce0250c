/*
 * Scrolls the held activity's view pager to page index 1 with animation, reading the pager field
 * only when run.
 */
package george.android.eortologioAlpha;

/**
 * Posted task that acts on the activity's view pager when run.
 */
class ShowPageOneRunnable implements Runnable {
    final MainActivity activity;

    ShowPageOneRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(1, true);
    }
}
