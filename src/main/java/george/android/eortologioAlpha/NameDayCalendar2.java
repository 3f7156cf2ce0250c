/*
 * Builds Greek-language lists of the names and holidays that fall on a date, and a summary of
 * holidays for a whole year. getAllDayNames combines three sources in this order: names read from
 * the database for the day and month, special days found by calculateEaster and the Sunday-finding
 * helpers, and feasts that getMovableFeastDate places by shifting the EasterCalculator date a
 * fixed number of days. buildDayMessage instead walks a fixed list of feast ids for one year and
 * formats each date with weekday and month names from the app's string arrays. The only shared
 * state is the constant holidayNames array. Every date is a fresh Calendar from
 * Calendar.getInstance(), whose time of day is left as the current time, so comparisons look only
 * at the day, month and year fields.
 */
package george.android.eortologioAlpha;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds only static members, so callers use it without an instance.
 */
class NameDayCalendar2 {

    /**
     * Indexed by feast id: entry i is the name for getMovableFeastDate case i, for ids 0 to 29,
     * and getMovableFeastNames reads it with the same loop index. Ids 30 to 36 are fixed-date
     * holidays with no entry here, so a new movable feast needs both a name appended here and a
     * matching switch case.
     */
    private static final String[] holidayNames = {
            "Τελώνου και Φαρισαίου", //0
            "Του Ασώτου", //1
            "Τσικνοπέμπτη", //2
            "Ψυχοσάββατο Α'", //3
            "Της Απόκρεω", //4
            "Τυροφάγου", //5
            "Καθαρά Δευτέρα", //6
            "Αγίων Θεοδώρων", //7
            "Κυριακή της Ορθοδοξίας", //8
            "Γρηγορίου του Παλαμά", //9
            "Σάββατο του Λαζάρου", //10
            "Κυριακή των Βαίων", //11
            "Μεγάλη Δευτέρα", //12
            "Μεγάλη Τρίτη", //13
            "Μεγάλη Τετάρτη", //14
            "Μεγάλη Πέμπτη", //15
            "Μεγάλη Παρασκευή", //16
            "Μεγάλο Σάββατο", //17
            "3η Διακαινησίμου", //18
            "4η Διακαινησίμου", //19
            "Ζωοδόχου Πηγής", //20
            "Του Θωμά", //21
            "Των Μυροφόρων", //22
            "Του Παραλύτου", //23
            "Της Αναλήψεως", //24
            "Ψυχοσάββατο Β'", //25
            "Πεντηκοστή", //26
            "Αγίου Πνεύματος", //27
            "Αγίων Πάντων", //28
            "ΤΟ ΑΓΙΟ ΠΑΣΧΑ", //29
    };

    /**
     * Returns one string that lists 28 holidays for the given year, each as a name line followed
     * by a line with the weekday, day of month and month. The context is used only to read the
     * the_day and of_month string arrays.
     */
    static String buildDayMessage (int year, Context context) {
        // the_day is indexed by DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so the array needs
        // an entry at index 7. of_month is indexed by the 0-based MONTH. Each line computes its
        // date three times. The order of the blocks is fixed and does not change with where the
        // dates fall in the year.
        String message1 = "Πρωτοχρονιά,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(32, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(32, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(32, year).get(Calendar.MONTH)];
        // Each block after the first starts with two newlines, so that once they are concatenated
        // each holiday is separated from the previous one by a blank line. Only message1 lacks
        // them, so the result starts directly with its name.
        String message2 = "\n\nΤων Φώτων,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(36, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(36, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(36, year).get(Calendar.MONTH)];
        // Ids 0 to 8 appear in id order, which is also date order, because their offsets rise from
        // -70 to -42 days before Easter. The day number comes straight from DAY_OF_MONTH with no
        // padding, for example ", 5 " before the month name.
        String message3 = "\n\nΤελώνου και Φαρισαίου,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(0, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(0, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(0, year).get(Calendar.MONTH)];
        String message4 = "\n\nΤου Ασώτου,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(1, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(1, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(1, year).get(Calendar.MONTH)];
        String message5 = "\n\nΤσικνοπέμπτη, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(2, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(2, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(2, year).get(Calendar.MONTH)];
        String message6 = "\n\nΨυχοσάββατο A', \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(3, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(3, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(3, year).get(Calendar.MONTH)];
        String message7 = "\n\nΤης Απόκρεω,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(4, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(4, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(4, year).get(Calendar.MONTH)];
        String message8 = "\n\nΤυροφάγου,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(5, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(5, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(5, year).get(Calendar.MONTH)];
        String message9 = "\n\nΚαθαρά Δευτέρα, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(6, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(6, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(6, year).get(Calendar.MONTH)];
        String message10 = "\n\nΑγίων Θεοδώρων,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(7, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(7, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(7, year).get(Calendar.MONTH)];
        String message11 = "\n\nΟρθοδοξίας,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(8, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(8, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(8, year).get(Calendar.MONTH)];
        // Fixed-date holidays use ids 30 to 36, which ignore Easter and only set the month and day
        // in that year.
        String message12 = "\n\n25η Μαρτίου, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(30, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(30, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(30, year).get(Calendar.MONTH)];
        // Ids 9 and 12 to 19 have dates in getMovableFeastDate but no block here, so this summary
        // does not list them.
        String message13 = "\n\nΣάββατο του Λαζάρου, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(10, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(10, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(10, year).get(Calendar.MONTH)];
        String message14 = "\n\nΚυριακή των Βαΐων, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(11, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(11, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(11, year).get(Calendar.MONTH)];
        // Easter itself is taken from EasterCalculator.computeEaster directly rather than through
        // a feast id, and that method is called three times for this one line.
        String message15 = "\n\nΆγιο Πάσχα,\n" + context.getResources().getStringArray(R.array.the_day)[EasterCalculator.computeEaster(year).get(Calendar.DAY_OF_WEEK)] + ", " + EasterCalculator.computeEaster(year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[EasterCalculator.computeEaster(year).get(Calendar.MONTH)];
        String message16 = "\n\nΖωοδόχου Πηγής,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(20, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(20, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(20, year).get(Calendar.MONTH)];
        String message17 = "\n\nΤου Θωμά,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(21, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(21, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(21, year).get(Calendar.MONTH)];
        String message18 = "\n\nΠρωτομαγιά, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(34, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(34, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(34, year).get(Calendar.MONTH)];
        String message19 = "\n\nΤων Μυροφόρων,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(22, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(22, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(22, year).get(Calendar.MONTH)];
        String message20 = "\n\nΤου Παραλύτου,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(23, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(23, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(23, year).get(Calendar.MONTH)];
        String message21 = "\n\nΤης Αναλήψεως,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(24, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(24, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(24, year).get(Calendar.MONTH)];
        String message22 = "\n\nΨυχοσάββατο B', \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(25, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(25, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(25, year).get(Calendar.MONTH)];
        String message23 = "\n\nΠεντηκοστή,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(26, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(26, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(26, year).get(Calendar.MONTH)];
        String message24 = "\n\nΑγίου Πνεύματος,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(27, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(27, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(27, year).get(Calendar.MONTH)];
        String message25 = "\n\nΑγίων Πάντων,\n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(28, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(28, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(28, year).get(Calendar.MONTH)];
        String message26 = "\n\nΔεκαπενταύγουστος, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(35, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(35, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(35, year).get(Calendar.MONTH)];
        String message27 = "\n\n28η Οκτώβρη, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(31, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(31, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(31, year).get(Calendar.MONTH)];
        String message28 = "\n\nΧριστούγεννα, \n" + context.getResources().getStringArray(R.array.the_day)[getMovableFeastDate(33, year).get(Calendar.DAY_OF_WEEK)] + ", " + getMovableFeastDate(33, year).get(Calendar.DAY_OF_MONTH) + " " + context.getResources().getStringArray(R.array.of_month)[getMovableFeastDate(33, year).get(Calendar.MONTH)];

        return message1 + message2 + message3 + message4 + message5 + message6 + message7 + message8 + message9 + message10 +
                message11 + message12 + message13 + message14 + message15 + message16 + message17 + message18 + message19 + message20 +
                message21 + message22 + message23 + message24 + message25 + message26 + message27 + message28;
    }

    /**
     * Checks the day against five computed dates and adds a label for each match, always in the
     * same order, so one date can get several labels. For example, in 2024 calculateEaster gives
     * 31 March and getLastSundayOfMarch also gives 31 March, so both labels are added, Easter
     * first. The list is empty when nothing matches.
     */
    private static ArrayList<String> getSpecialDays (Calendar currentDay) {
        ArrayList<String> specialDays = new ArrayList<>();

        // Uses this class's own calculateEaster, not EasterCalculator, so this check does not
        // depend on the Easter date that the movable feasts use.
        Calendar easter = calculateEaster(currentDay.get(Calendar.YEAR));
        // Day, month and year are compared one field at a time because the computed Calendar keeps
        // the current time of day, which would make a comparison of whole Calendar objects depend
        // on the clock.
        if (currentDay.get(Calendar.DAY_OF_MONTH) == easter.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == easter.get(Calendar.MONTH)
                && currentDay.get(Calendar.YEAR) == easter.get(Calendar.YEAR))
            specialDays.add("Πάσχα Καθολικών");

        Calendar mothersDay = getMothersDay(currentDay.get(Calendar.YEAR));
        if (currentDay.get(Calendar.DAY_OF_MONTH) == mothersDay.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == mothersDay.get(Calendar.MONTH)
                && currentDay.get(Calendar.YEAR) == mothersDay.get(Calendar.YEAR))
            specialDays.add("Ημέρα της Μητέρας");

        Calendar fathersDay = getFathersDay(currentDay.get(Calendar.YEAR));
        if (currentDay.get(Calendar.DAY_OF_MONTH) == fathersDay.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == fathersDay.get(Calendar.MONTH)
                && currentDay.get(Calendar.YEAR) == fathersDay.get(Calendar.YEAR))
            specialDays.add("Ημέρα του Πατέρα");

        Calendar lastSundayOfMarch = getLastSundayOfMarch(currentDay.get(Calendar.YEAR));
        if (currentDay.get(Calendar.DAY_OF_MONTH) == lastSundayOfMarch.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == lastSundayOfMarch.get(Calendar.MONTH)
                && currentDay.get(Calendar.YEAR) == lastSundayOfMarch.get(Calendar.YEAR))
            specialDays.add("Αλλαγή σε Θερινή Ώρα");

        Calendar lastSundayOfOctober = getLastSundayOfOctober(currentDay.get(Calendar.YEAR));
        if (currentDay.get(Calendar.DAY_OF_MONTH) == lastSundayOfOctober.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == lastSundayOfOctober.get(Calendar.MONTH)
                && currentDay.get(Calendar.YEAR) == lastSundayOfOctober.get(Calendar.YEAR))
            specialDays.add("Αλλαγή σε Χειμερινή Ώρα");

        return specialDays;
    }

    /**
     * The returned list is the one built by getDatabaseNames, extended in place. No duplicates are
     * removed, so a name found in two sources appears twice.
     */
    static ArrayList<String> getAllDayNames(Calendar currentDay, DatabaseHelper databaseHelper) {
        // getDatabaseNames opens and then closes the helper itself, so that does not need to
        // happen before this call.
        ArrayList<String> allDayNames = getDatabaseNames(currentDay, databaseHelper);
        allDayNames.addAll(getSpecialDays(currentDay));
        // This adds the feasts that move with the EasterCalculator date.
        allDayNames.addAll(getMovableFeastNames(currentDay));
        return allDayNames;
    }

    /*
     * This method returns the Catholic Easter day in the Gregorian Calendar.
     * It uses an algorithm based on the golden number of the year.
     */
    private static Calendar calculateEaster (int year){
        // Only month, day and year are set, so the hour, minute and other fields keep the moment
        // of creation. The caller compares only day, month and year.
        Calendar easterDay = Calendar.getInstance();

        int goldenNumber = 0; //Golden number of year
        int c = 0;
        int c19 = 0;
        int e = 0;
        int s28th = 0;
        int d = 0;
        int l = 0;
        int totalDays = 0;
        int m = 0;
        int month = 0;
        int day = 0;

        // Worked example for 2024: goldenNumber 10, c 20, c19 24, e 5, s28th 0, d (20 - 1 + 1) / 3
        // = 6, l 214 % 30 = 4, totalDays 40 % 7 = 5, and m 164 / 451 = 0. All divisions are
        // integer divisions.
        goldenNumber = year % 19;
        c = year / 100;
        c19 = year % 100;
        e = c / 4;
        s28th = c % 4;
        d = (c - ((c + 8) / 25) + 1) / 3;
        l = (19 * goldenNumber + c - e - d + 15) % 30;
        // The operand of % stays non-negative, at least 32 - 29 - 3 = 0, so totalDays is 0 to 6
        // and Java's remainder never comes out negative here.
        totalDays = (32 + 2 * s28th + 2 * (c19 / 4) - l - (c19 % 4)) % 7;
        // The numerator is at most 18 + 319 + 132 = 469, so m is 0 or 1. When m is 1, the date
        // moves back a week in the next two lines.
        m = (goldenNumber + 11 * l + 22 * totalDays) / 451;
        // The sum l + totalDays - 7 * m + 114 encodes the date as month * 31 + (day - 1). Division
        // gives the 1-based month and the remainder gives the 0-based day; for 2024, 123 is 3 * 31
        // + 30.
        month = (l + totalDays - 7 * m + 114) / 31;
        day = (l + totalDays - 7 * m + 114) % 31;

        // Calendar months are 0-based, hence month - 1, and day + 1 turns the 0-based remainder
        // back into a day of month. For 2024 this sets MARCH and 31.
        easterDay.set(Calendar.MONTH, month - 1);
        easterDay.set(Calendar.DAY_OF_MONTH, day + 1);
        easterDay.set(Calendar.YEAR, year);

        return easterDay;
    }

    /*
     * This method returns the date of the feast day
     * based on the id of the feast
     */
    private static Calendar getMovableFeastDate (int feastID, int year) {
        // Starts as the current moment; each numbered case overwrites the year, month and day,
        // keeping the time of day.
        Calendar date = Calendar.getInstance();
        // Only the month and day of the Easter date are used; the year always comes from the year
        // argument.
        Calendar easter = EasterCalculator.computeEaster(year);

        switch (feastID) {
            case 0: //Telonou kai Farisaioy
                // Rolling DAY_OF_YEAR moves the date by days without changing the year, wrapping
                // within it rather than carrying into another year. Example: if Easter is 16 April
                // in a common year, that is day 106, and rolling by -70 gives day 36, which is 5
                // February.
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -70);
                break;
            case 1: //Tou Asotou
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -63);
                break;
            case 2: //Tsikopembiti
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -59);
                break;
            case 3: //Psixosavato A'
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -57);
                break;
            case 4: //Tis Apokreo
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -56);
                break;
            case 5: //Tirofagoy
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -49);
                break;
            case 6: //Katari dheftera
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -48);
                break;
            case 7: //Agion Theodoron
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -43);
                break;
            case 8: //Orthodoxias
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -42);
                break;
            case 9: //Palamas
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -35);
                break;
            case 10: //Lazaroy
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -8);
                break;
            case 11: //Ton Vaion
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -7);
                break;
            case 12: //Megali Deftera
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -6);
                break;
            case 13: //Megali Triti
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -5);
                break;
            case 14: //Megali Tetarti
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -4);
                break;
            case 15: //Megali pempti
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -3);
                break;
            case 16: //Megali Paraskeyi
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -2);
                break;
            case 17: //Megalo Savato
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, -1);
                break;
            case 18: //3i Diakainisimou
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                // From id 18 on, the offsets are positive and move forward from Easter. If Easter
                // is a Sunday, 2 and 3 give the Tuesday and Wednesday after it.
                date.roll(Calendar.DAY_OF_YEAR, 2);
                break;
            case 19: //4i Diakainisimou
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 3);
                break;
            case 20: //Zoodoxoy Pigis
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 5);
                break;
            case 21: //Toy Thoma
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 7);
                break;
            case 22: //Mirofori
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 14);
                break;
            case 23: //Tou Paralytoy
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 21);
                break;
            case 24: //Analipsis
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 39);
                break;
            case 25: //Psixosavato B'
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 48);
                break;
            case 26: //Pentikosti
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 49);
                break;
            case 27: //Pnevmatos
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 50);
                break;
            case 28: //Agion Pandon
                date.set(year, easter.get(Calendar.MONTH), easter.get(Calendar.DAY_OF_MONTH));
                date.roll(Calendar.DAY_OF_YEAR, 56);
                break;
            case 29: //Agio Pascha Orthodoxon
                break;
            case 30: //Evangelismoi Panagias
                date.set(year, Calendar.MARCH, 25);
                break;
            case 31: //28is Oktovriou
                date.set(year, Calendar.OCTOBER, 28);
                break;
            case 32: //Protoxronia
                date.set(year, Calendar.JANUARY, 1);
                break;
            case 33: //Christoygenna
                date.set(year, Calendar.DECEMBER, 25);
                break;
            case 34: //Protomagia
                date.set(year, Calendar.MAY, 1);
                break;
            case 35: //Dekapentavgoystos
                date.set(year, Calendar.AUGUST, 15);
                break;
            case 36: //Ton Foton
                date.set(year, Calendar.JANUARY, 6);
                break;
        }

        return date;
    }

    /*
     * This method returns the names of the feasts that depend
     * on Easter and fall on the given day.
     */
    private static ArrayList<String> getMovableFeastNames (Calendar currentDay) {
        // Easter is fetched once here for the final check, while getMovableFeastDate fetches it
        // again for each id in the loop.
        Calendar easter = EasterCalculator.computeEaster(currentDay.get(Calendar.YEAR));
        ArrayList<String> feastNames = new ArrayList<>();

        // The loop covers ids 0 to 28 only; Easter is matched separately below. The offsets are
        // distinct, never zero, and span fewer days than a year, so at most one name from the loop
        // matches a given day, and none matches on Easter day itself.
        for (int i = 0; i < 29; i++) {
            Calendar feastDate = getMovableFeastDate(i, currentDay.get(Calendar.YEAR));
            // The year is not compared because each feast date was built in currentDay's year and
            // rolling never leaves it.
            if (feastDate.get(Calendar.DAY_OF_MONTH) == currentDay.get(Calendar.DAY_OF_MONTH)
                    && feastDate.get(Calendar.MONTH) == currentDay.get(Calendar.MONTH))
                feastNames.add(holidayNames[i]);
        } //Normal Days

        if (currentDay.get(Calendar.DAY_OF_MONTH) == easter.get(Calendar.DAY_OF_MONTH)
                && currentDay.get(Calendar.MONTH) == easter.get(Calendar.MONTH))
            feastNames.add(holidayNames[29]);
        //Easter Days

        return feastNames;
    }

    /*
     * This method returns the names stored in the database for the given day.
     * On any error the list is returned empty.
     */
    private static ArrayList<String> getDatabaseNames (Calendar currentDay, DatabaseHelper databaseHelper) {
        // The helper is opened here and closed at the end whether or not the query succeeds,
        // because the catch below absorbs every exception.
        databaseHelper.openDatabase();

        ArrayList<String> nameDayDatabase = new ArrayList<>();

        try {
            // MONTH is 0-based, so January is queried as mhnas=0, while the day is the 1-based
            // DAY_OF_MONTH. Both ints are joined into the SQL text.
            Cursor cEortologio = databaseHelper.query("SELECT onomasia FROM dietneisGiortes WHERE mera=" + currentDay.get(Calendar.DAY_OF_MONTH) + " AND mhnas=" + currentDay.get(Calendar.MONTH));
            // For a day with no rows, moveToFirst() returns false and the list stays empty.
            if (cEortologio.moveToFirst()) do {
                // Only column 0, onomasia, is read. Each matching row adds one entry, duplicates
                // included.
                nameDayDatabase.add(cEortologio.getString(0));
            } while (cEortologio.moveToNext());
            cEortologio.close();
        }
        catch (Exception e) {
            // Rows already read before a failure are discarded, so the caller gets either every
            // name or none.
            nameDayDatabase.clear();
        }

        databaseHelper.close();

        return nameDayDatabase;
    }

    /*
     * This method returns the date on March 25th
     * And then we roll the date to the first Sunday, the last Sunday of March
     */
    private static Calendar getLastSundayOfMarch (int year) {
        // All three fields are set before the next get, when a lenient Calendar resolves them
        // together, so the order of the three set calls does not change the result.
        Calendar lastSundayOfMarch = Calendar.getInstance();

        lastSundayOfMarch.set(Calendar.DAY_OF_MONTH, 25);
        lastSundayOfMarch.set(Calendar.MONTH, Calendar.MARCH);
        lastSundayOfMarch.set(Calendar.YEAR, year);

        // Starting from the 25th, the loop takes at most six steps, so the
        // result is a Sunday from the 25th to the 31st and the roll stays in March.
        while (lastSundayOfMarch.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // Example: 25 March 2024 is a Monday, so six rolls reach Sunday 31 March.
            lastSundayOfMarch.roll(Calendar.DAY_OF_YEAR, 1);
        }

        return lastSundayOfMarch;
    }

    /*
     * This method returns the date on October 25th
     * And then we roll the date to the first Sunday, the last Sunday of October
     */
    private static Calendar getLastSundayOfOctober (int currentYear) {
        // Works the same way as getLastSundayOfMarch, only in October.
        Calendar lastSundayOfOctober = Calendar.getInstance();

        lastSundayOfOctober.set(Calendar.DAY_OF_MONTH, 25);
        lastSundayOfOctober.set(Calendar.MONTH, Calendar.OCTOBER);
        lastSundayOfOctober.set(Calendar.YEAR, currentYear);

        // As with March, the result is a Sunday from 25 to 31 October, reached in at most six
        // steps.
        while (lastSundayOfOctober.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // Example: 25 October 2024 is a Friday, so two rolls reach Sunday 27 October.
            lastSundayOfOctober.roll(Calendar.DAY_OF_YEAR, 1);
        }

        return lastSundayOfOctober;
    }

    /*
     * First, we set year and month and June 15th as the day.
     * Then we roll the date to the first Sunday from there,
     * which is the father's day
     * */
    private static Calendar getFathersDay (int currentYear) {
        // Starting at 15 June, the loop stops within six steps on a Sunday from 15 to 21 June,
        // which is the third Sunday of the month.
        Calendar fathersDay = Calendar.getInstance();

        fathersDay.set(Calendar.YEAR, currentYear);
        fathersDay.set(Calendar.MONTH, Calendar.JUNE);
        fathersDay.set(Calendar.DAY_OF_MONTH, 15);

        while (fathersDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // Example: 15 June 2024 is a Saturday, so one roll gives Sunday 16 June.
            fathersDay.roll(Calendar.DAY_OF_YEAR, 1);
        }

        return fathersDay;
    }

    /*
     * First, we set year and month and May 8th as the day.
     * Then we roll the date to the first Sunday from there,
     * which is the mother's day
     * */
    private static Calendar getMothersDay(int currentYear) {
        // Starting at 8 May, the result is a Sunday from 8 to 14 May, which is the second Sunday
        // of the month.
        Calendar mothersDay = Calendar.getInstance();

        mothersDay.set(Calendar.YEAR, currentYear);
        mothersDay.set(Calendar.MONTH, Calendar.MAY);
        mothersDay.set(Calendar.DAY_OF_MONTH, 8);

        while (mothersDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            // Example: 8 May 2024 is a Wednesday, so four rolls give Sunday 12 May.
            mothersDay.roll(Calendar.DAY_OF_YEAR, 1);
        }

        return mothersDay;
    }
}
