/*
 * Click handler for the wood button: stores 1 under GRAPHIC with apply(), which writes to disk in
 * the background, then dismisses the owning dialog.
 */
package george.android.eortologioAlpha;

import android.view.View;

class WoodBackgroundListener implements View.OnClickListener
{
    final GraphicsDialog dialog;

    WoodBackgroundListener(GraphicsDialog graphicsDialog)
    {
        dialog = graphicsDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.preferences.edit().putInt("GRAPHIC", 1).apply();
        dialog.dismiss();
    }
}
