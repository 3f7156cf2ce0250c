/*
 * Runs when the daily contacts alarm fires: it finds contacts who celebrate today, posts one
 * notification listing them, then asks a scheduler to set the next alarm. onReceive stores the
 * Context and a DatabaseHelper in fields, which findCelebratingContacts, queryContactEvents and
 * loadContactPhoto all read, so they must be set before the search starts. The search matches
 * contact name words against today's name-day lists, then compares birthday event dates with
 * today. showNotification turns the resulting list into an inbox-style or single-contact
 * notification.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Display name of the channel created on API 26+; the channel id itself is the literal
     * "NOT_CHANNEL_ID" in showNotification.
     */
    private static final CharSequence CHANNEL_NAME = "NOT_CHANNEL_NAME";
    Context context;
    DatabaseHelper databaseHelper;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because the helper methods read this field instead of taking a parameter.
        this.context = context;
        // Without READ_CONTACTS the contact queries would fail, so the receiver returns here,
        // before both the notification and the rescheduling below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                // We are on API 23 or higher
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);
        databaseHelper = new DatabaseHelper(context);
        ArrayList<Contact> contacts = findCelebratingContacts();
        // findCelebratingContacts returns a list on every path; an empty one means no
        // notification.
        if (contacts != null && contacts.size() > 0) {
            Log.i("Eortologio", "Contacts celebrate, showing notification");
            showNotification(contacts);
        } else {
            Log.i("Eortologio", "No contacts celebrate");
        }
        // Rescheduling runs whether or not a notification was shown, so the daily cycle continues
        // on days with no matches.
        Log.i("Eortologio", "Setting alarm for tomorrow");
        // Defaults of 10 and 0 give 10:00 when no time was ever stored; TimePickConfirmListener
        // writes these keys.
        int hour = preferences.getInt("NOTIFICATION_HOUR", 10);
        int minutes = preferences.getInt("NOTIFICATION_MINUTE", 0);
        // API 26 and up queue the work to NotificationAlarmActivatorJob under job id 68468, the
        // same id BootReceiver uses; both branches pass the time as HOUR and MINUTES extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // We will schedule a job to set the alarm for tomorrow
            Intent alarmIntent = new Intent();
            alarmIntent.putExtra("HOUR", hour);
            alarmIntent.putExtra("MINUTES", minutes);
            JobIntentService.enqueueWork(context,
                    NotificationAlarmActivatorJob.class,
                    68468,
                    alarmIntent);
        } else {
            Intent alarmIntent = new Intent(context, NotificationAlarmActivator.class);
            alarmIntent.putExtra("HOUR", hour);
            alarmIntent.putExtra("MINUTES", minutes);
            context.startService(alarmIntent);
        }
    }

    /**
     * Reads only birthday events from the Data table: MIMETYPE is bound through the ? parameter,
     * while the TYPE_BIRTHDAY integer is inlined in the selection. Rows carry display name,
     * contact id and START_DATE; the caller must close the cursor, which can be null.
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
     * Returns null when the contact has no photo row or the blob is null. contactId must parse as
     * a long, or NumberFormatException is thrown.
     */
    private Bitmap loadContactPhoto(String contactId) {
        // Appends the numeric id and then the photo sub-directory to the Contacts URI, so the
        // query reads that one contact's photo row.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(contactId));
        uri = Uri.withAppendedPath(uri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        String[] projection = {ContactsContract.Contacts.Photo.PHOTO};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data == null) {
                    return null;
                }
                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                // decodeStream gives null for bytes that are not a decodable image, which the
                // caller treats like a missing photo.
                return BitmapFactory.decodeStream(inputStream);
            } else {return null;}
        } finally {
            cursor.close();
        }
    }

    /**
     * Posts under a fixed id, so each call replaces the previous notification instead of stacking.
     * Several contacts get an inbox style with one line per name and the alert icon; one contact
     * gets its name as text and its photo if present. The list must be non-empty, since the single
     * branch reads element 0.
     */
    private void showNotification(ArrayList<Contact> contacts) {
        // Pending intent to open MainActivity on notification click
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), 0);
        // Notification builder
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; this one is registered on every call, with low
        // importance and public lockscreen visibility, before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channel for android O and above
            @SuppressLint("WrongConstant") NotificationChannel channelNew = new NotificationChannel(
                    "NOT_CHANNEL_ID", CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
            );
            channelNew.setShowBadge(true);
            channelNew.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            builder = new NotificationCompat.Builder(context, "NOT_CHANNEL_ID");
            notificationManager.createNotificationChannel(channelNew);
        } else {
            // General builder
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.contact_alert_icon);
        builder.setColor(Color.WHITE);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        Bitmap largeIcon;
        if (contacts.size() > 1) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(context.getString(R.string.notification_big_content_title));
            for (Contact contact : contacts) {
                style.addLine(contact.getName());
            }
            builder.setStyle(style);
            builder.setContentTitle(context.getString(R.string.notification_content_title_mutliple_contacts));
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_alert_icon);
        } else {
            builder.setContentTitle(context.getString(R.string.notification_content_title_single_contact));
            builder.setContentText(contacts.get(0).getName());
            // A null photo falls back to the alert icon; a non-null one must be a BitmapDrawable
            // for the cast below.
            Drawable drawable = contacts.get(0).getPhoto();
            if (drawable != null) {
                largeIcon = ((BitmapDrawable) drawable).getBitmap();
            } else {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_alert_icon);
            }
        }
        builder.setLargeIcon(largeIcon);
        // All set, show the notification
        if (notificationManager != null) {
            notificationManager.notify(328047, builder.build());
        }
    }

    /**
     * Works in three phases, each in its own try so a failure shows a numbered toast. A failure in
     * phase one returns the empty list at once; failures in phases two and three skip only that
     * phase and keep what was already added. One person can appear twice, from a name match and
     * from a birthday row.
     */
    private ArrayList<Contact> findCelebratingContacts() {
        ArrayList<Contact> celebratingContacts = new ArrayList<>();
        // First get all contacts
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                null,
                null,
                null);
        // Phase one: every contact's id and display name; a null cursor leaves this list empty.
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
            return celebratingContacts;
        } finally {
            // Closed in finally so the cursor is released on the normal and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Second, get all names of today
        try {
            ArrayList<String> namesToday;
            Calendar calendar = Calendar.getInstance();
            // Two sources: names stored in the database for today, and names from
            // NameDayCalendar's tables, which pass through MainActivity.normalizeNames first.
            namesToday = NameDayCalendar.getNamesOnDate(calendar, databaseHelper);
            // and they need normalization
            ArrayList<String> nameDays;
            nameDays = NameDayCalendar.getNameDaysFromTables(calendar);
            nameDays = MainActivity.normalizeNames(nameDays);
            // now we have today's names. Compare them to contacts...
            for (Contact contact : contacts) {
                String name = contact.getName();
                if (name != null) {
                    // Upper-casing and removing accents before splitting on single spaces lets
                    // each word be compared exactly; a first and last name give two words, and
                    // either one matching is enough.
                    name = NameDayCalendar.removeAccents(name.toUpperCase());
                    String[] substrings = name.split(" ");
                    for (String substring : substrings) {
                        // The break stops after the first matching word, so this phase adds a
                        // contact at most once.
                        if (namesToday.contains(substring) || nameDays.contains(substring)) {
                            // Found a name match with today's names, add contact
                            celebratingContacts.add(contact);
                            // Stop searching
                            break;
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
            // Today's date is read once, outside the row loop.
            if (results.getCount() > 0) {
                Calendar calendar = Calendar.getInstance();
                int todayMonth = calendar.get(Calendar.MONTH);
                int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
                int todayYear = calendar.get(Calendar.YEAR);
                while (results.moveToNext()) {
                    String contactBirthDayString = results.getString(bDayIndex);
                    // Both "2016-07-21" and "--02-28" have '-' at index 4, and other forms,
                    // null or shorter strings are skipped.
                    if (contactBirthDayString != null && contactBirthDayString.length() > 4 && contactBirthDayString.charAt(4) == '-') {
                        // Contact has birthday date
                        String contactName = results.getString(nameIndex);
                        String contactId = results.getString(contactIdIndex);
                        int birthdayMonth;
                        int birthdayDay;
                        int age;
                        // The yearless form keeps the month at indices 2-3 and the day at 5-6; the
                        // full form has year 0-3, month 5-6, day 8-9.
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
                            // Age is a difference of calendar years only: a birth year eight less
                            // than the current year gives 8.
                            age = todayYear-birthdayYear;
                        }
                        Drawable drawable;
                        // The photo is loaded for each birthday row before the date test; without
                        // one, the bundled contact drawable is used, through the API 21
                        // getDrawable where available.
                        Bitmap bitmap = loadContactPhoto(contactId);
                        if (bitmap == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                drawable = context.getDrawable(R.drawable.contact);
                            } else {
                                //noinspection deprecation
                                drawable = context.getResources().getDrawable(R.drawable.contact);
                            }
                        } else {
                            drawable = new BitmapDrawable(context.getResources(), bitmap);
                        }
                        // Calendar.MONTH is zero-based, so a stored month 7 becomes 6, which is
                        // what MONTH reports in July; day and corrected month must both equal
                        // today.
                        if (todayDay == birthdayDay && todayMonth == birthdayMonth-1) {
                            // Age 0 covers an unknown year and a birth year equal to the current
                            // one, and gets no age suffix; age 1 has its own suffix; other ages
                            // are appended as a number.
                            if (age == 0) {
                                celebratingContacts.add(new Contact(contactId,
                                        "Γενέθλια, " + contactName, drawable));
                            } else if (age == 1) {
                                celebratingContacts.add(new Contact(contactId,
                                        "Γενέθλια, " + contactName + " (Ενός χρόνου)", drawable));
                            } else {
                                celebratingContacts.add(new Contact(contactId,
                                        "Γενέθλια, " + contactName + " ("+age+" χρονών)", drawable));
                            }
                        }
                    }
                }
            }
            results.close();
        } catch (Exception ignore) {
            Toast.makeText(context, "error 003", Toast.LENGTH_SHORT).show();
        }
        return celebratingContacts;
    }
}
