/*
 * Robolectric tests of the calendar rules. They cover Orthodox Easter dates, movable feasts looked
 * up by name for a given year, and fixed name days from the built-in tables. They also cover
 * special days read through the bundled database: Catholic Easter, Mother's and Father's Day, and
 * the clock changes. Dates are compared as d/M/yyyy strings built by date(), and every day-names
 * lookup first calls copyDatabaseIfMissing on a helper bound to the test application.
 */
package george.android.eortologioAlpha;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The date rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeastRulesTest {
    /**
     * Formats as day/month/year without zero padding, converting the 0-based month; for example, 5
     * May 2024 gives "5/5/2024".
     */
    private static String date(Calendar date) {
        return date.get(Calendar.DAY_OF_MONTH) + "/" + (date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.YEAR);
    }

    /**
     * month is a 0-based Calendar constant; NameDayCalendar2 gets a GregorianCalendar for that
     * date together with the helper.
     */
    private static ArrayList<String> dayNames(int year, int month, int day) throws Exception {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        database.copyDatabaseIfMissing();
        return NameDayCalendar2.getAllDayNames(new GregorianCalendar(year, month, day), database);
    }

    @Test
    public void orthodoxEasterAndTheFeastsAroundIt() {
        // Easter 2024 falls in May and 2025 to 2027 in April; these dates anchor the movable
        // feasts below.
        assertEquals("5/5/2024", date(EasterCalculator.computeEaster(2024)));
        assertEquals("20/4/2025", date(EasterCalculator.computeEaster(2025)));
        assertEquals("12/4/2026", date(EasterCalculator.computeEaster(2026)));
        assertEquals("2/5/2027", date(EasterCalculator.computeEaster(2027)));
        // Saturday of Lazarus, Palm Sunday, Life-giving Spring, Thomas Sunday, the Holy Spirit
        assertEquals("4/4/2026", date(NameDayCalendar.getFeastDateByName("Λάζαρος", 2026)));
        assertEquals("5/4/2026", date(NameDayCalendar.getFeastDateByName("ΔΑΦΝΗ", 2026)));
        assertEquals("5/4/2026", date(NameDayCalendar.getFeastDateByName("Βάϊος", 2026)));
        assertEquals("17/4/2026", date(NameDayCalendar.getFeastDateByName("ζωή", 2026)));
        assertEquals("19/4/2026", date(NameDayCalendar.getFeastDateByName("Θωμάς", 2026)));
        assertEquals("1/6/2026", date(NameDayCalendar.getFeastDateByName("Τριάδα", 2026)));
        // Saturday of the first week of Lent, across the end of February
        assertEquals("28/2/2026", date(NameDayCalendar.getFeastDateByName("Θεόδωρος", 2026)));
        // A name with no movable feast gives null.
        assertNull(NameDayCalendar.getFeastDateByName("Ξενοφών", 2026));
        // The table lookup puts Αναστασία on Easter Sunday only, not on the Monday after.
        assertTrue(NameDayCalendar.getNameDaysFromTables(new GregorianCalendar(2026, Calendar.APRIL, 12)).contains("Αναστασία"));
        assertFalse(NameDayCalendar.getNameDaysFromTables(new GregorianCalendar(2026, Calendar.APRIL, 13)).contains("Αναστασία"));
    }

    @Test
    public void saintGeorgeAndSaintMarkMoveAfterALateEaster() {
        // Easter 2026 on 12 April comes before the 23rd, so George and Mark keep 23 and 25 April.
        assertEquals("23/4/2026", date(NameDayCalendar.getFeastDateByName("Γιώργος", 2026)));
        assertEquals("25/4/2026", date(NameDayCalendar.getFeastDateByName("Μάρκος", 2026)));
        // Easter on 5 May 2024: George the day after, Mark two days after
        assertEquals("6/5/2024", date(NameDayCalendar.getFeastDateByName("Γεωργία", 2024)));
        assertEquals("7/5/2024", date(NameDayCalendar.getFeastDateByName("Μάρκος", 2024)));
        // Easter on 20 April 2025, before the 23rd: the feasts keep their dates
        assertEquals("23/4/2025", date(NameDayCalendar.getFeastDateByName("Γεώργιος", 2025)));
        // The tables follow the same move: in 2024, Γεώργιος is listed on 6 May and not on 23
        // April.
        assertTrue(NameDayCalendar.getNameDaysFromTables(new GregorianCalendar(2024, Calendar.MAY, 6)).contains("Γεώργιος"));
        assertFalse(NameDayCalendar.getNameDaysFromTables(new GregorianCalendar(2024, Calendar.APRIL, 23)).contains("Γεώργιος"));
    }

    @Test
    public void theForefathersAreTheSundayAfterTheEleventhOfDecember() {
        // 13 December 2026 is the first Sunday on or after the 11th; in 2023 that Sunday is the
        // 17th.
        assertEquals("13/12/2026", date(NameDayCalendar.getFeastDateByName("Δανιήλ", 2026)));
        // 11 December 2022 was itself a Sunday
        assertEquals("11/12/2022", date(NameDayCalendar.getFeastDateByName("Δανιήλ", 2022)));
        assertEquals("17/12/2023", date(NameDayCalendar.getFeastDateByName("Δανιήλ", 2023)));
    }

    @Test
    public void specialDays() throws Exception {
        // Catholic Easter 2026 is 5 April, a week before the Orthodox Easter of 12 April, which
        // must not carry the label.
        assertTrue(dayNames(2026, Calendar.APRIL, 5).contains("Πάσχα Καθολικών"));
        assertTrue(dayNames(2024, Calendar.MARCH, 31).contains("Πάσχα Καθολικών"));
        assertFalse(dayNames(2026, Calendar.APRIL, 12).contains("Πάσχα Καθολικών"));
        // 10 May 2026 is the second Sunday of May and 21 June 2026 the third Sunday of June.
        assertTrue(dayNames(2026, Calendar.MAY, 10).contains("Ημέρα της Μητέρας"));
        assertTrue(dayNames(2026, Calendar.JUNE, 21).contains("Ημέρα του Πατέρα"));
        // 29 March and 25 October 2026 are the last Sundays of their months.
        assertTrue(dayNames(2026, Calendar.MARCH, 29).contains("Αλλαγή σε Θερινή Ώρα"));
        assertTrue(dayNames(2026, Calendar.OCTOBER, 25).contains("Αλλαγή σε Χειμερινή Ώρα"));
        // The clocks change on the last Sunday, not on a 24th that is a Sunday
        assertFalse(dayNames(2024, Calendar.MARCH, 24).contains("Αλλαγή σε Θερινή Ώρα"));
        assertTrue(dayNames(2024, Calendar.MARCH, 31).contains("Αλλαγή σε Θερινή Ώρα"));
        assertFalse(dayNames(2027, Calendar.OCTOBER, 24).contains("Αλλαγή σε Χειμερινή Ώρα"));
        assertTrue(dayNames(2027, Calendar.OCTOBER, 31).contains("Αλλαγή σε Χειμερινή Ώρα"));
        // The whole list for 17 November 2026 is this single entry.
        assertEquals("[Επέτειος του Πολυτεχνείου]", dayNames(2026, Calendar.NOVEMBER, 17).toString());
    }
}
