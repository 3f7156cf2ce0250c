/*
 * Robolectric tests of the main screen. The screen is a three-page view pager holding yesterday,
 * the shown day and tomorrow, kept centred on item 1. The date moves by swiping, volume keys, the
 * return-to-today arrow, or a "calendar" local broadcast. The checks read the centre page's day,
 * month, names, holidays and moon phase. They also cover the options menu (background choice, info
 * dialog) and copying the bundled database again when the stored version is older.
 */
package george.android.eortologioAlpha;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static george.android.eortologioAlpha.Screens.click;
import static george.android.eortologioAlpha.Screens.page;
import static george.android.eortologioAlpha.Screens.settle;
import static george.android.eortologioAlpha.Screens.swipe;
import static george.android.eortologioAlpha.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MAIN_SETTINGS", 0);
    /**
     * the_day is indexed by Calendar.DAY_OF_WEEK (1 to 7), and the_month below by the 0-based
     * Calendar.MONTH.
     */
    private final String[] days = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.the_day);
    private final String[] months = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.the_month);

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Compares the day of week, day of month and month name the activity shows with those of day.
     */
    private void assertShows(MainActivity activity, Calendar day) {
        assertEquals(days[day.get(Calendar.DAY_OF_WEEK)], text(activity, R.id.dayOfWeek));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(activity, R.id.dayOfMonth));
        assertEquals(months[day.get(Calendar.MONTH)], text(activity, R.id.month));
    }

    /**
     * The return-to-today arrow sits on the centre page; the tests expect it visible whenever a
     * day other than today is shown.
     */
    private boolean arrowShown(MainActivity activity) {
        return page(activity, 1, R.id.mainLayoutReturnToday).getVisibility() == View.VISIBLE;
    }

    /**
     * Today moved by the given number of days, with month and year rolling over through
     * Calendar.add.
     */
    private static Calendar plusDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /**
     * Sends the "calendar" local broadcast with year, 0-based month and day, then drains the
     * looper so the receiver has updated the pages.
     */
    private void showDate(MainActivity activity, int year, int month, int day) {
        Intent intent = new Intent("calendar").putExtra("year", year).putExtra("month", month).putExtra("day", day);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void launchShowsTodayWithTheNamesOfTheBundledDatabase() {
        MainActivity activity = launch();
        Calendar today = Calendar.getInstance();
        assertShows(activity, today);
        assertFalse(arrowShown(activity));
        // Page 0 holds yesterday and page 2 tomorrow; only day numbers are compared, which roll
        // over at month ends.
        assertEquals(String.valueOf(plusDays(-1).get(Calendar.DAY_OF_MONTH)), ((TextView) page(activity, 0, R.id.dayOfMonth)).getText().toString());
        assertEquals(String.valueOf(plusDays(1).get(Calendar.DAY_OF_MONTH)), ((TextView) page(activity, 2, R.id.dayOfMonth)).getText().toString());

        // Opens read-only the file at the files directory path with "database" appended directly,
        // the same path the version test overwrites.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(activity.getFilesDir().getPath() + "database", null, SQLiteDatabase.OPEN_READONLY);
        // The query passes the 0-based Calendar.MONTH as mhnas, so months in kuriaOnomata start at
        // 0.
        Cursor cursor = database.rawQuery("SELECT onoma FROM kuriaOnomata WHERE mera = ? AND mhnas = ?",
                new String[]{String.valueOf(today.get(Calendar.DAY_OF_MONTH)), String.valueOf(today.get(Calendar.MONTH))});
        while (cursor.moveToNext()) assertTrue(text(activity, R.id.mainLayoutNames).contains(cursor.getString(0)));
        cursor.close();
        database.close();
    }

    @Test
    public void aDateFromTheSearchScreenShowsItsNamesAndDays() {
        MainActivity activity = launch();
        // 21 May 2026 is a Thursday; as a day other than today it also shows the arrow.
        showDate(activity, 2026, Calendar.MAY, 21);
        assertEquals("Πέμπτη", text(activity, R.id.dayOfWeek));
        assertEquals("21", text(activity, R.id.dayOfMonth));
        assertEquals("Μάιος", text(activity, R.id.month));
        assertTrue(text(activity, R.id.mainLayoutNames).startsWith("Ελένη, Κωνσταντίνος"));
        assertTrue(arrowShown(activity));

        // the full moon of 3 March 2026, a total lunar eclipse
        showDate(activity, 2026, Calendar.MARCH, 3);
        // The full moon is drawn with the moon4 drawable.
        assertEquals(R.drawable.moon4, shadowOf(page(activity, 1, R.id.moonPhases).getBackground()).getCreatedFromResId());
        showDate(activity, 2026, Calendar.MARCH, 8);
        assertTrue(text(activity, R.id.mainLayoutHolidays).contains("Παγκόσμια Ημέρα της Γυναίκας"));
        // Orthodox Easter 2026 is on 12 April: the names of Easter and the feast's own name
        showDate(activity, 2026, Calendar.APRIL, 12);
        assertTrue(text(activity, R.id.mainLayoutNames).contains("Αναστάσιος"));
        assertTrue(text(activity, R.id.mainLayoutHolidays).contains("ΤΟ ΑΓΙΟ ΠΑΣΧΑ"));
    }

    @Test
    public void swipingShowsTheDayAfterOrBeforeAndTheArrowBringsTodayBack() {
        MainActivity activity = launch();
        // Dragging left by 60% of the pager width changes page to tomorrow, after which the pager
        // is back on item 1.
        swipe(activity, -activity.viewPager.getWidth() * 0.6f);
        assertShows(activity, plusDays(1));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(arrowShown(activity));

        // Two drags to the right go back to today and then to yesterday.
        swipe(activity, activity.viewPager.getWidth() * 0.6f);
        swipe(activity, activity.viewPager.getWidth() * 0.6f);
        assertShows(activity, plusDays(-1));

        // The arrow returns to today with a page animation, which settle lets finish.
        page(activity, 1, R.id.mainLayoutReturnToday).performClick();
        settle(activity);
        assertShows(activity, Calendar.getInstance());
        assertFalse(arrowShown(activity));
    }

    @Test
    public void volumeKeysTurnThePagesOnceFlippingIsOn() {
        MainActivity activity = launch();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);

        // off: the dialog offers to turn it on; OK turns it on and moves a day
        activity.dispatchKeyEvent(up);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertTrue(prefs.getBoolean("VOLUME_FLIP_ACTIVE", false));
        assertShows(activity, plusDays(1));

        // Once flipping is on, volume up moves forward a day and volume down back a day, with no
        // dialog.
        activity.dispatchKeyEvent(up);
        settle(activity);
        assertShows(activity, plusDays(2));
        activity.dispatchKeyEvent(down);
        settle(activity);
        assertShows(activity, plusDays(1));
    }

    @Test
    public void neverAskLeavesTheVolumeKeysAlone() {
        MainActivity activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the dialog's list is ticked before the negative button; together they store
        // the never-ask choice and leave flipping off.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(prefs.getBoolean("VOLUME_FLIP_NEVER_ASK", false));
        assertFalse(prefs.getBoolean("VOLUME_FLIP_ACTIVE", false));

        // Clearing the recorded dialogs lets the null check below show that no new dialog opened.
        ShadowAlertDialog.reset();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        settle(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The key neither asks nor turns the page, so today stays shown.
        assertShows(activity, Calendar.getInstance());
    }

    @Test
    public void theChosenBackgroundIsStoredAndShownAtOnce() {
        MainActivity activity = launch();
        click(activity, activity.getString(R.string.options_button));
        activity.optionsMenu.getMenu().performIdentifierAction(R.id.action_graphics, 0);
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.setBackgroundMarbleButton).performClick();
        shadowOf(getMainLooper()).idle();

        // The marble button stores 2 under GRAPHIC.
        assertEquals(2, prefs.getInt("GRAPHIC", 0));
        View layout = activity.findViewById(R.id.masterLayout);
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH), day = now.get(Calendar.DAY_OF_MONTH);
        // From 15 November to 6 January the Christmas variant of the marble background is expected
        // instead.
        boolean christmas = month == Calendar.DECEMBER || month == Calendar.NOVEMBER && day >= 15 || month == Calendar.JANUARY && day <= 6;
        int marble = christmas ? R.drawable.background_marble_christmas : R.drawable.background_marble;
        assertEquals(marble, shadowOf(layout.getBackground()).getCreatedFromResId());
        // The marble background comes with light status-bar icons.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, layout.getSystemUiVisibility());
        // the search and holidays screens open with it too
        layout = Robolectric.buildActivity(SearchActivity.class).setup().get().findViewById(R.id.searchLayout);
        assertEquals(marble, shadowOf(layout.getBackground()).getCreatedFromResId());
        layout = Robolectric.buildActivity(HolidaysActivity.class).setup().get().findViewById(R.id.holidaysLayout);
        assertEquals(marble, shadowOf(layout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void infoOpensTheInfoDialog() {
        MainActivity activity = launch();
        click(activity, activity.getString(R.string.options_button));
        activity.optionsMenu.getMenu().performIdentifierAction(R.id.action_info, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.info_text), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aNewerVersionCopiesTheDatabaseAnew() throws Exception {
        // Same path string that the launch test opens as the database.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir().getPath() + "database");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a database".getBytes());
        }
        // A stored version older than the app's makes launch copy the database again and store 1;
        // the name check below passes only if a real database replaced the text written above.
        prefs.edit().putInt("PREVIOUS_VERSION", 0).apply();
        MainActivity activity = launch();
        assertEquals(1, prefs.getInt("PREVIOUS_VERSION", 0));
        showDate(activity, 2026, Calendar.DECEMBER, 6);
        // The 6 December names include Νικόλαος, read from the new copy.
        assertTrue(text(activity, R.id.mainLayoutNames).contains("Νικόλαος"));
    }
}
