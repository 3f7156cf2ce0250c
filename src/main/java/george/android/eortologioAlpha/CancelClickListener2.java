/*
 * Dialog button handler that cancels the dialog it is attached to, so that dialog's cancel path
 * runs instead of a plain dismiss.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    CancelClickListener2(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
