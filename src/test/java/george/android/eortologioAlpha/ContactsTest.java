/*
 * Robolectric tests of the contacts alert. A stub contacts provider holds contacts whose name day
 * or birthday falls today, and some whose dates do not. The tests drive MainActivity's options
 * menu, permission flow and dialogs, then check the MAIN_SETTINGS flags, the AlarmManager alarm,
 * notifications, JobScheduler jobs and home-screen widgets. The daily alert is a chain that the
 * tests step through by hand: the time picker starts NotificationAlarmActivator, whose
 * onHandleIntent sets an alarm aimed at AlarmReceiver. AlarmReceiver's onReceive then posts the
 * notification and queues job 68468 for NotificationAlarmActivatorJob. Every test starts from the
 * contacts and today's name day set up in the @Before method.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import contacts.ContactsProviderStub;

import static android.os.Looper.getMainLooper;
import static george.android.eortologioAlpha.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the app reads; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MAIN_SETTINGS", 0);
    private final Calendar today = Calendar.getInstance();
    /**
     * month is 1-based here (Calendar.MONTH plus one), matching the digits written into the
     * birthday strings; the widget checks subtract one again to index the month names.
     */
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
    /**
     * Shadow of the application's AlarmManager, used to read back whatever alarm the code under
     * test has scheduled or cancelled.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    /**
     * Id of the contact whose first name celebrates today; the quick-contact check expects it at
     * the end of the contact URI.
     */
    private long celebrating;

    /**
     * Inserts a contact through the stub provider with an optional birthday string (null for none)
     * and returns the id the stub assigns.
     */
    private long contact(String name, String birthday) {
        return ContactsProviderStub.add(app.getContentResolver(), name, birthday);
    }

    @Before
    public void contacts() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application it saw in a static map
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        // The field is private, so reflection has to open it before it can be read.
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Registers the stub under the real contacts authority, so the app's content-resolver
        // queries for contacts are answered by it.
        Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
        // Makes today a name day for Κωνσταντίνος in its normal and upper-case spellings; the
        // first contact below depends on this.
        Screens.nameDay(today, "Κωνσταντίνος", "ΚΩΝΣΤΑΝΤΙΝΟΣ");
        // The first name is all lower case, yet the dialogs still list this contact, so the name
        // matching ignores case.
        celebrating = contact("κωνσταντίνος Παπάς", null);
        // Full yyyy-MM-dd birthday exactly thirty years ago today, expected back with the suffix
        // "(30 χρονών)".
        contact("Ορέστης Ζαφειρίου", String.format("%d-%02d-%02d", year - 30, month, day));
        // Year-less --MM-dd birthday on today's date, expected in the birthday list with no age.
        contact("Φαίδρα Κεχαγιά", String.format("--%02d-%02d", month, day));
        Calendar other = (Calendar) today.clone();
        // Forty days ahead can never share both month and day with today, so this contact must
        // stay out of every list.
        other.add(Calendar.DAY_OF_MONTH, 40);
        contact("Ξενοφών Ζερβός", String.format("1980-%02d-%02d", other.get(Calendar.MONTH) + 1, other.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Returns the names, as Contact.getName gives them with any age suffix, from the first dialog
     * of the given class that is still showing. Dismissed dialogs of that class are skipped, and
     * null means none is showing.
     */
    private static List<String> rows(Class<? extends Dialog> kind) {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                ListView list = dialog.findViewById(R.id.contactsListView);
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    rows.add(((Contact) list.getAdapter().getItem(i)).getName());
                return rows;
            }
        return null;
    }

    /**
     * Creates, starts and resumes MainActivity, then drains the main looper so work posted during
     * startup has run before the caller asserts.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the options popup by clicking the view that carries the options text, fires the menu
     * item by id, and drains the looper so posted work finishes.
     */
    private void option(MainActivity activity, int item) {
        click(activity, activity.getString(R.string.options_button));
        activity.optionsMenu.getMenu().performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Converts the next scheduled alarm's trigger time to a Calendar in the default time zone, or
     * returns null when no alarm is pending.
     */
    private Calendar alarmTime() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) return null;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        return time;
    }

    /**
     * Runs NotificationAlarmActivator's onHandleIntent synchronously with HOUR and MINUTES extras,
     * which is how the tests put a daily alarm in place without a real service start.
     */
    private void scheduleAt(int hour, int minute) {
        Intent intent = new Intent(app, NotificationAlarmActivator.class).putExtra("HOUR", hour).putExtra("MINUTES", minute);
        Robolectric.buildIntentService(NotificationAlarmActivator.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void theContactsAlertAsksForThePermissionThenListsWhoCelebrates() {
        MainActivity activity = launch();
        option(activity, R.id.action_contacts_alert);
        // Without the permission, choosing the alert only requests READ_CONTACTS, with request
        // code 23984.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(23984, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Robolectric does not call back after a permission request, so the grant is set on the
        // shadow and the result is delivered by hand with the same request code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        activity.onRequestPermissionsResult(23984, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prefs.getBoolean("CONTACTS_ALERT", false));
        // Only the name-day contact is listed here; the birthday contacts go to the separate
        // birthday dialog, and the contact forty days away appears in neither.
        assertEquals("[κωνσταντίνος Παπάς]", rows(ContactsDialog.class).toString());
        assertEquals("[Ορέστης Ζαφειρίου (30 χρονών), Φαίδρα Κεχαγιά]", rows(BirthdayContactsDialog.class).toString());

        // a tap on a row opens the quick-contact view of that contact
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof ContactsDialog) {
                ListView list = dialog.findViewById(R.id.contactsListView);
                // getView builds the row view that the click is reported with; position 0 is the
                // celebrating contact.
                list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            }
        Intent quickContact = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsContract.QuickContact.ACTION_QUICK_CONTACT, quickContact.getAction());
        // The data URI is the Contacts content URI with the stored contact id appended.
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, celebrating), quickContact.getData());

        // turned off again, it stays off and takes the daily alarm with it
        prefs.edit().putBoolean("NOTIFICATION_ENABLED", true).apply();
        // Puts an alarm in place so that switching the alert off has something to cancel.
        scheduleAt(10, 0);
        // Choosing the same item a second time switches the alert off.
        option(activity, R.id.action_contacts_alert);
        assertFalse(prefs.getBoolean("CONTACTS_ALERT", true));
        assertFalse(prefs.getBoolean("NOTIFICATION_ENABLED", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void atLaunchTheAlertListsWhoCelebratesOrAsksAgain() {
        // Alert and notifications are left on as if from an earlier run, but READ_CONTACTS is not
        // granted.
        prefs.edit().putBoolean("CONTACTS_ALERT", true).putBoolean("NOTIFICATION_ENABLED", true).apply();
        scheduleAt(10, 0);
        launch();
        // Launch finds the flag on without the permission and asks again with the
        // permissions-required dialog instead of listing contacts.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permissions_required_alert_title), shadowOf(ask).getTitle().toString());
        assertNull(rows(ContactsDialog.class));
        // Declining turns the alert off and also cancels the daily alarm.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs.getBoolean("CONTACTS_ALERT", true));
        assertNull(alarms.peekNextScheduledAlarm());

        // With the flag back on and the permission already granted, a new launch lists the
        // celebrating contact straight away without asking.
        prefs.edit().putBoolean("CONTACTS_ALERT", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        launch();
        assertEquals("[κωνσταντίνος Παπάς]", rows(ContactsDialog.class).toString());
    }

    @Test
    public void birthdayFormatsAndAges() {
        // Compact yyyyMMdd one year ago; an age of 1 is written as "Ενός χρόνου" rather than with
        // the number.
        contact("Άλφα Ζερβού", String.format("%d%02d%02d", year - 1, month, day));
        // Dotted yyyy.MM.dd two years ago, expected as "2 χρονών".
        contact("Βήτα Ζερβού", String.format("%d.%02d.%02d", year - 2, month, day));
        // MM.dd, MMdd and MM/dd carry no year, so those three are listed without an age.
        contact("Γάμμα Ζερβού", String.format("%02d.%02d", month, day));
        contact("Δέλτα Ζερβού", String.format("%02d%02d", month, day));
        contact("Έψιλον Ζερβού", String.format("%02d/%02d", month, day));
        // a full-year date that is not today; read as "MM-dd", its year would be today's month
        contact("Ζήτα Ζερβού", String.format("%d-%02d-%02d", 1956 + month, day, day == 1 ? 2 : 1));
        prefs.edit().putBoolean("CONTACTS_ALERT", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // With the alert on and the permission granted, launch shows the dialogs, as the previous
        // test shows.
        launch();
        // The expected rows follow insertion order, the setup contacts first, and the contact
        // forty days away is absent.
        assertEquals("[Ορέστης Ζαφειρίου (30 χρονών), Φαίδρα Κεχαγιά, Άλφα Ζερβού (Ενός χρόνου), Βήτα Ζερβού (2 χρονών), Γάμμα Ζερβού, Δέλτα Ζερβού, Έψιλον Ζερβού]",
                rows(BirthdayContactsDialog.class).toString());
    }

    @Test
    public void theDailyAlertIsSetAtThePickedTimeAndNotifiesAtIt() {
        prefs.edit().putBoolean("CONTACTS_ALERT", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity activity = launch();
        // With notifications off, this item opens a dialog holding a TimePicker.
        option(activity, R.id.action_contacts_alert_time);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setHour(7);
        time.setMinute(30);
        // Confirming 07:30 sets NOTIFICATION_ENABLED and starts NotificationAlarmActivator.
        // Robolectric only records that start, so the test runs onHandleIntent itself with the
        // recorded intent.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(prefs.getBoolean("NOTIFICATION_ENABLED", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NotificationAlarmActivator.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationAlarmActivator.class, service).create().get().onHandleIntent(service);
        Calendar alarm = alarmTime();
        assertEquals(7, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, alarm.get(Calendar.MINUTE));
        // The alarm is at the picked hour and minute, on whichever of today or tomorrow is still
        // ahead of now.
        assertTrue(alarm.after(Calendar.getInstance()));
        // The alarm's PendingIntent wraps an intent for AlarmReceiver.
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // the alarm: one notification of today's celebrating contacts, and tomorrow's alarm queued
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(app.getString(R.string.notification_content_title_mutliple_contacts),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());
        // The inbox-style text lines list the name-day contact, then a Γενέθλια heading, then the
        // birthday contacts with ages; android.textLines is the extras key for those lines.
        assertEquals("[κωνσταντίνος Παπάς, Γενέθλια, Ορέστης Ζαφειρίου (30 χρονών), Γενέθλια, Φαίδρα Κεχαγιά]",
                Arrays.toString(shadowOf(notifications).getAllNotifications().get(0).extras.getCharSequenceArray("android.textLines")));
        // onReceive also enqueues NotificationAlarmActivatorJob through JobIntentService. It shows
        // up as pending job 68468 in this application's JobScheduler because setup cleared the
        // enqueuer map.
        JobInfo job = ((JobScheduler) app.getSystemService(JobScheduler.class)).getAllPendingJobs().get(0);
        assertEquals(68468, job.getId());
        assertEquals(NotificationAlarmActivatorJob.class.getName(), job.getService().getClassName());

        // turning the daily alert off cancels the alarm
        option(activity, R.id.action_contacts_alert_time);
        assertFalse(prefs.getBoolean("NOTIFICATION_ENABLED", true));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aTimeAlreadyPastMovesTheAlarmToTomorrow() {
        Calendar now = Calendar.getInstance();
        // A time equal to the current hour and minute is not ahead of now once any seconds have
        // passed, so the job must schedule it for tomorrow.
        Intent work = new Intent().putExtra("HOUR", now.get(Calendar.HOUR_OF_DAY)).putExtra("MINUTES", now.get(Calendar.MINUTE));
        // Calls NotificationAlarmActivatorJob's onHandleWork directly with the same HOUR and
        // MINUTES extras the intent service reads.
        Robolectric.buildService(NotificationAlarmActivatorJob.class).create().get().onHandleWork(work);
        Calendar alarm = alarmTime();
        assertTrue(alarm.after(now));
        // For example, at 14:05 on the 9th the alarm must be 14:05 on the 10th.
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), alarm.get(Calendar.DAY_OF_MONTH));
        assertEquals(now.get(Calendar.HOUR_OF_DAY), alarm.get(Calendar.HOUR_OF_DAY));

        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 2);
        // Two minutes later can fall on the next day near midnight, where the check below would
        // not hold, so it only runs when the date is unchanged.
        if (later.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            scheduleAt(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
            assertEquals(today.get(Calendar.DAY_OF_MONTH), alarmTime().get(Calendar.DAY_OF_MONTH));
        }
    }

    @Test
    public void afterBootTheAlarmIsSetAgainWhenNotificationsAreOn() {
        JobScheduler jobs = (JobScheduler) app.getSystemService(JobScheduler.class);
        // Booting with notifications off schedules no job.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        prefs.edit().putBoolean("NOTIFICATION_ENABLED", true).apply();
        // With NOTIFICATION_ENABLED set, boot queues job 68468 to set the alarm again.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(68468, jobs.getAllPendingJobs().get(0).getId());
    }

    @Test
    public void widgetsShowTodayAndTheContactIndicatorAndOpenTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // the_day is indexed directly by Calendar.DAY_OF_WEEK (1 to 7), and of_month by the
        // 1-based month minus one.
        String[] days = app.getResources().getStringArray(R.array.the_day);
        String[] months = app.getResources().getStringArray(R.array.of_month);
        // createWidget runs the provider's update, so the view is filled before anything is
        // launched.
        int small = widgets.createWidget(SmallWidgetAdapter.class, R.layout.small_widget_layout);
        View view = widgets.getViewFor(small);
        assertEquals(days[today.get(Calendar.DAY_OF_WEEK)], ((TextView) view.findViewById(R.id.widget_day_of_week)).getText().toString());
        assertEquals(String.valueOf(day), ((TextView) view.findViewById(R.id.widget_day)).getText().toString());
        assertEquals(months[month - 1], ((TextView) view.findViewById(R.id.widget_month)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.widget_names)).getText().toString().contains("Κωνσταντίνος"));
        // The indicator stays hidden while the contacts alert is off, even though a contact
        // celebrates today.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.contact_indicator).getVisibility());
        // Tapping the widget's background layout launches MainActivity.
        view.findViewById(R.id.widget_back_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // with the alerts on, MainActivity's launch refreshes both widgets and a contact celebrates
        int big = widgets.createWidget(BigWidgetAdapter.class, R.layout.big_widget_layout);
        assertEquals(View.INVISIBLE, widgets.getViewFor(big).findViewById(R.id.contact_indicator_big).getVisibility());
        prefs.edit().putBoolean("CONTACTS_ALERT", true).apply();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The test triggers no widget update itself; the same widget ids are read again after
        // launch.
        launch();
        assertEquals(View.VISIBLE, widgets.getViewFor(small).findViewById(R.id.contact_indicator).getVisibility());
        view = widgets.getViewFor(big);
        assertEquals(View.VISIBLE, view.findViewById(R.id.contact_indicator_big).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.widget_big_names)).getText().toString().contains("Κωνσταντίνος"));
        assertEquals(months[month - 1], ((TextView) view.findViewById(R.id.widget_big_month)).getText().toString());
        view.findViewById(R.id.widget_big_back_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetsCutLongListsOfNames() throws Exception {
        // Ten more names for today make the big widget's name list too long to show in full.
        for (int i = 0; i < 10; i++) Screens.nameDay(today, "Όνομα" + i, "ΟΝΟΜΑ" + i);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the big widget runs its update, which writes the shortened name list.
        String names = ((TextView) widgets.getViewFor(widgets.createWidget(BigWidgetAdapter.class, R.layout.big_widget_layout))
                .findViewById(R.id.widget_big_names)).getText().toString();
        assertTrue(names, names.endsWith("..."));
        // There is no comma at index 60 or beyond and the text is under 80 characters, so the list
        // stops near 60 characters; the text itself is the failure message.
        assertTrue(names, names.indexOf(',', 60) == -1 && names.length() < 80);
    }
}
