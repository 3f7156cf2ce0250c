/*
 * Computes the Easter date of a given year as a Calendar.
 */
package george.android.eortologioAlpha;

import java.util.Calendar;

class EasterCalculator
{
    // Easter by the Julian computus, then shifted by 13 days
    static Calendar computeEaster(int year)
    {
        // Trace for 2024: d = (10*19+15)%30 = 25, e = 25 - 2555%7 = 25, month = 65/44+3 = 4, day =
        // 25+28-31 = 22, so 22 April, which becomes 5 May after the 13-day shift.
        int d = (year % 19 * 19 + 15) % 30;
        int e = d - (year / 4 + year + d) % 7;
        int month = (e + 40) / 44 + 3;
        int day = e + 28 - month / 4 * 31;

        Calendar easterDate = Calendar.getInstance();
        easterDate.set(Calendar.YEAR, year);
        // month is 1-based here, but Calendar.MONTH is 0-based, hence the minus one.
        easterDate.set(Calendar.MONTH, month - 1);
        easterDate.set(Calendar.DAY_OF_MONTH, day);

        easterDate.add(Calendar.DAY_OF_MONTH, 13);
        return easterDate;
    }
}
