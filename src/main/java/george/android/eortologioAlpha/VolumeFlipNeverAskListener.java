/*
 * Checkbox handler for a multi-choice dialog: checking any item saves VOLUME_FLIP_NEVER_ASK as
 * true, while unchecking writes nothing.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class VolumeFlipNeverAskListener implements DialogInterface.OnMultiChoiceClickListener
{
    final MainActivity activity;

    VolumeFlipNeverAskListener(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean b)
    {
        if(b) activity.prefs.edit().putBoolean("VOLUME_FLIP_NEVER_ASK", true).apply();
    }
}
