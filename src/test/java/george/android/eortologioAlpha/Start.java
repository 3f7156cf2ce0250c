/*
 * Fills the contacts stub from a text file, builds MainActivity and prints the day shown, its
 * names and its feasts. It runs through the JUnit runner only so that Robolectric supplies the
 * Android environment.
 */
package george.android.eortologioAlpha;

import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contacts.ContactsProviderStub;

/**
 * The start command of the README, not a test (the test run leaves it out): Robolectric, the host
 * here, creates the launcher activity MainActivity, with the contacts of stubs/contacts.txt in the
 * contacts provider stand-in, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The provider is registered and filled before the activity is built, so the activity's
        // first contacts query already finds the rows.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        ContactsProviderStub.load(RuntimeEnvironment.getApplication().getContentResolver(), "stubs/contacts.txt");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty labels print the day of month and the month bare, for example "21" and
        // "Μάιος", with no ": " in front.
        String[] labels = {"Ημέρα", "", "", "Ονόματα", "Γιορτές"};
        int[] ids = {R.id.dayOfWeek, R.id.dayOfMonth, R.id.month, R.id.mainLayoutNames, R.id.mainLayoutHolidays};
        for (int i = 0; i < ids.length; i++)
            System.out.println(labels[i] + (labels[i].isEmpty() ? "" : ": ") + Screens.text(activity, ids[i]));
    }
}
