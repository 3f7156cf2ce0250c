/*
 * Closes the dialog whose button was pressed; the info dialog in OptionsMenuListener uses it for
 * its OK button.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final OptionsMenuListener menuListener;

    DialogDismissListener(OptionsMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
