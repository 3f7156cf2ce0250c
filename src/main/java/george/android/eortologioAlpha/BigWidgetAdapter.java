/*
 * Fills the big home-screen widget with today's weekday, day, month and celebrating names, and
 * shows a contacts indicator when the contacts alert is on and some contact celebrates today.
 * onUpdate sets the Context and DatabaseHelper fields first, because hasCelebrationToday and
 * queryContactEvents read them. hasCelebrationToday repeats the three-phase contact search of the
 * alarm receiver but answers only yes or no, stopping at the first match. Every widget id gets the
 * same text and the same click action, which opens MainActivity.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implementation of App Widget functionality
 */
public class BigWidgetAdapter extends AppWidgetProvider {

    // Contacts alarm indicator visibility
    SharedPreferences preferences;
    /**
     * Set by onUpdate; the private helpers require it to be assigned first.
     */
    private Context context;
    /**
     * Created in onUpdate and passed to NameDayCalendar for the database name lookups.
     */
    private DatabaseHelper dbHelper;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        this.context = context;
        ArrayList<String> names; // Today's names
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int month = calendar.get(Calendar.MONTH);
        try {
            dbHelper = new DatabaseHelper(context);
            // The database is copied in if missing before any lookup; an IOException ends the
            // update with an Error instead of drawing the widget.
            dbHelper.copyDatabaseIfMissing();
            Log.i("MainActivity", "Database created");
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }
        // When this is null the whole body is skipped and no widget is updated.
        names = NameDayCalendar.getAllNamesOnDate(calendar, dbHelper);
        if (names != null) {
            // ArrayList.toString gives "[A, B]", so dropping the brackets leaves a comma-separated
            // line; an empty list becomes an empty string and triggers the day-name fallback.
            String namesText = names.toString().replace("[", "").replace("]", "");
            if (namesText.length() == 0) {
                // There are no names for today, use the day's names
                namesText = NameDayCalendar2.getAllDayNames(calendar, dbHelper).toString().replace("[", "").replace("]", "");
            }
            // Names are counted as commas plus one: "A, B, C" has two commas, so 3.
            int counter = namesText.length() - namesText.replace(",", "").length() + 1;
            // Above eight names the text is cut at the first comma at or after index 60 and "..."
            // appended; with no comma from there on, the text stays whole. Example: ten names in
            // 90 characters with a comma at index 63 keep characters 0 to 62.
            if (counter > 8) {
                int cut = namesText.indexOf(",", 60);
                if (cut >= 0) {
                    namesText = namesText.substring(0, cut).concat("...");
                }
            }
            // Still empty after the fallback means neither source had names, so the
            // no-celebrations string is shown.
            if (namesText.length() == 0) {
                namesText = context.getString(R.string.no_celebrations_today);
            }
            // Perform this loop procedure for each App Widgets that belong to this provider
            for (int appWidgetId : appWidgetIds) {
                // Create an Intent to launch MainActivity
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.big_widget_layout);
                Intent intent = new Intent(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context such as
                // this provider.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT gives every widget instance the same
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Get the layout for the App Widget and attach an on-click listener to the button
                views.setOnClickPendingIntent(R.id.widget_big_back_layout, pendingIntent);
                views.setTextViewText(R.id.widget_big_names, namesText);
                // Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 and indexes the_day directly, so that
                // array needs entries at those indices; MONTH runs 0 to 11 for of_month.
                views.setTextViewText(R.id.widget_big_day_of_week,
                        context.getResources().getStringArray(R.array.the_day)[dayOfWeek]);
                views.setTextViewText(R.id.widget_big_day, String.valueOf(day));
                views.setTextViewText(R.id.widget_big_month,
                        context.getResources().getStringArray(R.array.of_month)[month]);
                // Contacts alert indicator
                preferences = context.getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);
                // Without READ_CONTACTS the indicator is hidden and no contact query runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        // We are on API 23 or higher
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    views.setViewVisibility(R.id.contact_indicator_big, View.INVISIBLE);
                } else {
                    // The && short-circuits, so the contact search runs only when CONTACTS_ALERT
                    // is on; being inside the loop, it repeats for each widget id.
                    if (preferences.getBoolean("CONTACTS_ALERT", false)
                            && hasCelebrationToday()) {
                        views.setViewVisibility(R.id.contact_indicator_big, View.VISIBLE);
                    } else {
                        views.setViewVisibility(R.id.contact_indicator_big, View.INVISIBLE);
                    }
                }
                // Instruct the widget manager to update the widget
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
        }
    }

    /**
     * Same birthday-event query as in the alarm receiver; the caller closes the returned cursor,
     * which can be null.
     */
    private Cursor queryContactEvents() {
        Uri uriEvent = ContactsContract.Data.CONTENT_URI;
        String[] projectionEvent = new String[]{
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.START_DATE
        };
        String whereEvent = ContactsContract.Data.MIMETYPE + "= ?" +
                " AND " + ContactsContract.CommonDataKinds.Event.TYPE + "="
                + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
        String[] whereParameterEvent = new String[]{
                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
        };
        return context.getContentResolver().query(uriEvent, projectionEvent,
                whereEvent, whereParameterEvent, null);
    }

    /**
     * Returns true on the first name-day or birthday match. A failure while reading contacts
     * returns false at once; a failure in the name or birthday phase shows its toast and moves on
     * to what follows.
     */
    private boolean hasCelebrationToday() {
        // First get all contacts
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null);
        ArrayList<Contact> contacts = new ArrayList<>();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    contacts.add(new Contact(id, name));
                }
            }
        } catch (Exception ignore) {
            Toast.makeText(context, "error 001", Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<Contact> celebratingContacts = new ArrayList<>();
        // Second, get all names of today
        try {
            ArrayList<String> namesToday;
            Calendar calendar = Calendar.getInstance();
            // Relies on dbHelper having been set in onUpdate.
            namesToday = NameDayCalendar.getNamesOnDate(calendar, dbHelper);
            // and they need normalization
            ArrayList<String> nameDays;
            nameDays = NameDayCalendar.getNameDaysFromTables(calendar);
            nameDays = MainActivity.normalizeNames(nameDays);
            // now we have today's names. Compare them to contacts...
            for (Contact contact : contacts) {
                String name = contact.getName();
                if (name != null) {
                    name = NameDayCalendar.removeAccents(name.toUpperCase());
                    String[] substrings = name.split(" ");
                    for (String substring : substrings) {
                        // Returning here skips the birthday phase whenever a name already matched.
                        if (namesToday.contains(substring) || nameDays.contains(substring)) {
                            // Found a name match with today's names
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            Toast.makeText(context, "error 002", Toast.LENGTH_SHORT).show();
        }
        // Third, check contact birthdays
        try {
            int nameIndex;
            int bDayIndex;
            int contactIdIndex;
            // A null cursor makes getColumnIndex throw, which lands in the catch and shows error
            // 003.
            Cursor results = queryContactEvents();
            bDayIndex = results.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
            nameIndex = results.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
            contactIdIndex = results.getColumnIndex(ContactsContract.Data.CONTACT_ID);
            if (results.getCount() > 0) {
                Calendar calendar = Calendar.getInstance();
                int todayMonth = calendar.get(Calendar.MONTH);
                int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
                int todayYear = calendar.get(Calendar.YEAR);
                while (results.moveToNext()) {
                    String contactBirthDayString = results.getString(bDayIndex);
                    if (contactBirthDayString != null && contactBirthDayString.length() > 4 && contactBirthDayString.charAt(4) == '-') {
                        // Contact has birthday date
                        String contactName = results.getString(nameIndex);
                        String contactId = results.getString(contactIdIndex);
                        int birthdayMonth;
                        int birthdayDay;
                        int age;
                        if (contactBirthDayString.charAt(0) == '-') {
                            // Year is unknown. The actual format of this date is "--02-28"
                            birthdayMonth = Integer.valueOf(contactBirthDayString.substring(2, 4));
                            birthdayDay = Integer.valueOf(contactBirthDayString.substring(5, 7));
                            age = 0;
                        } else {
                            // Known date in the usual 2016-07-21 format
                            birthdayMonth = Integer.valueOf(contactBirthDayString.substring(5, 7));
                            birthdayDay = Integer.valueOf(contactBirthDayString.substring(8, 10));
                            int birthdayYear = Integer.valueOf(contactBirthDayString.substring(0, 4));
                            age = todayYear-birthdayYear;
                        }
                        // Zero-based MONTH against a one-based stored month. The age does not
                        // matter here.
                        if (todayDay == birthdayDay && todayMonth == birthdayMonth-1) {
                            // Closed here because this return skips the close after the loop.
                            results.close();
                            return true;
                        }
                    }
                }
            }
            results.close();
        } catch (Exception ignore) {
            Toast.makeText(context, "error 003", Toast.LENGTH_SHORT).show();
        }
        // Reached when no phase found a match, including when a phase failed.
        return false;
    }

}
