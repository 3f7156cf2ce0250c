package george.android.eortologioAlpha;

import android.content.DialogInterface;

/**
 * Dismisses the name-search results dialog when OK is pressed.
 */
class ResultsDismissListener implements DialogInterface.OnClickListener{
    final SearchActivity activity;

    ResultsDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
