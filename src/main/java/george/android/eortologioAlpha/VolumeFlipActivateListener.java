/*
 * Dialog button handler that turns on volume-key day flipping by saving VOLUME_FLIP_ACTIVE as
 * true, then moves the activity back one day.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class VolumeFlipActivateListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    VolumeFlipActivateListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        activity.prefs.edit().putBoolean("VOLUME_FLIP_ACTIVE", true).apply();

        activity.goToPreviousDay();
    }
}
