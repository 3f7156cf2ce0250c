/*
 * Gives the Robolectric tests one place to act on screens and read them back, always running the
 * main looper after an action so that queued work has finished before the test looks. The pager
 * helpers read views from MainActivity's pager fragments and move the pager one frame at a time.
 * The click helper finds any activity's view by the text it shows. The database helper seeds a
 * name for a chosen date before a screen queries it.
 */
package george.android.eortologioAlpha;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests read off and do on the screens, as a user would. */
final class Screens {
    private Screens() {}

    /** The view with this id on the main screen's page (0 yesterday, 1 the day shown, 2 tomorrow). */
    static View page(MainActivity activity, int position, int id) {
        // Running the pending main-looper tasks first lets the pager create its fragments and
        // their views before findViewById is called on them.
        shadowOf(getMainLooper()).idle();
        return ((Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, position)).getView().findViewById(id);
    }

    /** Lets the pager's scroll run its frames to the end, as the screen draws them. */
    static void settle(MainActivity activity) {
        // Sixty frames of 16 ms each advance the clock by about one second; calling computeScroll
        // by hand stands in for the draw pass that normally moves the scroll forward.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.viewPager.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Drags the pager by this many pixels, as a finger does, and lets it settle. */
    static void swipe(MainActivity activity, float pixels) {
        activity.viewPager.beginFakeDrag();
        // Ten steps of pixels/10, 10 ms apart, give the drag a duration and so a speed; for
        // example, 600 pixels moves 60 pixels per step over 100 ms.
        for (int step = 1; step <= 10; step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            activity.viewPager.fakeDragBy(pixels / 10);
        }
        activity.viewPager.endFakeDrag();
        settle(activity);
    }

    /**
     * Reads from position 1, the day shown, and casts to TextView, so an id naming another kind of
     * view throws ClassCastException.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) page(activity, 1, id)).getText().toString();
    }

    /** Clicks the view of the screen that shows this text, as a button is pressed. */
    static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) throw new AssertionError("no view shows " + label);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Searches depth-first through children in index order, so when two views show the same label
     * the first one reached wins; contentEquals compares the characters of any CharSequence the
     * view holds.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Makes the bundled database, as the app copies it, and gives it extra rows for the date, so that
     * a test knows a name of that day whatever the date.
     */
    static void nameDay(Calendar date, String name, String capitals) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The database must be copied before it can be opened below, and the copy is made only if
        // it is missing.
        new DatabaseHelper(context).copyDatabaseIfMissing();
        // apply() updates the in-memory preferences at once, so reads later in the same process
        // already see PREVIOUS_VERSION set to 1.
        context.getSharedPreferences("MAIN_SETTINGS", 0).edit().putInt("PREVIOUS_VERSION", 1).apply();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "database", null, 0);
        // Calendar.MONTH is zero-based and is stored as it is, so 21 May is stored as day 21 and
        // month 4.
        Object[] day = {date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH)};
        // The VALUES are positional, so each table's column order must be name, day, month; the
        // plain name goes to kuriaOnomata and the capitals form goes to plhrhonomata.
        database.execSQL("INSERT INTO kuriaOnomata VALUES (?, ?, ?)", new Object[]{name, day[0], day[1]});
        database.execSQL("INSERT INTO plhrhonomata VALUES (?, ?, ?)", new Object[]{capitals, day[0], day[1]});
        database.close();
    }
}
