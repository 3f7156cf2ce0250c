/*
 * Dialog button handler that dismisses the dialog it was clicked in and leaves the activity open.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener{
    final SearchActivity activity;

    CloseDialogListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
