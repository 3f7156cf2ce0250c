/*
 * Dispatches clicks in MainActivity's popup menu by item id: the info dialog, the background
 * dialog, and toggles for volume-key flipping, timed notifications and the contacts alert. Each
 * toggle reads the item's current checked state and writes the opposite value to the activity's
 * shared preferences. The contact toggles also cancel the AlarmReceiver alarm, request the
 * contacts permission or reload contact data, and the contacts-alert toggle then refreshes the
 * widgets.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;

class OptionsMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MainActivity activity;

    OptionsMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_info:
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.info_title)
                        .setMessage(R.string.info_text)
                        .setNeutralButton(android.R.string.ok, new DialogDismissListener(this))
                        .show();
                return true;
            case R.id.action_graphics:
                // The dismiss listener reapplies whatever background this dialog stored.
                Dialog dialogGraphics = new GraphicsDialog(activity, activity.prefs);
                dialogGraphics.setOnDismissListener(new GraphicDismissListener(this));
                dialogGraphics.setTitle(R.string.background_dialog_title);
                dialogGraphics.show();
                return true;
            case R.id.action_volume_keys:
                // The stored flag becomes the opposite of the checked state; VOLUME_FLIP_NEVER_ASK
                // is set true in both cases.
                if (item.isChecked()) {
                    activity.prefs.edit().putBoolean("VOLUME_FLIP_ACTIVE", false).apply();
                } else {
                    activity.prefs.edit().putBoolean("VOLUME_FLIP_ACTIVE", true).apply();
                }
                activity.prefs.edit().putBoolean("VOLUME_FLIP_NEVER_ASK", true).apply();
                return true;
            case R.id.action_contacts_alert_time:
                if (item.isChecked()) {
                    // Cancel alarm
                    activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", false).apply();
                    // cancel finds the alarm only if this PendingIntent matches the one it was set
                    // with: AlarmReceiver and request code 413.
                    Intent intent1 = new Intent(activity.appContext, AlarmReceiver.class);
                    PendingIntent sender = PendingIntent.getBroadcast(activity.appContext,
                            413, intent1, 0);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(sender);
                    }
                    Log.i("Eortologio", "Contacts alarm was canceled");
                } else {
                    // Set alarm
                    activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", true).apply();
                    activity.showTimePicker(item);
                }
                return true;
            case R.id.action_contacts_alert:
                if (item.isChecked()) {
                    // Cancel notifications with alarm
                    activity.optionsMenu.getMenu().getItem(1).setChecked(false);
                    activity.optionsMenu.getMenu().getItem(1).setEnabled(false);
                    activity.prefs.edit().putBoolean("CONTACTS_ALERT", false).apply();
                    activity.prefs.edit().putBoolean("NOTIFICATION_ENABLED", false).apply();
                    Intent alarmIntent = new Intent(activity.appContext, AlarmReceiver.class);
                    PendingIntent sender = PendingIntent.getBroadcast(activity.appContext,
                            413, alarmIntent, 0);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(sender);
                    }
                } else {
                    // Check READ_CONTACTS permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            // We are on API 23 or higher
                            && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        // We don't have read permission and we have to request it.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{Manifest.permission.READ_CONTACTS},
                                23984
                        );
                    } else {
                        // With permission, the alert is stored as on, the notification-time entry
                        // is enabled and contact data is loaded.
                        activity.prefs.edit().putBoolean("CONTACTS_ALERT", true).apply();
                        activity.optionsMenu.getMenu().getItem(1).setEnabled(true);
                        activity.loadContacts();
                        activity.loadContactEvents();
                    }
                }
                // Runs after either branch so the widget indicator follows the new CONTACTS_ALERT
                // value.
                activity.updateWidgets();
                return true;
        }
        // Any other id is reported as not handled.
        return false;
    }
}
