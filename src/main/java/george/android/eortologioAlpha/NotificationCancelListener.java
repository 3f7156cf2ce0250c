/*
 * Dialog button handler that turns timed notifications off by writing NOTIFICATION_ENABLED as
 * false and unchecking the menu item kept from the constructor.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MenuItem;

class NotificationCancelListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final MenuItem item;

    NotificationCancelListener(MainActivity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", false).apply();
        item.setChecked(false);
        Log.i("Eortologio", "Alarm canceled");
    }
}
