package george.android.eortologioAlpha;

/**
 * Posted task that acts on the activity's view pager when run.
 */
class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(1, true);
    }
}
