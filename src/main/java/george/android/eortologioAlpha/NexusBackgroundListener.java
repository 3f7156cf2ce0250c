/*
 * Click handler for the nexus button: stores 4 under GRAPHIC with apply(), which writes to disk in
 * the background, then dismisses the owning dialog.
 */
package george.android.eortologioAlpha;

import android.view.View;

class NexusBackgroundListener implements View.OnClickListener
{
    final GraphicsDialog dialog;

    NexusBackgroundListener(GraphicsDialog graphicsDialog)
    {
        dialog = graphicsDialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.preferences.edit().putInt("GRAPHIC", 4).apply();
        dialog.dismiss();
    }
}
