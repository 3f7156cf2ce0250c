/*
 * Handles the OK button of SearchActivity's name-not-found dialog by dismissing that dialog.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class NotFoundDismissListener implements DialogInterface.OnClickListener{
    final SearchActivity activity;

    NotFoundDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
