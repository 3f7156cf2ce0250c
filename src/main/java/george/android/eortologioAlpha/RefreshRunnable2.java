package george.android.eortologioAlpha;

class RefreshRunnable2 implements Runnable
{
    final MainActivity activity;

    RefreshRunnable2(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void run()
    {
        // Wraps updateWidgets so it can be run as a Runnable.
        activity.updateWidgets();
    }
}
