/*
 * Background picker dialog: onCreate inflates the layout and gives each of four image buttons a
 * listener that writes a code to the GRAPHIC preference and then dismisses the dialog. The
 * listeners reach the preferences through this dialog's field.
 */
package george.android.eortologioAlpha;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;

class GraphicsDialog extends Dialog
{
    SharedPreferences preferences;

    GraphicsDialog(Context context, SharedPreferences preferences)
    {
        super(context, R.style.DialogTheme);
        this.preferences = preferences;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.graphics_dialog_layout);

        // Codes written to GRAPHIC: wood 1, marble 2, grass 3, nexus 4; whatever reads the
        // preference must use the same numbers.
        ImageButton woodButton = findViewById(R.id.setBackgroundWoodButton);
        woodButton.setOnClickListener(new WoodBackgroundListener(this));

        ImageButton marbleButton = findViewById(R.id.setBackgroundMarbleButton);
        marbleButton.setOnClickListener(new MarbleBackgroundListener(this));

        ImageButton grassButton = findViewById(R.id.setBackgroundGrassButton);
        grassButton.setOnClickListener(new GrassBackgroundListener(this));

        ImageButton nexusButton = findViewById(R.id.setBackgroundNexusButton);
        nexusButton.setOnClickListener(new NexusBackgroundListener(this));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
