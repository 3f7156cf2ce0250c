/*
 * Drives SearchActivity, HolidaysActivity and MainActivity through Screens.click and checks the
 * results in the latest AlertDialog or in the screens' text views. Each activity is built with
 * setup(), so it has been created, started and resumed before the test touches it. Dialogs are
 * read through ShadowAlertDialog's latest dialog, which stays the same until another dialog opens
 * or it is reset. The expected names, dates and Greek month and weekday forms come from the app's
 * database and date formatting.
 */
package george.android.eortologioAlpha;

import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static george.android.eortologioAlpha.Screens.click;
import static george.android.eortologioAlpha.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchAndHolidaysTest {
    private SearchActivity search() {
        // setup() runs the activity through create, start, resume and visible, so its views are
        // laid out and can be clicked.
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @Test
    public void searchByDateListsTheNamesAndGoesToTheDate() {
        // MainActivity is built before the search, so the last checks can read which date this
        // instance shows after the dialog's negative button is pressed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = search();
        ((DatePicker) search.findViewById(R.id.searchLayoutDatePicker)).updateDate(2026, Calendar.MAY, 21);
        click(search, search.getString(R.string.search_by_date_button));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the picked date with its weekday; the message lists that day's names,
        // separated by a comma and a space.
        assertEquals("Πέμπτη, 21 Μαΐου 2026", shadowOf(dialog).getTitle().toString());
        assertEquals("Ελένη, Κωνσταντίνος", shadowOf(dialog).getMessage().toString());
        // The negative button closes the search screen and moves the main screen to the searched
        // date; idle() runs the work that the click posts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertEquals("21", text(main, R.id.dayOfMonth));
        assertEquals("Μάιος", text(main, R.id.month));
    }

    @Test
    public void searchByNameListsTheNextFeastDates() {
        SearchActivity search = search();
        ((DatePicker) search.findViewById(R.id.searchLayoutDatePicker)).updateDate(2030, Calendar.JANUARY, 1);
        EditText name = search.findViewById(R.id.searchByNameEditText);
        // a movable feast (Thomas Sunday, a week after Easter, 28 April 2030) and a date of the database
        name.setText("θωμάς");
        click(search, search.getString(R.string.search_by_name_button));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("θωμάς", shadowOf(dialog).getTitle().toString());
        // Dates come one per line, each ending in a newline, and both fall after the picker's date
        // of 1 January 2030; the title repeats the name as it was typed.
        assertEquals("Κυριακή, 5 Μαΐου 2030\nΚυριακή, 6 Οκτωβρίου 2030\n", shadowOf(dialog).getMessage().toString());

        // the keyboard's send action searches too; a name known to neither opens "not found"
        name.setText("Ξενοφών");
        // IME_ACTION_SEND goes through the field's editor-action listener, which runs the same
        // search as the button.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(search.getString(R.string.failure_alert_title), shadowOf(dialog).getTitle().toString());

        // Without this reset the earlier "not found" dialog would still be the latest one, and the
        // null check below could not show that an empty name opens no dialog.
        ShadowAlertDialog.reset();
        name.setText("");
        click(search, search.getString(R.string.search_by_name_button));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPastDateMovesToNextYear() throws Exception {
        SearchActivity search = search();
        Calendar today = Calendar.getInstance();
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // in the picker's year; on 1 January yesterday's date is still ahead in it
        Calendar expected = (Calendar) yesterday.clone();
        // For example, today 15 March 2026 gives yesterday 14 March 2026, and the expected result
        // is 14 March 2027; today 1 January 2027 gives 31 December 2026, and the years differ, so
        // the expected result stays at 31 December 2027.
        expected.set(Calendar.YEAR, today.get(Calendar.YEAR) + (yesterday.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? 1 : 0));
        // The seeded name belongs to yesterday's date, so this test has a known past date whatever
        // day it runs.
        Screens.nameDay(yesterday, "Χθεσινός", "ΧΘΕΣΙΝΟΣ");
        // the picker opens on today (Robolectric's own clock starts it elsewhere)
        ((DatePicker) search.findViewById(R.id.searchLayoutDatePicker)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        ((EditText) search.findViewById(R.id.searchByNameEditText)).setText("Χθεσινός");
        click(search, search.getString(R.string.search_by_name_button));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The space after the day stops it from matching the start of a longer number, for example
        // 1 inside 12.
        assertTrue(message, message.contains(expected.get(Calendar.DAY_OF_MONTH) + " "));
        // Only the last listed date ends the message, so this checks the year of the final entry.
        assertTrue(message, message.endsWith(expected.get(Calendar.YEAR) + "\n"));
    }

    @Test
    public void holidaysShowTheYearsFeastsAndTheYearsAround() {
        HolidaysActivity holidays = Robolectric.buildActivity(HolidaysActivity.class).setup().get();
        TextView year = holidays.findViewById(R.id.holidaysLayoutYearIndicator);
        TextView feasts = holidays.findViewById(R.id.holidaysLayoutHolidays);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), year.getText().toString());
        while (Integer.parseInt(year.getText().toString()) > 2026) click(holidays, "-");
        while (Integer.parseInt(year.getText().toString()) < 2026) click(holidays, "+");
        // The two loops above clicked "-" or "+", one year per click, until 2026 was shown, so the
        // fixed texts below hold whatever the current year is.
        String text = feasts.getText().toString();
        // Entries are "name,\nweekday, day month" separated by blank lines, with no year; some
        // names carry a space after the comma, which the exact strings must keep.
        assertTrue(text.startsWith("Πρωτοχρονιά,\nΠέμπτη, 1 Ιανουαρίου\n\nΤων Φώτων,\nΤρίτη, 6 Ιανουαρίου"));
        assertTrue(text.contains("Καθαρά Δευτέρα, \nΔευτέρα, 23 Φεβρουαρίου"));
        // Easter and Pentecost Monday move from year to year, so the checks after "+" and "-"
        // compare Easter in 2027 (2 May) and 2025 (20 April) against 2026 (12 April).
        assertTrue(text.contains("Άγιο Πάσχα,\nΚυριακή, 12 Απριλίου"));
        assertTrue(text.contains("Αγίου Πνεύματος,\nΔευτέρα, 1 Ιουνίου"));
        assertTrue(text.endsWith("Χριστούγεννα, \nΠαρασκευή, 25 Δεκεμβρίου"));

        click(holidays, "+");
        assertEquals("2027", year.getText().toString());
        assertTrue(feasts.getText().toString().contains("Άγιο Πάσχα,\nΚυριακή, 2 Μαΐου"));
        click(holidays, "-");
        click(holidays, "-");
        assertEquals("2025", year.getText().toString());
        assertTrue(feasts.getText().toString().contains("Άγιο Πάσχα,\nΚυριακή, 20 Απριλίου"));
    }

    @Test
    public void theButtonsMoveBetweenTheScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, main.getString(R.string.search_button));
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, main.getString(R.string.holidays_button));
        assertEquals(HolidaysActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SearchActivity search = search();
        click(search, search.getString(R.string.holidays_button));
        // Search and holidays finish themselves as they open the other screen; the main screen's
        // own state is not checked.
        assertTrue(search.isFinishing());
        assertEquals(HolidaysActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        HolidaysActivity holidays = Robolectric.buildActivity(HolidaysActivity.class).setup().get();
        click(holidays, holidays.getString(R.string.search_button));
        assertTrue(holidays.isFinishing());
        assertEquals(SearchActivity.class.getName(), shadowOf(holidays).getNextStartedActivity().getComponent().getClassName());

        holidays = Robolectric.buildActivity(HolidaysActivity.class).setup().get();
        // The main button is checked only for finishing holidays; no started activity is looked up
        // for it.
        click(holidays, holidays.getString(R.string.main_button));
        assertTrue(holidays.isFinishing());
        search = search();
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
