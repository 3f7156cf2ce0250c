/*
 * Home-screen widget that shows today's weekday, day, month and name list, plus a contact
 * indicator. onUpdate stores the context and builds the database that the private helpers read, so
 * those helpers depend on onUpdate having run first. hasCelebrationToday checks each word of a
 * contact's name against today's names, then checks contacts' birthdays.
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
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class SmallWidgetAdapter extends AppWidgetProvider {

    /**
     * Assigned at the start of onUpdate; the helper methods read it instead of taking it as a
     * parameter.
     */
    Context context;
    SharedPreferences preferences;
    private DatabaseHelper database;

    // Returns a cursor over the birthday events of all contacts.
    private Cursor queryContactEvents() {
        Uri uri = ContactsContract.Data.CONTENT_URI;
        String projection[] = new String[]{
                ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Event.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.START_DATE};
        // MIMETYPE is bound through the ? argument to the Event item type, while the birthday TYPE
        // constant is joined into the SQL text. Together they keep only birthday Event rows.
        String selection = ContactsContract.Data.MIMETYPE + "= ? AND " +
                ContactsContract.CommonDataKinds.Event.TYPE + "=" +
                ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;
        String selectionArgs[] = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};

        return context.getContentResolver().query(
                uri,
                projection,
                selection,
                selectionArgs,
                null);
    }

    /**
     * Returns true at the first match: a contact's name word found among today's names, or a
     * birthday on today's month and day. A failure while reading contacts returns false at once,
     * but a failure in the name pass still lets the birthday pass run.
     */
    private boolean hasCelebrationToday(){
        Cursor cur = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        ArrayList<Contact> contactList = new ArrayList<>();
        try {
            if (cur!=null) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    contactList.add(new Contact(id, name));
                }
                if (cur != null) {
                    cur.close();
                }
            }
        }catch (Exception e){
            Toast.makeText(context, "error 001", Toast.LENGTH_SHORT).show();
            if (cur != null) {
                cur.close();
            }
            return false;
        }
        ArrayList<String> todaysNames=new ArrayList<>();
        try {
            Calendar now = Calendar.getInstance();
            ArrayList<String> nameDayList = NameDayCalendar.getNamesOnDate(now, database);
            ArrayList<String> calNamesList = NameDayCalendar.getNameDaysFromTables(now);
            // Names from the tables pass through MainActivity.normalizeNames before comparison;
            // names from the database are compared as returned.
            todaysNames = MainActivity.normalizeNames(calNamesList);
            for (Contact contact:contactList) {
                String name = contact.getName();
                if(name!=null) {
                    // Each name is uppercased, stripped of accents and split on spaces, so every
                    // word is tested on its own; contacts with a null name are skipped.
                    String[] contactNames = NameDayCalendar.removeAccents(name.toUpperCase()).split(" ");
                    for (String cName : contactNames) {
                        if (nameDayList.contains(cName) || todaysNames.contains(cName)) {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            Toast.makeText(context, "error 002", Toast.LENGTH_SHORT).show();
        }

        try {
            Cursor contactCursor = queryContactEvents();
            // Let's examine each contact
            int dateIndex = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);
            int nameIndex = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME);
            int idIndex = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID);
            int count = contactCursor.getCount();
            if (count > 0) {
                Calendar now = Calendar.getInstance();
                while (contactCursor.moveToNext()) {
                    String dateString = contactCursor.getString(dateIndex);
                    // Only dates with a dash at index 4 are parsed. That covers "1990-03-25"
                    // (month at 5–6, day at 8–9) and the yearless "--03-25" (month at 2–3, day at
                    // 5–6).
                    if (dateString != null && dateString.length() > 4 && dateString.charAt(4) == '-') {
                        String contactName = contactCursor.getString(nameIndex);
                        String contactId = contactCursor.getString(idIndex);
                        int month = dateString.charAt(0)=='-'?Integer.valueOf(dateString.substring(2,4)):Integer.valueOf(dateString.substring(5,7));
                        int day = dateString.charAt(0)=='-'?Integer.valueOf(dateString.substring(5,7)):Integer.valueOf(dateString.substring(8,10));
                        int year = 0;
                        if(dateString.charAt(0)!='-'){
                            year =	Integer.valueOf(dateString.substring(0,4));
                        }
                        else{
                            year=now.get(Calendar.YEAR);
                        }
                        // The text month is 1-based and Calendar.MONTH is 0-based, hence month-1;
                        // "--03-25" matches on 25 March.
                        if(now.get(Calendar.DAY_OF_MONTH) == day && now.get(Calendar.MONTH)==month-1)
                        {
                            contactCursor.close();
                            return true;
                        }
                    }
                }
            }
            contactCursor.close();
        }
        catch (Exception e){
            Toast.makeText(context, "error 003", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onUpdate(Context m_context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context = m_context;

        final Calendar now = Calendar.getInstance();
        //construct database
        database = new DatabaseHelper(m_context);
        try {
            database.copyDatabaseIfMissing();
        } catch (IOException e) {
            // A failed copy is rethrown as an Error, so no widget is updated.
            throw new Error("Unable to create database");
        }
        ArrayList<String> namesList=NameDayCalendar.getAllNamesOnDate(now, database);
        if(namesList != null) {
            String listString;
            listString = namesList.toString().replace("[", "").replace("]", "");

            // When getAllNamesOnDate finds no names, NameDayCalendar2.getAllDayNames fills the
            // text; if that is empty too, the no-celebrations string is used.
            if(listString.length()==0)
            {
                listString = NameDayCalendar2.getAllDayNames(now, database).toString().replace("[", "").replace("]", "");
            }
            // The comma count is the length lost when commas are removed. More than 7 commas (over
            // 8 names) allows a cut, and a list with no comma at or after index 60 stays whole.
            int comma_count = listString.length() - listString.replace(",","").length();
            // shorten long lists at the first comma after 60 characters
            if(comma_count+1>8) {
                int ind =listString.indexOf(",",60);
                if (ind != -1) {
                    listString=listString.substring(0,ind);
                    listString=listString.concat("...");
                }
            }
            if(listString.length()==0){
                listString= context.getString(R.string.no_celebrations_today);
            }
            // update every widget
            for (int widgetId : appWidgetIds) {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.small_widget_layout);

                //add back intent
                Intent backIntent = new Intent(context, MainActivity.class);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same
                // PendingIntent. It opens MainActivity in a new task and clears the activities
                // above it.
                PendingIntent pendingBackIntent = PendingIntent.getActivity(context,0,backIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.widget_back_layout,pendingBackIntent);

                remoteViews.setTextViewText(R.id.widget_names, listString);
                // Day names are indexed by DAY_OF_WEEK (1 for Sunday to 7) and month names by the
                // zero-based MONTH.
                remoteViews.setTextViewText(R.id.widget_day_of_week, context.getResources().getStringArray(R.array.the_day)[now.get(Calendar.DAY_OF_WEEK)]);
                remoteViews.setTextViewText(R.id.widget_day, String.valueOf(now.get(Calendar.DAY_OF_MONTH)));
                remoteViews.setTextViewText(R.id.widget_month, context.getResources().getStringArray(R.array.of_month)[now.get(Calendar.MONTH)]);
                preferences = context.getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);

                // The indicator shows only when contacts can be read, CONTACTS_ALERT is on
                // (default false) and hasCelebrationToday is true. Contacts count as readable
                // below Marshmallow or when the permission is granted. Short-circuiting skips the
                // contacts queries otherwise, and the check repeats for each widget id.
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        && preferences.getBoolean("CONTACTS_ALERT", false) && hasCelebrationToday()){
                    remoteViews.setViewVisibility(R.id.contact_indicator, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.contact_indicator, View.INVISIBLE);
                }

                // Update the view
                appWidgetManager.updateAppWidget(widgetId, remoteViews);
            }
        }
    }

}
