/*
 * Click handler for the marble button: stores 2 under GRAPHIC with apply(), which writes to disk
 * in the background, then dismisses the owning dialog.
 */
package george.android.eortologioAlpha;

import android.view.View;

class MarbleBackgroundListener implements View.OnClickListener
{
    final GraphicsDialog dialog;

    MarbleBackgroundListener(GraphicsDialog graphicsDialog)
    {
        dialog = graphicsDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.preferences.edit().putInt("GRAPHIC", 2).apply();
        dialog.dismiss();
    }
}
