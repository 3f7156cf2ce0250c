/*
 * Screen for looking up name days by date or by name, using a DatabaseHelper copied into place in
 * onCreate and the NameDayCalendar lookups. onCreate sizes the layout for large screens, applies
 * the saved background and wires the name field. Each search button then shows its results in an
 * AlertDialog. Picking a date result broadcasts it under the "calendar" action and closes the
 * screen.
 */
package george.android.eortologioAlpha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class SearchActivity extends AppCompatActivity {
    /**
     * Created in onCreate after the copy check and read by both search handlers.
     */
    DatabaseHelper database;
    SharedPreferences preferences;
    Context appContext;
    /**
     * Captured once in onCreate, so name searches compare dates against the moment the screen
     * opened.
     */
    Calendar today;
    /**
     * Packs the year, zero-based month and day into a local "calendar" broadcast that reaches
     * receivers in this process registered for that action.
     */
    void sendCalendarBroadcast(Calendar calendar) {
        Intent intent = new Intent( "calendar" );
        intent.putExtra ("year", calendar.get(Calendar.YEAR));
        intent.putExtra ("month", calendar.get(Calendar.MONTH));
        intent.putExtra ("day", calendar.get(Calendar.DAY_OF_MONTH));
        LocalBroadcastManager.getInstance(this).sendBroadcast( intent );
    }

    //checks if the screen size is large or xlarge
    public static boolean isLargeScreen(Context context) {
        // Masks the size bits of screenLayout. The large and xlarge constants are above small and
        // normal, so >= LARGE matches both.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

    }

    //sets the appropriate background image and status bar color according to current graphic option
    private void applyBackground(int gr){
        ConstraintLayout layout = findViewById(R.id.searchLayout);
        // Values 1 to 4 choose wood, marble, grass and nexus, and any other value falls back to
        // wood. Only marble sets the light status bar flag (dark icons); every other case resets
        // the flags to 0.
        switch(gr) {
            case 3:
                layout.setBackgroundResource(R.drawable.background_grass);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setSystemUiVisibility(0);
                }
                break;
            case 2:
                if(isChristmasSeason()){
                    layout.setBackgroundResource(R.drawable.background_marble_christmas);
                } else {
                    layout.setBackgroundResource(R.drawable.background_marble);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                break;
            case 1:
                if(isChristmasSeason()){
                    layout.setBackgroundResource(R.drawable.background_wood_christmas);
                } else {
                    layout.setBackgroundResource(R.drawable.background_wood);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setSystemUiVisibility(0);
                }
                break;
            case 4:
                layout.setBackgroundResource(R.drawable.background_nexus);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setSystemUiVisibility(0);
                }
                break;
            default:
                layout.setBackgroundResource(R.drawable.background_wood);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layout.setSystemUiVisibility(0);
                }
        }
        layout.invalidate();
    }

    //checks if current date is within xmas season
    private boolean isChristmasSeason(){
        // The season runs from 15 November through 6 January: 14 November gives false, 20 December
        // true, 6 January true and 7 January false.
        Calendar calendar = Calendar.getInstance();
        if(calendar!=null){
            int day = calendar.get(Calendar.DATE);
            int month = calendar.get(Calendar.MONTH);
            if(month==Calendar.NOVEMBER && day >= 15) return true;
            else if(month==Calendar.DECEMBER)return true;
            else return (month == Calendar.JANUARY && day < 7);
        }
        return false;
    }

    public void holidaysButtonClicked(@SuppressWarnings("UnusedParameters") View view) {
        // finish() runs before HolidaysActivity starts, so this screen leaves the back stack.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Intent intent = new Intent(this, HolidaysActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void mainButtonClicked(@SuppressWarnings("UnusedParameters") View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        appContext = getApplicationContext();

        // On large screens the layout becomes a fixed 400x650 dp panel, converted to pixels as dp
        // × density + 0.5 so the result rounds; density 2.0 gives 800x1300 px. View.setForeground
        // exists from Marshmallow on, so the border is drawn only there.
        if(isLargeScreen(appContext)){
            View view = findViewById(R.id.searchLayout);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            final float scale = appContext.getResources().getDisplayMetrics().density;
            params.width = (int) (400 * scale + 0.5f);
            params.height = (int) (650 * scale + 0.5f);
            view.setBackgroundColor(0x00000000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setForeground(getDrawable(R.drawable.black_border));
            }
            view.setLayoutParams(params);
        }

        //set background image
        preferences = getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);
        // With no saved GRAPHIC value the default is 1, the wood background.
        int gr = preferences.getInt("GRAPHIC", 1);
        applyBackground(gr);

        today = Calendar.getInstance();
        database = new DatabaseHelper(this);
        // The bundled database must be in place before any search, so an IOException is rethrown
        // as an Error.
        try {
            database.copyDatabaseIfMissing();
            Log.i("Eortologio", "Database opened");
        } catch (IOException e) {
            throw new Error(e.toString());
        }
        TextView searchEditText = findViewById(R.id.searchByNameEditText);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

    }

    /**
     * Reads the picked date and fetches all names for it. When any exist, it shows them
     * comma-separated in a dialog titled with weekday, day, month and year.
     */
    public void searchByDateButtonClicked(@SuppressWarnings("UnusedParameters") View view) {
        DatePicker picker = findViewById(R.id.searchLayoutDatePicker);
        Calendar calendar = Calendar.getInstance();
        // This set call changes only year, month and day; the time of day stays as now.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        final ArrayList<String> nameDayList = NameDayCalendar.getAllNamesOnDate(calendar, database);
        if (nameDayList != null) {
            // A list prints as "[A, B]", so stripping the brackets leaves "A, B"; an empty list
            // gives "" and no dialog opens.
            String listString = nameDayList.toString().replace("[", "").replace("]", "");
            if(listString.length() != 0) {
                // the_day is indexed by DAY_OF_WEEK (1 for Sunday to 7) and of_month by the
                // zero-based MONTH. Close only dismisses, while the go button hands this calendar
                // to CalendarDayClickListener.
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getStringArray(R.array.the_day)[calendar.get(Calendar.DAY_OF_WEEK)] + ", "
                                + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                                + getResources().getStringArray(R.array.of_month)[calendar.get(Calendar.MONTH)] + " "
                                + String.valueOf(calendar.get(Calendar.YEAR)))
                        .setMessage(listString)
                        .setPositiveButton(getString(R.string.close_button), new CloseDialogListener(this))
                        .setNegativeButton(R.string.go_button, new CalendarDayClickListener(this, calendar))
                        .show();
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void searchByNameButtonClicked(@SuppressWarnings("UnusedParameters") View view) {
        TextView editText = findViewById(R.id.searchByNameEditText);
        DatePicker picker = findViewById(R.id.searchLayoutDatePicker);
        if (editText.length() != 0) {
            String name = editText.getText().toString().trim();
            String dataToDisplay = "";
            //first check the name en masse
            Calendar calendar = NameDayCalendar.getFeastDateByName(name, picker.getYear());
            // compareTo returns -1 when the feast is before today, so the lookup runs again for
            // the next year. If that second lookup returns null, no fixed date is listed.
            if (calendar != null && calendar.compareTo(today) == -1)
                calendar = NameDayCalendar.getFeastDateByName(name, picker.getYear() + 1);
            if (calendar != null) {
                dataToDisplay = dataToDisplay.concat( getResources().getStringArray(R.array.the_day)[calendar.get(Calendar.DAY_OF_WEEK)] + ", "
                        + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + " "
                        + getResources().getStringArray(R.array.of_month)[calendar.get(Calendar.MONTH)] + " "
                        + String.valueOf(calendar.get(Calendar.YEAR)) + "\n");
            }
            ArrayList<String> dayList = NameDayCalendar.getNameDaysByName(name, database);
            if (dayList.size() != 0) {
                for (String dayListItem : dayList) {
                    // Characters 0–1 are parsed as the day and the text from index 3 on as the
                    // month; for "05x11", dd is 5 and mm 11. mm goes to set unchanged as the
                    // Calendar month, and non-digit text throws NumberFormatException.
                    int dd= Integer.valueOf(dayListItem.substring(0, 2));
                    int mm= Integer.valueOf(dayListItem.substring(3));
                    Calendar dayCal = Calendar.getInstance();
                    dayCal.set(picker.getYear(), mm, dd);
                    // A date before today moves a year ahead. A date on today's day stays, because
                    // dayCal carries the click time, which is later than today's.
                    if(dayCal.compareTo(today) == -1) {
                        dayCal.add(Calendar.YEAR, 1);
                    }
                    dataToDisplay = dataToDisplay .concat(getResources().getStringArray(R.array.the_day)[dayCal.get(Calendar.DAY_OF_WEEK)] + ", "
                            + String.valueOf(dayCal.get(Calendar.DAY_OF_MONTH)) + " "
                            + getResources().getStringArray(R.array.of_month)[dayCal.get(Calendar.MONTH)] + " "
                            + String.valueOf(dayCal.get(Calendar.YEAR)) + "\n");
                }
            }
            // Any fixed or database match makes this text non-empty.
            if (dataToDisplay.length() > 0) {
                new AlertDialog.Builder(this)
                        .setTitle(name)
                        .setMessage(dataToDisplay)
                        .setPositiveButton("OK", new ResultsDismissListener(this))
                        .show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.failure_alert_title)
                        .setMessage(getString(R.string.name_not_found_alert_text) + name)
                        .setPositiveButton("OK", new NotFoundDismissListener(this))
                        .show();
            }
        }
    }
}
