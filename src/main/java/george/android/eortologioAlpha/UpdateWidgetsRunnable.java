/*
 * Holds the MainActivity it was built with and hands each run to that activity's updateWidgets, so
 * the call can be posted or scheduled.
 */
package george.android.eortologioAlpha;

class UpdateWidgetsRunnable implements Runnable
{
    final MainActivity activity;

    UpdateWidgetsRunnable(MainActivity mainActivity)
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
