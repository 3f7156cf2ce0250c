/*
 * When the graphics dialog closes, reapplies the activity background from the GRAPHIC preference,
 * falling back to 1 if none is stored.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

class GraphicDismissListener implements DialogInterface.OnDismissListener {

    final OptionsMenuListener menuListener;

    GraphicDismissListener(OptionsMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        menuListener.activity.applyBackground(menuListener.activity.prefs.getInt("GRAPHIC", 1));
    }
}
