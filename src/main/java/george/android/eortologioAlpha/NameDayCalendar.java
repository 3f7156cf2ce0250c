/*
 * Looks up Greek name days in two ways: rows of a names database reached through DatabaseHelper,
 * and hard-coded groups of names whose feasts move with Easter. Each database lookup opens the
 * helper, runs one query, copies the cursor into a list and closes the helper, so callers need no
 * open connection and a failed query yields an empty list. Movable dates come from
 * getMovableFeastDate, which shifts the Easter date from EasterCalculator by a per-index day
 * offset or returns a fixed date. getFeastDateByName maps one name to its movable date, while
 * getNameDaysFromTables goes the other way, listing every grouped name whose feast falls on a
 * given day and month; getAllNamesOnDate joins that list with the database names.
 */
package george.android.eortologioAlpha;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Holds only static methods and no state. Dates built here start from Calendar.getInstance and set
 * only year, month and day, so they keep the current time of day; the comparisons in this class
 * look only at day and month.
 */
public class NameDayCalendar {

    /**
     * Returns each name day of the given name as a "DD,MM" string, one per matching row, in the
     * order the cursor yields them. The name is uppercased and stripped of accents first, so the
     * stored name must be in that shape; e.g. "Γιώργος" is queried as "ΓΙΩΡΓΟΣ". A null name
     * throws at toUpperCase before the database is opened. Any exception during the query or while
     * reading leaves an empty list, so an empty result means either no match or a failure.
     */
    static ArrayList<String> getNameDaysByName(String name, DatabaseHelper myNamesDbHelper) {
        // remove accents from name argument
        String namesArgument = removeAccents(name.toUpperCase());
        // Opened here and closed before returning on both paths, so each call manages the
        // connection for its own duration.
        myNamesDbHelper.openDatabase();

        // Created before the try so the catch can clear it and the method can still return it.
        ArrayList<String> nameDaysList = new ArrayList<>();
        try {
            // escape single quotes so the name cannot alter the query
            Cursor nameDayCursor = myNamesDbHelper.query("select mera,mhnas from plhrhonomata where onoma = '"
                    + namesArgument.replace("'", "''") + "'");
            // On an empty result moveToFirst returns false and the list stays empty.
            if (nameDayCursor.moveToFirst()) do {
                // appropriately add the 0 to single-character dates and/or months
                String day = nameDayCursor.getString(0);
                // Pads single characters to two, so a stored day 5 with month 3 becomes "05,03";
                // values already two characters long are kept as they are.
                if (day.length() == 1) {
                    day = "0" + day;
                }
                String month = nameDayCursor.getString(1);
                if (month.length() == 1) {
                    month = "0" + month;
                }
                nameDaysList.add(day + ',' + month);
            } while (nameDayCursor.moveToNext());
            nameDayCursor.close();
        } catch (Exception e) {
            // Discards any rows gathered before the failure so the caller never gets a partial
            // list.
            nameDaysList.clear();
        }
        // Reached on both the success and the failure path because the catch does not rethrow.
        myNamesDbHelper.close();
        return nameDaysList;
    }

    /**
     * Replaces each uppercase Greek vowel carrying a tonos or dialytika with its plain capital and
     * leaves every other character, lowercase accented letters included, unchanged. Callers
     * therefore uppercase first; e.g. "Βάϊα" uppercased is "ΒΆΪΑ" and comes out as "ΒΑΙΑ". The
     * result has the same length as the input, since each replacement swaps one char for one char.
     */
    static String removeAccents(String inputString) {
        StringBuilder name = new StringBuilder(inputString);
        for (int i = 0; i < name.length(); i++) {
            switch (name.charAt(i)) {
                case 'Ά':
                    name.setCharAt(i, 'Α');
                    break;
                case 'Έ':
                    name.setCharAt(i, 'Ε');
                    break;
                case 'Ή':
                    name.setCharAt(i, 'Η');
                    break;
                case 'Ί':
                    name.setCharAt(i, 'Ι');
                    break;
                // The dialytika forms of Iota and Upsilon collapse to the same plain letter as
                // their tonos forms.
                case 'Ϊ':
                    name.setCharAt(i, 'Ι');
                    break;
                case 'Ό':
                    name.setCharAt(i, 'Ο');
                    break;
                case 'Ύ':
                    name.setCharAt(i, 'Υ');
                    break;
                case 'Ϋ':
                    name.setCharAt(i, 'Υ');
                    break;
                case 'Ώ':
                    name.setCharAt(i, 'Ω');
                    break;
            }
        }
        return name.toString();
    }

    /**
     * Returns the date in the given year of the movable feast for a name, or null when the
     * normalized name is in none of the groups below. The input is uppercased and stripped of
     * accents, so it must equal an entry exactly after that; partial names or surrounding spaces
     * do not match. Groups are tried in order and the first match wins.
     */
    static Calendar getFeastDateByName(String inputName, int year) {
        inputName = removeAccents(inputName.toUpperCase());
        // Entries are written uppercase and unaccented because they are compared with the
        // normalized input using equals.
        String[] namesTheodoros = {"ΘΕΟΔΩΡΟΣ", "ΘΕΟΔΩΡΑ", "ΔΩΡΑ", "ΝΤΟΡΑ", "ΘΟΔΩΡΟΣ", "ΘΟΔΩΡΑ", "ΘΟΔΩΡΗΣ", "ΘΟΔΩΡΑΚΗΣ", "ΘΩΔΗΣ", "ΘΩΔΟΣ", "ΔΩΡΗΣ"};
        String[] namesOrthodoxia = {"ΟΡΘΟΔΟΞΙΑ", "ΛΩΞΑΝΔΡΑ", "ΛΩΞΑΝΤΡΑ", "ΡΩΞΑΝΗ", "ΑΞΙΑ"};
        String[] namesLazaros = {"ΛΑΖΑΡΟΣ", "ΛΑΖΟΣ"};
        String[] namesVaios = {"ΒΑΙΟΣ", "ΒΑΪΑ", "ΒΑΓΙΑ", "ΒΑΙΑ", "ΔΑΦΝΗ"};
        String[] namesAnastasios = {"ΑΝΑΣΤΑΣΙΟΣ", "ΑΝΑΣΤΑΣΙΑ", "ΤΑΣΟΣ", "ΑΝΑΣΤΑΣΗΣ", "ΑΝΕΣΤΗΣ", "ΛΑΜΠΡΟΣ", "ΛΑΜΠΡΙΝΗ", "ΛΑΜΠΡΙΝΑ", "ΠΑΣΧΑΛΗΣ", "ΠΑΣΧΑΛΙΝΑ", "ΛΙΝΑ", "ΣΤΑΣΙΝΟΣ"};
        String[] namesRafail = {"ΡΑΦΑΗΛ", "ΝΙΚΟΛΑΟΣ", "ΕΙΡΗΝΗ"};
        String[] namesPigi = {"ΠΗΓΗ", "ΚΡΗΝΗ", "ΚΡΗΝΙΩ", "ΖΗΣΗΣ", "ΖΗΣΟΥΛΑ", "ΖΗΣΙΜΟΣ", "ΖΩΗ", "ΖΩΗΣ", "ΖΩΙΤΣΑ", "ΖΩΖΩ", "ΠΑΝΑΓΙΩΤΗΣ", "ΠΑΝΟΣ", "ΠΑΝΟΥΣΟΣ", "ΠΑΝΑΓΗΣ", "ΠΑΝΑΓΟΣ", "ΓΙΩΤΗΣ", "ΠΑΝΑΓΙΩΤΑ", "ΓΙΩΤΑ", "ΠΑΝΑΓΙΟΥΛΑ", "ΓΙΟΥΛΑ", "ΠΑΝΑΓΟΥΛΑ"};
        String[] namesThomas = {"ΘΩΜΑΣ", "ΘΩΜΑΗ", "ΤΟΜΑΣ"};
        String[] namesTriada = {"ΤΡΙΑΔΑ", "ΤΡΙΑΣ", "ΚΟΡΗ", "ΚΟΡΙΝΑ", "ΚΟΡΙΝΟΣ"};
        String[] namesGewrgios = {"ΓΕΩΡΓΙΟΣ", "ΓΕΩΡΓΗΣ", "ΓΙΩΡΓΟΣ", "ΓΚΟΓΚΟΣ", "ΓΙΩΡΓΗΣ", "ΓΙΩΡΓΙΤΣΗΣ", "ΓΕΩΡΓΙΑ", "ΓΙΩΡΓΙΑ", "ΓΕΩΡΓΟΥΛΑ", "ΓΙΩΡΓΙΤΣΑ", "ΓΙΤΣΑ", "ΓΩΓΩ"};
        String[] namesMarkos = {"ΜΑΡΚΟΣ", "ΜΑΡΚΗΣ", "ΜΑΡΚΙΑ", "ΜΑΡΚΟΥΛΗΣ", "ΜΑΡΚΟΥΛΑ"};
        String[] namesPropatores = {"ΑΑΡΩΝ", "ΑΒΡΑΑΜ", "ΑΔΑΜ", "ΑΔΑΜΑΝΤΙΟΣ", "ΔΙΑΜΑΝΤΗΣ", "ΑΔΑΜΑΝΤΙΑ", "ΔΙΑΜΑΝΤΟΥΛΑ", "ΔΙΑΜΑΝΤΩ", "ΔΑΒΙΔ", "ΔΑΥΙΔ", "ΔΑΝ", "ΔΑΝΑΗ", "ΔΑΝΙΗΛ", "ΔΕΒΟΡΑ", "ΕΣΘΗΡ", "ΕΥΑ", "ΙΣΑΑΚ", "ΙΩΒ", "ΝΩΕ", "ΡΑΧΗΛ", "ΡΕΒΕΚΚΑ", "ΡΟΥΜΠΙΝΗ", "ΣΑΡΑ", "ΜΕΛΧΙΣΕΔΕΧ"};
        String[] namesMyriam = {"ΜΥΡΙΑΜ", "ΜΥΡΙΑ", "ΜΥΡΑ"};

        // Stays null unless a group matches, which is how callers learn the name has no movable
        // feast.
        Calendar feastDate = null;
        // Set by each matching branch so every later group is skipped; the break alone only leaves
        // the inner loop.
        boolean endLoops = false;

        // For every name array, check if it contains the argument
        // and if it does, use its index to get the movable feast date
        // use flags to break the loops
        for (String aNamesTheodoros : namesTheodoros) {
            if (inputName.equals(aNamesTheodoros)) {
                // Index 7 is 43 days before Easter; with Easter on April 16 this gives March 4.
                feastDate = getMovableFeastDate(7, year);
                endLoops = true;
                break;
            }
        }
        if (!endLoops) {
            for (String aNamesOrthodoxia : namesOrthodoxia) {
                if (inputName.equals(aNamesOrthodoxia)) {
                    // Index 8 is 42 days before Easter, one day after the previous group.
                    feastDate = getMovableFeastDate(8, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesLazaros : namesLazaros) {
                if (inputName.equals(aNamesLazaros)) {
                    // Index 10 is 8 days before Easter.
                    feastDate = getMovableFeastDate(10, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesVaios : namesVaios) {
                if (inputName.equals(aNamesVaios)) {
                    // Index 11 is 7 days before Easter.
                    feastDate = getMovableFeastDate(11, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesAnastasios : namesAnastasios) {
                if (inputName.equals(aNamesAnastasios)) {
                    // Easter itself, taken straight from EasterCalculator with no offset.
                    feastDate = EasterCalculator.computeEaster(year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesRafail : namesRafail) {
                if (inputName.equals(aNamesRafail)) {
                    // Index 18 is 2 days after Easter.
                    feastDate = getMovableFeastDate(18, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesPigi : namesPigi) {
                if (inputName.equals(aNamesPigi)) {
                    // Index 20 is 5 days after Easter.
                    feastDate = getMovableFeastDate(20, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesThomas : namesThomas) {
                if (inputName.equals(aNamesThomas)) {
                    // Index 21 is 7 days after Easter.
                    feastDate = getMovableFeastDate(21, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesTriada : namesTriada) {
                if (inputName.equals(aNamesTriada)) {
                    // Index 27 is 50 days after Easter; with Easter on April 16 this gives June 5.
                    feastDate = getMovableFeastDate(27, year);
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesGewrgios : namesGewrgios) {
                if (inputName.equals(aNamesGewrgios)) {
                    feastDate = EasterCalculator.computeEaster(year);
                    // April 23, or the day after Easter when Easter falls later
                    Calendar compareDate = Calendar.getInstance();
                    compareDate.set(Calendar.YEAR, year);
                    compareDate.set(Calendar.DAY_OF_MONTH, 23);
                    compareDate.set(Calendar.MONTH, Calendar.APRIL);
                    // Easter on April 28 is later than the 23rd, so the feast moves to April 29;
                    // Easter on April 23 fails the strict greater-than test and the feast stays
                    // April 23. Any May Easter also takes the day after.
                    if (((feastDate.get(Calendar.DAY_OF_MONTH) > 23) && (feastDate.get(Calendar.MONTH) == Calendar.APRIL)) || (feastDate.get(Calendar.MONTH) == Calendar.MAY)) {
                        // add, unlike roll, carries into the next month, so an April 30 Easter
                        // gives May 1.
                        feastDate.add(Calendar.DAY_OF_YEAR, 1);
                        compareDate = (Calendar) feastDate.clone();
                    }
                    feastDate = (Calendar) compareDate.clone();
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesMarkos : namesMarkos) {
                if (inputName.equals(aNamesMarkos)) {
                    feastDate = EasterCalculator.computeEaster(year);
                    // April 25, or two days after Easter when Easter falls after April 23
                    Calendar compareDate = Calendar.getInstance();
                    compareDate.set(Calendar.YEAR, year);
                    compareDate.set(Calendar.DAY_OF_MONTH, 25);
                    compareDate.set(Calendar.MONTH, Calendar.APRIL);
                    // With Easter on April 24 this group gets April 26 while the previous group
                    // gets April 25; with Easter on April 20 this group keeps April 25.
                    if (((feastDate.get(Calendar.DAY_OF_MONTH) > 23) && (feastDate.get(Calendar.MONTH) == Calendar.APRIL)) || (feastDate.get(Calendar.MONTH) == Calendar.MAY)) {
                        feastDate.add(Calendar.DAY_OF_YEAR, 2);
                        compareDate = (Calendar) feastDate.clone();
                    }
                    feastDate = (Calendar) compareDate.clone();
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesPropatores : namesPropatores) {
                if (inputName.equals(aNamesPropatores)) {
                    // first Sunday on or after December 11
                    feastDate = Calendar.getInstance();
                    feastDate.set(Calendar.YEAR, year);
                    feastDate.set(Calendar.DAY_OF_MONTH, 11);
                    feastDate.set(Calendar.MONTH, Calendar.DECEMBER);
                    int dayOfWeek = feastDate.get(Calendar.DAY_OF_WEEK);
                    while (dayOfWeek != Calendar.SUNDAY) {
                        // roll on DAY_OF_YEAR would wrap inside the year, but the loop stops in
                        // mid-December so no wrap happens.
                        feastDate.roll(Calendar.DAY_OF_YEAR, 1);
                        dayOfWeek = feastDate.get(Calendar.DAY_OF_WEEK);
                    }
                    endLoops = true;
                    break;
                }
            }
        }
        if (!endLoops) {
            for (String aNamesMyriam : namesMyriam) {
                if (inputName.equals(aNamesMyriam)) {
                    feastDate = getMovableFeastDate(22, year);
                    // No flag is set because this is the last group; if it also misses, feastDate
                    // stays null.
                    break;
                }
            }
        }

        return feastDate;
    }

    /**
     * Builds a date in the given year from a feast index: 0 to 28 take Easter's month and day and
     * shift them by a fixed number of days, from -70 for index 0 to +56 for index 28, and 30 to 36
     * are fixed month-day dates. Any other index, 29 included, falls to the default and returns
     * the current date and time unchanged.
     */
    private static Calendar getMovableFeastDate(int index, int year) {
        Calendar newFeastDate = Calendar.getInstance();
        // Computed on every call, even for the fixed-date indexes that never read it.
        Calendar easterDate = EasterCalculator.computeEaster(year);
        int numberOfDaysToAdd;

        // indexes up to 28 are offsets in days from Easter, the rest are fixed dates
        switch (index) {
            case 0:
                // Each Easter-based case copies only Easter's month and day onto the fresh
                // calendar with the year argument, then records an offset that is applied after
                // the switch.
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                // Index 0 is 70 days before Easter; in a non-leap year with Easter on April 16
                // (day 106) this is day 36, February 5.
                numberOfDaysToAdd = -70;
                break;
            case 1:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -63;
                break;
            case 2:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -59;
                break;
            case 3:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -57;
                break;
            case 4:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -56;
                break;
            case 5:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -49;
                break;
            case 6:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -48;
                break;
            case 7:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -43;
                break;
            case 8:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -42;
                break;
            case 9:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -35;
                break;
            case 10:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -8;
                break;
            case 11:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -7;
                break;
            case 12:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -6;
                break;
            case 13:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -5;
                break;
            case 14:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -4;
                break;
            case 15:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -3;
                break;
            case 16:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -2;
                break;
            case 17:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = -1;
                break;
            case 18:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                // Rolling and returning here has the same effect as setting an offset of 2 and
                // breaking.
                newFeastDate.roll(Calendar.DAY_OF_YEAR,2);
                return newFeastDate;
            case 19:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 3;
                break;
            case 20:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                newFeastDate.roll(Calendar.DAY_OF_YEAR,5);
                return newFeastDate;
            case 21:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                newFeastDate.roll(Calendar.DAY_OF_YEAR,7);
                return newFeastDate;
            case 22:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 14;
                break;
            case 23:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 21;
                break;
            case 24:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 39;
                break;
            case 25:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 48;
                break;
            case 26:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 49;
                break;
            case 27:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 50;
                break;
            case 28:
                newFeastDate.set(year,easterDate.get(Calendar.MONTH),easterDate.get(Calendar.DAY_OF_MONTH));
                numberOfDaysToAdd = 56;
                break;
            case 30:
                // Indexes 30 to 36 ignore Easter and return a fixed day of the given year.
                newFeastDate.set(year,Calendar.MARCH,25);
                return newFeastDate;
            case 31:
                newFeastDate.set(year,Calendar.OCTOBER,28);
                return newFeastDate;
            case 32:
                newFeastDate.set(year,Calendar.JANUARY,1);
                return newFeastDate;
            case 33:
                newFeastDate.set(year,Calendar.DECEMBER,25);
                return newFeastDate;
            case 34:
                newFeastDate.set(year,Calendar.MAY,1);
                return newFeastDate;
            case 35:
                newFeastDate.set(year,Calendar.AUGUST,15);
                return newFeastDate;
            case 36:
                newFeastDate.set(year,Calendar.JANUARY,6);
                return newFeastDate;
            // Reached for 29, negative indexes and anything above 36; the result is the moment of
            // the call, not a feast.
            default:
                return newFeastDate;
        }
        // roll changes only the day of year and wraps inside the same year instead of moving into
        // another; for any Easter between late March and early May, offsets from -70 to +56 stay
        // within the year, so this acts like add. Example: Easter April 16 with index 22 (+14)
        // gives April 30.
        newFeastDate.roll(Calendar.DAY_OF_YEAR, numberOfDaysToAdd);
        return newFeastDate;
    }

    /**
     * Returns the names stored in plhrhOnomata for the date's day and month, unsorted, in cursor
     * order. The month compared is Calendar.MONTH, which counts January as 0, so stored months
     * must use the same numbering; the year of date is ignored. As in the other lookups, a failure
     * gives an empty list and the helper is closed afterwards.
     */
    static ArrayList<String> getNamesOnDate(Calendar date, DatabaseHelper myNamesDbHelper) {
        // open the database
        myNamesDbHelper.openDatabase();
        ArrayList<String> namesList = new ArrayList<>();
        try {
            // Both values are ints from Calendar, so they are concatenated into the SQL without
            // quotes.
            Cursor namesCursor = myNamesDbHelper.query("SELECT onoma FROM plhrhOnomata WHERE mera="
                    + date.get(Calendar.DAY_OF_MONTH) + " AND mhnas=" + date.get(Calendar.MONTH));
            if (namesCursor.moveToFirst()) do {
                namesList.add(namesCursor.getString(0));
            } while (namesCursor.moveToNext());
            namesCursor.close();
        } catch (Exception e) {
            namesList.clear();
        }
        myNamesDbHelper.close();
        return namesList;
    }

    /**
     * Lists the display names, with accents, of every group whose movable feast falls on the
     * date's day and month in the date's own year, sorted case-insensitively. Each group's date is
     * worked out as in getFeastDateByName, but here every group is tested, so one day can gather
     * several groups. Example: with Easter on April 28, index 18 gives April 30 and the Markos
     * rule also gives April 30, so both lists are added. An empty list means no movable feast that
     * day.
     */
    static ArrayList<String> getNameDaysFromTables(Calendar date) {
        // Groups and feast indexes mirror those in getFeastDateByName, so a name added to one
        // method's arrays has to be added to the other's for the two lookups to agree.
        String[] namesTheodoros = {"Θεόδωρος", "Θεοδώρα", "Δώρα", "Ντόρα", "Θόδωρος", "Θοδώρα", "Θοδωρής", "Θοδωράκης", "Θώδης", "Θώδος", "Δώρης"};
        String[] namesOrthodoxia = {"Ορθοδοξία", "Λωξάνδρα", "Λωξάντρα", "Ρωξάνη", "Αξία"};
        String[] namesLazaros = {"Λάζαρος", "Λάζος"};
        String[] namesVaios = {"Βάϊος", "Βάϊα", "Βάγια", "Βαία", "Δάφνη"};
        String[] namesAnastasios = {"Αναστάσιος", "Αναστασία", "Τάσος", "Αναστάσης", "Ανέστης", "Λάμπρος", "Λαμπρινή", "Λαμπρίνα", "Πασχάλης", "Πασχαλίνα", "Λίνα", "Στασινός"};
        String[] namesRafail = {"Ραφαήλ", "Νικόλαος", "Ειρήνη"};
        String[] namesPigi = {"Πηγή", "Κρήνη", "Κρηνιώ", "Ζήσης", "Ζησούλα", "Ζήσιμος", "Ζωή", "Ζώης", "Ζωϊτσα", "Ζωζώ", "Παναγιώτης", "Πάνος", "Πανούσος", "Παναγής", "Πανάγος", "Γιώτης", "Παναγιώτα", "Γιώτα", "Παναγιούλα", "Γιούλα", "Παναγούλα"};
        String[] namesThomas = {"Θωμάς", "Θωμαή", "Τόμας"};
        String[] namesTriada = {"Τριάδα", "Τριάς", "Κόρη", "Κορίνα", "Κορίνος"};
        String[] namesGewrgios = {"Γεώργιος", "Γεωργής", "Γιώργος", "Γκόγκος", "Γιώργης", "Γιωργίτσης", "Γεωργία", "Γιωργία", "Γεωργούλα", "Γιωργίτσα", "Γίτσα", "Γωγώ"};
        String[] namesMarkos = {"Μάρκος", "Μαρκής", "Μαρκία", "Μαρκούλης", "Μαρκούλα"};
        String[] namesPropatores = {"Ααρών", "Αβραάμ", "Αδάμ", "Αδαμάντιος", "Διαμαντής", "Αδαμαντία", "Διαμαντούλα", "Διαμάντω", "Δαβίδ", "Δαυίδ", "Δαν", "Δανάη", "Δανιήλ", "Δεβόρα", "Εσθήρ", "Εύα", "Ισαάκ", "Ιώβ", "Νώε", "Ραχήλ", "Ρεβέκκα", "Ρουμπίνη", "Σάρα", "Μελχισεδέχ"};
        String[] namesMyriam = {"Μύριαμ", "Μύρια", "Μύρα"};

        // Only the year is taken from date; the comparisons below use day and month, so its time
        // of day never matters.
        int year = date.get(Calendar.YEAR);

        ArrayList<String> nameFeastList = new ArrayList<>();

        // Group order here does not affect the result because the list is sorted at the end.
        Calendar feastDate = getMovableFeastDate(22, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesMyriam);
        }

        feastDate = getMovableFeastDate(7, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesTheodoros);
        }

        feastDate = getMovableFeastDate(8, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesOrthodoxia);
        }

        feastDate = getMovableFeastDate(10, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesLazaros);
        }

        feastDate = getMovableFeastDate(11, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesVaios);
        }

        // Easter day
        feastDate = EasterCalculator.computeEaster(year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesAnastasios);
        }

        feastDate = getMovableFeastDate(18, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesRafail);
        }

        feastDate = getMovableFeastDate(20, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesPigi);
        }

        feastDate = getMovableFeastDate(21, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesThomas);
        }

        feastDate = getMovableFeastDate(27, year);
        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesTriada);
        }

        // April 23, or the day after Easter when Easter falls later
        feastDate = EasterCalculator.computeEaster(year);
        Calendar compareDate = Calendar.getInstance();
        compareDate.set(Calendar.YEAR, year);
        compareDate.set(Calendar.DAY_OF_MONTH, 23);
        compareDate.set(Calendar.MONTH, Calendar.APRIL);
        // Same rule as in getFeastDateByName: the test is strict, so an Easter on April 23 keeps
        // the fixed date.
        if (((feastDate.get(Calendar.DAY_OF_MONTH) > 23) && (feastDate.get(Calendar.MONTH) == Calendar.APRIL)) || (feastDate.get(Calendar.MONTH) == Calendar.MAY)) {
            feastDate.add(Calendar.DAY_OF_YEAR, 1);
            compareDate = (Calendar) feastDate.clone();
        }
        if (date.get(Calendar.DAY_OF_MONTH) == compareDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == compareDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesGewrgios);
        }

        // April 25, or two days after Easter when Easter falls after April 23
        feastDate = EasterCalculator.computeEaster(year);
        compareDate = Calendar.getInstance();
        compareDate.set(Calendar.YEAR, year);
        compareDate.set(Calendar.DAY_OF_MONTH, 25);
        compareDate.set(Calendar.MONTH, Calendar.APRIL);
        if (((feastDate.get(Calendar.DAY_OF_MONTH) > 23) && (feastDate.get(Calendar.MONTH) == Calendar.APRIL)) || (feastDate.get(Calendar.MONTH) == Calendar.MAY)) {
            feastDate.add(Calendar.DAY_OF_YEAR, 2);
            compareDate = (Calendar) feastDate.clone();
        }
        if (date.get(Calendar.DAY_OF_MONTH) == compareDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == compareDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesMarkos);
        }

        // first Sunday on or after December 11
        feastDate = Calendar.getInstance();
        feastDate.set(Calendar.YEAR, year);
        feastDate.set(Calendar.DAY_OF_MONTH, 11);
        feastDate.set(Calendar.MONTH, Calendar.DECEMBER);

        int dayOfWeek = feastDate.get(Calendar.DAY_OF_WEEK);
        while (dayOfWeek != Calendar.SUNDAY) {
            feastDate.roll(Calendar.DAY_OF_YEAR, 1);
            dayOfWeek = feastDate.get(Calendar.DAY_OF_WEEK);
        }

        if (date.get(Calendar.DAY_OF_MONTH) == feastDate.get(Calendar.DAY_OF_MONTH) &&
                date.get(Calendar.MONTH) == feastDate.get(Calendar.MONTH)) {
            Collections.addAll(nameFeastList, namesPropatores);
        }

        // Accented and plain vowels are different characters, so this order still separates them
        // by code point while ignoring case.
        Collections.sort(nameFeastList, String.CASE_INSENSITIVE_ORDER);
        return nameFeastList;
    }

    /**
     * Returns the database names for the date, sorted, followed by the movable-feast names, sorted
     * on their own; the joined list is not sorted again, so it is two sorted runs, and a name
     * found in both sources would appear twice. The list returned is the one built by
     * getMainNamesOnDate, extended in place.
     */
    static ArrayList<String> getAllNamesOnDate(Calendar date, DatabaseHelper myNamesDbHelper) {
        ArrayList<String> fromDatabase = getMainNamesOnDate(date, myNamesDbHelper);
        // Uses no database, so it runs after the helper has already been closed.
        ArrayList<String> fromTables = getNameDaysFromTables(date);

        fromDatabase.addAll(fromTables);
        return fromDatabase;
    }


    /**
     * Like getNamesOnDate but reads kuriaOnomata and sorts the result case-insensitively before
     * returning; a failed query still returns an empty list.
     */
    private static ArrayList<String> getMainNamesOnDate(Calendar date, DatabaseHelper myNamesDbHelper) {
        // open the database
        myNamesDbHelper.openDatabase();
        ArrayList<String> namesList = new ArrayList<>();

        try {
            Cursor namesCursor = myNamesDbHelper.query("SELECT onoma FROM kuriaOnomata WHERE mera="
                    + date.get(Calendar.DAY_OF_MONTH) + " AND mhnas=" + date.get(Calendar.MONTH));
            if (namesCursor.moveToFirst()) do {
                namesList.add(namesCursor.getString(0));
            } while (namesCursor.moveToNext());
            namesCursor.close();
        } catch (Exception e) {
            namesList.clear();
        }
        myNamesDbHelper.close();
        // Sorting after close works because the list holds strings already copied out of the
        // cursor.
        Collections.sort(namesList, String.CASE_INSENSITIVE_ORDER);
        return namesList;
    }

}
