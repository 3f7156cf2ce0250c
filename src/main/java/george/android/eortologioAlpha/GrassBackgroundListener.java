/*
 * Click handler for the grass button: stores 3 under GRAPHIC with apply(), which writes to disk in
 * the background, then dismisses the owning dialog.
 */
package george.android.eortologioAlpha;

import android.view.View;

class GrassBackgroundListener implements View.OnClickListener
{
    final GraphicsDialog dialog;

    GrassBackgroundListener(GraphicsDialog graphicsDialog)
    {
        dialog = graphicsDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.preferences.edit().putInt("GRAPHIC", 3).apply();
        dialog.dismiss();
    }
}
