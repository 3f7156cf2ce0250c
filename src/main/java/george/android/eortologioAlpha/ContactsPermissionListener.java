/*
 * Dialog button handler that requests READ_CONTACTS; the answer reaches the activity's permission
 * callback under code 23984, the code OptionsMenuListener also uses.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class ContactsPermissionListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ContactsPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CONTACTS},
                23984
        );
    }
}
