/*
 * Shows a three-page pager of yesterday, the chosen day and tomorrow, filled through
 * NameDayCalendar, NameDayCalendar2 and MoonPhase from a database that DatabaseHelper copies in,
 * and matches device contacts against today's names and birthdays. onCreate copies or refreshes
 * the database, applies the saved background, builds the pager through showDate and registers a
 * local "calendar" receiver that onDestroy removes. Settings live in the MAIN_SETTINGS
 * preferences, which the options menu, the volume-key handler and the notification scheduler all
 * read. Day navigation builds a new DayPagerAdapter from the yesterday, today and tomorrow fields,
 * so those fields must be set before the adapter is attached.
 */
package george.android.eortologioAlpha;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

// Η κυρίως κλάση activity

public class MainActivity extends AppCompatActivity
{	// Μεταβλητές μέλη

	/**
	 * Rebuilt on every press of the options button; its items are read by position 0, 1 and 2, not
	 * by id.
	 */
	PopupMenu optionsMenu;

	/**
	 * yesterday, today and tomorrow feed the three pager pages; currentDate is what
	 * isNotCurrentDay compares against, set in onCreate rather than read from the clock on each
	 * call.
	 */
	Calendar yesterday,today,tomorrow,currentDate;

	DatabaseHelper dbHelper;

	/**
	 * Starts false in onCreate and is set true by resetToToday before the adapter is replaced.
	 */
	Boolean pendingToday;

	ViewPager viewPager;

	PagerAdapter pagerAdapter;

	/**
	 * Tried in order for each contact birthday string, and the first that parses wins, so order
	 * matters: the first seven carry a year, and loadContactEvents treats position eight onward as
	 * year-less. Adding or reordering entries must keep that split in step with the counter check
	 * there.
	 */
	@SuppressLint("ConstantLocale")
	private static final SimpleDateFormat[] dateFormats = {

			new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()),
			new SimpleDateFormat("yyyyMMdd",Locale.getDefault()),
			new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault()),
			new SimpleDateFormat("yy-MM-dd",Locale.getDefault()),
			new SimpleDateFormat("yyMMdd",Locale.getDefault()),
			new SimpleDateFormat("yy.MM.dd",Locale.getDefault()),
			new SimpleDateFormat("yy/MM/dd",Locale.getDefault()),
			new SimpleDateFormat("MM-dd",Locale.getDefault()),
			new SimpleDateFormat("--MM-dd",Locale.getDefault()),
			new SimpleDateFormat("MMdd",Locale.getDefault()),
			new SimpleDateFormat("MM/dd",Locale.getDefault()),
			new SimpleDateFormat("MM.dd",Locale.getDefault())};

	SharedPreferences prefs;

	Context appContext;

	/**
	 * Built at field initialisation with this activity; registered for the local "calendar" action
	 * in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver calendarReceiver = new DateChangeReceiver(this);

	/**
	 * Holds exactly three pages: position 0 is yesterday, 1 is the today field through
	 * CurrentDayFragment, 2 is tomorrow. Each page is built from the Calendar fields when
	 * requested, so a new adapter must be created after those fields change.
	 */
	private class DayPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
	{
		DayPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public Fragment getItem(int position)
		{
			switch(position)
			{
				case 0:
					return DayInfoFragment.newInstance(getDayName(yesterday),getDayOfMonth(yesterday),getMonthName(yesterday),getDayCode(yesterday),getNameDays(yesterday),getEvents(yesterday),isNotCurrentDay(yesterday));

				case 1:
					return CurrentDayFragment.newInstance(getDayName(today),getDayOfMonth(today),getMonthName(today),getDayCode(today),getNameDays(today),getEvents(today),isNotCurrentDay(today));

				case 2:
					return DayInfoFragment.newInstance(getDayName(tomorrow),getDayOfMonth(tomorrow),getMonthName(tomorrow),getDayCode(tomorrow),getNameDays(tomorrow),getEvents(tomorrow),isNotCurrentDay(tomorrow));

				default:
					// Not reached for positions the pager requests, since getCount caps them at
					// three.
					return null;
			}}}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		appContext = getApplicationContext();

		// On tablets the root layout is sized to a fixed 400 by 650 density-independent box; on
		// phones orientation is locked to portrait instead.
		if(isTablet(appContext))
		{	// Ρύθμιση μεγέθους
			View v = findViewById(R.id.masterLayout);

			ViewGroup.LayoutParams params = v.getLayoutParams();

			final float scale = appContext.getResources().getDisplayMetrics().density;

			// Converts dp to px with rounding: at density 2.0, 400 becomes 800.5 and truncates to
			// 800, and 650 becomes 1300.
			params.width = (int)((400 * scale) + 0.5f);

			params.height = (int)((650 * scale) + 0.5f);

			v.setBackgroundColor(0);

			// View.setForeground needs API 23, so older tablets get the fixed size without the
			// border.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				v.setForeground(getDrawable(R.drawable.black_border));

			v.setLayoutParams(params);}

		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Κλείδωμα οθόνης

		prefs = getSharedPreferences("MAIN_SETTINGS",MODE_PRIVATE);

		dbHelper = new DatabaseHelper(this);

		// Runs before the version check so a first launch has a database even if the package
		// version cannot be read; an IOException here is rethrown as an Error and stops the
		// activity.
		try
		{dbHelper.copyDatabaseIfMissing();

			Log.i("Eortologio","Database opened");}

		catch(IOException error){throw new Error(error.toString());}
		// Έλεγχος για να δει αν βρίσκει ίδια έκδοση

		int currentVersion = 0;

		// If package info cannot be read, currentVersion stays 0 and the refresh below does not
		// run.
		try
		{PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

			currentVersion = pInfo.versionCode;}

		catch(PackageManager.NameNotFoundException error){error.printStackTrace();}

		// A stored version lower than the installed one, for example 5 against 6, deletes the
		// database and copies it again, then stores 6 so the refresh runs once per upgrade; the
		// default 0 means a fresh install also refreshes.
		if(prefs.getInt("PREVIOUS_VERSION",0) < currentVersion)
		{	// Η πρόσφατα εγκατασταμένη είναι νεότερη έκδοση
			try
			{dbHelper.deleteDatabase();

				dbHelper.copyDatabaseIfMissing();

				Log.i("Eortologio","Database deleted and recreated because newer version was found");}

			catch(IOException error){throw new Error(error.toString());}

			prefs.edit().putInt("PREVIOUS_VERSION",currentVersion).apply();

			Log.i("Eortologio","Database was updated successfully");}

		// Background choice 1 is used when nothing has been saved.
		applyBackground(prefs.getInt("GRAPHIC",1));

		currentDate = Calendar.getInstance();

		pendingToday = false;

		// Διαχείριση ViewPager και Διαφανειών (Fragments)

		viewPager = findViewById(R.id.viewpager);			// Σύνδεση

		viewPager.setPageTransformer(true,new FadeScalePageTransformer());	// Επιλογή PageTransformer

		// showDate uses viewPager, so it must follow the findViewById above.
		showDate(currentDate);								// Δείξε την ημερομηνία

		viewPager.setOnPageChangeListener(new PageChangeListener(this));	// Διαχείριση αλλαγών σελίδας

		// Καταχώρηση δέκτη για τα μηνύματα "calendar"
		LocalBroadcastManager.getInstance(this).registerReceiver(calendarReceiver,new IntentFilter("calendar"));

		// Posting defers the widget refresh until after onCreate has returned to the main loop.
		new Handler().post(new UpdateWidgetsRunnable(this));

		// Contacts are scanned only when the user has turned the alert on. From API 23 the
		// permission is checked at runtime and a non-cancelable dialog asks for it; below that the
		// scans run directly.
		if(prefs.getBoolean("CONTACTS_ALERT",false))
		{if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
			new AlertDialog.Builder(this).setTitle(R.string.permissions_required_alert_title).setMessage(R.string.permissions_required_alert_message).setCancelable(false).setPositiveButton(android.R.string.ok,new ContactsPermissionListener(MainActivity.this)).setNegativeButton(android.R.string.cancel,new ContactsAlertCancelListener(MainActivity.this)).show();

			else
			{loadContacts();

				loadContactEvents();}}}

	@Override
	protected void onDestroy()
	{super.onDestroy();

		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(calendarReceiver);}

	/**
	 * Handles only request code 23984; a grant turns the contact alert on and runs both contact
	 * scans at once. An empty grantResults, as after a dismissed request, leaves settings
	 * unchanged.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults)
	{switch(requestCode)
		{case 23984:
			// ΕΛΕΓΧΟΙ ΔΕΔΟΜΕΝΩΝ ΕΠΑΦΩΝ
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{prefs.edit().putBoolean("CONTACTS_ALERT",true).apply();

				loadContacts();

				loadContactEvents();}}}

	/**
	 * Returns the contact's photo from its photo sub-directory, or null when the cursor is null,
	 * has no row or holds a null blob. id must be numeric, since Long.valueOf throws otherwise;
	 * the finally block closes the cursor on every path.
	 */
	private Bitmap loadContactPhoto(String id)
	{	// Ανάγνωση φωτογραφίας επαφής

		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.valueOf(id));

		Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

		Cursor cursor = this.getContentResolver().query(photoUri,new String[]{ContactsContract.Contacts.Photo.PHOTO},null,null,null);

		if(cursor == null) return null;
		else
			try
			{	if(cursor.moveToFirst())
				{	byte[] data = cursor.getBlob(0);

					if(data != null) return BitmapFactory.decodeStream(new ByteArrayInputStream(data));

					else return null;
				}

				else return null;}

			finally
			{cursor.close();}}

	/**
	 * Unpadded day number, so the fifth gives "5".
	 */
	private String getDayOfMonth(Calendar time)
	{return String.valueOf(time.get(Calendar.DAY_OF_MONTH));}

	/**
	 * Upper-cases each name and then strips accents, the same order loadContacts applies to
	 * contact names, so contains() compares like with like. toUpperCase uses the default locale,
	 * and the input list is left unchanged.
	 */
	protected static ArrayList<String> normalizeNames(ArrayList<String> nameList)
	{
		ArrayList<String> normalizedList = new ArrayList<>();

		for(String name : nameList)
			normalizedList.add(NameDayCalendar.removeAccents(name.toUpperCase()));

		return normalizedList;}

	/**
	 * Opens a non-cancelable 24-hour picker preset to the current time; the chosen menu item is
	 * handed to both button listeners so either path can update it.
	 */
	void showTimePicker(final MenuItem selectedItem)
	{	// Χρονοδιακόπτης

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		View dialogView = View.inflate(appContext,R.layout.time_picker_layout,null);

		final TimePicker picker = dialogView.findViewById(R.id.timePicker);

		picker.setIs24HourView(true);

		final Calendar now = Calendar.getInstance();

        // Χρησιμοποίηση διαφορετικών μεθόδων ανάλογα με τη διαθέσιμη έκδοση Android
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{picker.setHour(now.get(Calendar.HOUR_OF_DAY));

			picker.setMinute(now.get(Calendar.MINUTE));}

		else
		{picker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));

			picker.setCurrentMinute(now.get(Calendar.MINUTE));}

		//noinspection ConstantConditions
		dialog.setView(dialogView).setPositiveButton(android.R.string.ok,new TimePickConfirmListener(this,picker,selectedItem)).setNegativeButton(android.R.string.cancel,new NotificationCancelListener(this,selectedItem));

		dialog.setTitle(R.string.time_picker_dialog_title);

		dialog.setCancelable(false);

		dialog.create();

		dialog.show();}

	/**
	 * Reads a boolean resource, so the result depends on which resource qualifier matches the
	 * device.
	 */
	public static boolean isTablet(Context context)
	{return context.getResources().getBoolean(R.bool.isTablet);}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7, so the_day needs at least eight entries with index
	 * 0 unused.
	 */
	private String getDayName(Calendar time)
	{return getResources().getStringArray(R.array.the_day)[time.get(Calendar.DAY_OF_WEEK)];}

	/**
	 * MONTH is zero-based, so the_month is indexed from 0 for January to 11 for December.
	 */
	private String getMonthName(Calendar time)
	{return getResources().getStringArray(R.array.the_month)[time.get(Calendar.MONTH)];}

	/**
	 * Maps the saved choice to a background; only wood and marble have Christmas variants. Marble
	 * sets the light status bar flag for dark icons, and every other branch writes 0 so that flag
	 * is cleared when switching away from marble. Unknown values fall back to plain wood.
	 */
	void applyBackground(int selectedBG)
	{	// Εφαρμογή επιλεγμένου φόντου

		ConstraintLayout masterLayout = findViewById(R.id.masterLayout);

		switch(selectedBG)
		{case 1:
			// Ξύλινο φόντο
			// Άλλαξε το φόντο ανάλογα με την εποχή
			if(isChristmasSeason())
				masterLayout.setBackgroundResource(R.drawable.background_wood_christmas);

			else masterLayout.setBackgroundResource(R.drawable.background_wood);

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) masterLayout.setSystemUiVisibility(0);

			break;

			case 2:
				// Μάρμαρο
				// Άλλαξε το φόντο ανάλογα με την εποχή
				if(isChristmasSeason()) masterLayout.setBackgroundResource(R.drawable.background_marble_christmas);

				else masterLayout.setBackgroundResource(R.drawable.background_marble);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) masterLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

				break;

			case 3:
				// Γρασίδι
				masterLayout.setBackgroundResource(R.drawable.background_grass);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) masterLayout.setSystemUiVisibility(0);

				break;

			case 4:
				// Nexus
				masterLayout.setBackgroundResource(R.drawable.background_nexus);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) masterLayout.setSystemUiVisibility(0);

				break;

			default:
				// Προεπιλογή
				masterLayout.setBackgroundResource(R.drawable.background_wood);

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) masterLayout.setSystemUiVisibility(0);

				break;}

		// Forces a redraw with the new background.
		masterLayout.invalidate();}

	/**
	 * True from 15 November through 6 January inclusive: 6 January gives true, while 7 January and
	 * 14 November give false.
	 */
	private boolean isChristmasSeason()
	{	// Επέστρεψε αληθές αν είμαστε στην περίοδο των Χριστουγέννων

		Calendar currentDate = Calendar.getInstance();

		if(currentDate != null)
		{	int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);

			int currentMonth = currentDate.get(Calendar.MONTH);

			return ((currentMonth == Calendar.NOVEMBER && currentDay >= 15) || (currentMonth == Calendar.DECEMBER) || (currentMonth == Calendar.JANUARY && currentDay < 7));}

		else return false;}

	private int getDayCode(Calendar time)
	{	// Υπολόγισε τη φάση της σελήνης στην ημερομηνία επιλογής ως ένα ακέραιο αριθμό

		// MoonPhase counts months from 1, Calendar from 0.
		return MoonPhase.calculateMoonPhase(time.get(Calendar.YEAR),time.get(Calendar.MONTH) + 1,time.get(Calendar.DAY_OF_MONTH));}

	private ArrayList<String> getNameDays(Calendar time)
	{	// Απόκτησε τα ονόματα της ημέρας
		return NameDayCalendar.getAllNamesOnDate(time,dbHelper);}

	private ArrayList<String> getEvents(Calendar time)
	{	// Απόκτησε τα γεγονότα της ημέρας
		return NameDayCalendar2.getAllDayNames(time,dbHelper);}

	/**
	 * Compares day, month and year with the currentDate field; any single difference gives true.
	 */
	private boolean isNotCurrentDay(Calendar time)
	{	// Έλεγχος για να δούμε αν η ημερομηνία είναι η τρέχουσα
		if(currentDate.get(Calendar.MONTH) != time.get(Calendar.MONTH) || currentDate.get(Calendar.DAY_OF_MONTH) != time.get(Calendar.DAY_OF_MONTH) || currentDate.get(Calendar.YEAR) != time.get(Calendar.YEAR)) return true;

		return false;}

	/**
	 * Clones the argument three times so the day offsets never change the caller's Calendar, then
	 * attaches a new adapter and centres on page 1. Calendar.add carries across month and year
	 * ends, so the last day of a month rolls into the next.
	 */
	final void showDate(final Calendar time)
	{	// Εμφάνιση πληροφοριών της ημερομηνίας

		yesterday = (Calendar) time.clone();
		yesterday.add(Calendar.DAY_OF_MONTH,-1);

		today = (Calendar) time.clone();

		tomorrow = (Calendar) time.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH,1);

		// Ρύθμιση του ViewPager και του Adapter του
		pagerAdapter = new DayPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(1);}

	/**
	 * Posting defers the page move to a later turn of the main loop instead of running it inside
	 * the caller.
	 */
	final void goToPreviousDay()
	{	// Πήγαινε στην προηγούμενη ημερομηνία
		new Handler().post(new ShowPageZeroRunnable(this));}

	final void goToNextDay()
	{	// Πήγαινε στην επόμενη ημερομηνία
		new Handler().post(new ShowPageTwoRunnable(this));}

	/**
	 * Scans birthday data rows and collects the contacts whose birthday falls on today's day and
	 * month, labelling each with an age when a year is known, then opens one dialog if any
	 * matched. Any exception, including one from a null cursor, is swallowed and nothing is shown.
	 */
	final void loadContactEvents()
	{	// Εύρεση επαφών που έχουν γενέθλια σήμερα
		try
		{	ArrayList<Contact> birthdayContacts = new ArrayList<>();

			Cursor cursor = queryContactEvents();

			assert cursor != null;

			// Column indexes are resolved once, before the loop.
			int INDEX_DATE = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE);

			int INDEX_NAME = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);

			int INDEX_ID = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);

			if(cursor.getCount() > 0)
			{	Calendar today = Calendar.getInstance();

				Calendar birthDate = Calendar.getInstance();

				while(cursor.moveToNext())
				{	String dateString = cursor.getString(INDEX_DATE);

					// One-based position of the format being tried, used to detect the year-less
					// formats.
					int counter = 0;

					for(SimpleDateFormat format : dateFormats)

						try
						{counter++;

							// A parse failure throws, and the catch below moves on to the next
							// format. The first format that parses ends the search.
							birthDate.setTime(format.parse(dateString));

							// Οι μορφές από την όγδοη και μετά δεν περιέχουν έτος
							if(counter >= 8) birthDate.set(Calendar.YEAR,today.get(Calendar.YEAR));

							// The birth year plays no part in the match.
							if(today.get(Calendar.DAY_OF_MONTH) == birthDate.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH))
							{	String name = cursor.getString(INDEX_NAME);

								String id = cursor.getString(INDEX_ID);

								Bitmap photo = loadContactPhoto(id);

								Drawable photoDrawable;

								if(photo != null) photoDrawable = new BitmapDrawable(appContext.getResources(),photo);

								else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) photoDrawable = getDrawable(R.drawable.contact);

								else photoDrawable = getResources().getDrawable(R.drawable.contact);

								// When the parsed year differs from this year the age is appended:
								// one year less gives "(Ενός χρόνου)", ten years less gives "(10
								// χρονών)". Year-less formats were set to this year above, so
								// those contacts get the bare name.
								if(birthDate.get(Calendar.YEAR) != today.get(Calendar.YEAR)) if((today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)) == 1) birthdayContacts.add(new Contact(id,name + " (Ενός χρόνου)",photoDrawable));

								else birthdayContacts.add(new Contact(id,name + " (" + (today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)) + " χρονών)",photoDrawable));

								else birthdayContacts.add(new Contact(id,name,photoDrawable));}

							// Each data row is added at most once.
							break;}

						catch(Exception ignored)
						{}}}

			cursor.close();

			// A single dialog lists every match.
			if(birthdayContacts.size() > 0) new BirthdayContactsDialog(this,birthdayContacts);}

		catch(Exception ignored){}}

	/**
	 * Selects Data rows whose MIME type is the event item type, bound as an argument, and whose
	 * event type is birthday, inlined as a constant; a contact with several birthday rows yields
	 * several rows.
	 */
	private Cursor queryContactEvents()
	{	// Ερώτημα για τα γενέθλια των επαφών
		Uri uri = ContactsContract.Data.CONTENT_URI;

		String[] projection = new String[]{ContactsContract.Contacts.DISPLAY_NAME,ContactsContract.Data.CONTACT_ID,ContactsContract.CommonDataKinds.Event.START_DATE};

		String selectionName = ContactsContract.Data.MIMETYPE + "= ? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=" + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY;

		String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE};

		return getContentResolver().query(uri,projection,selectionName,selectionArgs,null);}

	/**
	 * Reads the saved time, defaulting to 10:00, and passes it as the HOUR and MINUTES extras to a
	 * service that sets the alarm.
	 */
	final void scheduleNotification()
	{Intent intent = new Intent(getApplicationContext(),NotificationAlarmActivator.class);

		int notificationHour = prefs.getInt("NOTIFICATION_HOUR",10);

		int notificationMinute = prefs.getInt("NOTIFICATION_MINUTE",0);

		intent.putExtra("HOUR",notificationHour);

        intent.putExtra("MINUTES",notificationMinute);

		// Ενεργοποίηση υπηρεσίας που με τη σειρά της ενεργοποιεί το alarm
		startService(intent);}

	/**
	 * Refreshes both widget providers by calling their onUpdate directly with every placed id; a
	 * provider with no placed widgets is skipped.
	 */
	final void updateWidgets()
	{	// Ανανέωση όλων των widgets
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this,SmallWidgetAdapter.class));

		if(appWidgetIds.length > 0) new SmallWidgetAdapter().onUpdate(this,appWidgetManager,appWidgetIds);

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this,BigWidgetAdapter.class));

		if(appWidgetIds.length > 0) new BigWidgetAdapter().onUpdate(this,appWidgetManager,appWidgetIds);}

	/**
	 * Only yesterday and today are reassigned here, with yesterday taking the previous today, and
	 * tomorrow is left as it was; the page move is posted so it runs after the new adapter is
	 * attached.
	 */
	private void resetToToday()
	{pendingToday = true;
		// Εμφάνισε τα σύγχρονα δεδομένα
		yesterday = (Calendar) today.clone();
		today = Calendar.getInstance();
		// Ρύθμιση του ViewPager και του Adapter του
		pagerAdapter = new DayPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		new Handler().post(new ShowPageOneRunnable(this));}

	/**
	 * Reads every contact's id and display name, matches the names against today's name days from
	 * the database and from NameDayCalendar's tables, and opens one dialog listing the matches
	 * with photos. A read failure shows "error 001" and returns; a matching failure shows "error
	 * 002".
	 */
	final void loadContacts()
	{	// Εύρεση επαφών που γιορτάζουν σήμερα

		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);

		ArrayList<Contact> contacts = new ArrayList<>();

		if(cursor != null)
			try
			{while(cursor.moveToNext())
				{	String id=cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					contacts.add(new Contact(id,name));}}

			catch(Exception error){Toast.makeText(appContext,"error 001",Toast.LENGTH_SHORT).show();

				return;}

			finally
			{cursor.close();}

		ArrayList<Contact> namedaysContacts = new ArrayList<>();

		try
		{Calendar time = Calendar.getInstance();

			ArrayList<String> normalizedNamesToday = NameDayCalendar.getNamesOnDate(time,dbHelper);

			// Only the table names pass through normalizeNames here; the database list is used as
			// returned.
			ArrayList<String> normalizedTableNames1 = normalizeNames(NameDayCalendar.getNameDaysFromTables(time));

			for(Contact contact : contacts)
			{String name = contact.getName();

				if(name != null)
				{	String normalizedName = NameDayCalendar.removeAccents(name.toUpperCase());

					// The display name is split on single spaces, so a two-word name gives two
					// pieces and a match on either adds the contact.
					for(String piece : normalizedName.split(" "))

						if(normalizedNamesToday.contains(piece) || normalizedTableNames1.contains(piece))
						{	Bitmap photo = loadContactPhoto(contact.getId());

							// Contacts without a photo get the contact drawable; the activity's
							// getDrawable(int) needs API 21, hence the older call below it.
							if(photo == null)
							{	Drawable defaultPhoto;

								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) defaultPhoto = getDrawable(R.drawable.contact);

								else defaultPhoto = getResources().getDrawable(R.drawable.contact);

								contact.setPhoto(defaultPhoto);}

							else
							{	// Η φώτογραφία υπάρχει
								Drawable contactDrawable = new BitmapDrawable(appContext.getResources(),photo);

								contact.setPhoto(contactDrawable);}

							namedaysContacts.add(contact);

							// Stops after the first matching piece so each contact is added once.
							break;}}}

			if(namedaysContacts.size() > 0) new ContactsDialog(this,namedaysContacts);}

		catch(Exception error){Toast.makeText(appContext,"error 002",Toast.LENGTH_SHORT).show();}}

	/**
	 * Builds a fresh popup on each press and sets item state from preferences: item 0 mirrors the
	 * contact alert, item 1 the daily notification and is enabled only while the contact alert is
	 * on, and item 2 the volume flip.
	 */
	public void openOptionsButton(View view)
	{	// Ρύθμιση του Menu

		optionsMenu = new PopupMenu(this, view, Gravity.CENTER);

		optionsMenu.getMenuInflater().inflate(R.menu.main_menu, optionsMenu.getMenu());

		optionsMenu.getMenu().getItem(0).setChecked(prefs.getBoolean("CONTACTS_ALERT", false));

		optionsMenu.getMenu().getItem(1).setChecked(prefs.getBoolean("NOTIFICATION_ENABLED", false));

		optionsMenu.getMenu().getItem(1).setEnabled(prefs.getBoolean("CONTACTS_ALERT", false));

		optionsMenu.getMenu().getItem(2).setChecked(prefs.getBoolean("VOLUME_FLIP_ACTIVE", false));

		if(prefs.getBoolean("NOTIFICATION_ENABLED",false))
		{String appendedTime = String.format(Locale.getDefault(), " (%02d:%02d)", prefs.getInt("NOTIFICATION_HOUR", 10), prefs.getInt("NOTIFICATION_MINUTE", 10));

			optionsMenu.getMenu().getItem(1).setTitle(getResources().getString(R.string.menu_daily_alert) + appendedTime);}

		else optionsMenu.getMenu().getItem(1).setTitle(R.string.menu_daily_alert);

		optionsMenu.setOnMenuItemClickListener(new OptionsMenuListener(this));

		optionsMenu.show();}

	/**
	 * Volume keys act only on ACTION_DOWN: up goes forward, down goes back, and the event is
	 * consumed while flipping is on. Otherwise the method returns false without calling super,
	 * after logging when Never Ask is set or after showing the opt-in dialog; the up and down
	 * dialogs use different confirm and cancel listeners. Key-up events and other keys go to
	 * super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{final int keyCode = event.getKeyCode();
		final int action = event.getAction();

		if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && action == KeyEvent.ACTION_DOWN)
		{if(prefs.getBoolean("VOLUME_FLIP_ACTIVE",false))
			{goToNextDay();

				return true;}

			else if(prefs.getBoolean("VOLUME_FLIP_NEVER_ASK",false)) Log.i("Eortologio","Volume flip canceled, Never Ask is selected");

			else
			{Log.i("Eortologio","Show the dialog");

				new AlertDialog.Builder(this).setTitle(R.string.volume_control_dialog_title).setMultiChoiceItems(new CharSequence[]{getString(R.string.volume_control_dialog_do_not_ask_again_message)},null,new VolumeFlipNeverAskListener(this)).setPositiveButton(android.R.string.ok,new VolumeFlipConfirmListener(this)).setNegativeButton(android.R.string.cancel,new CancelClickListener(this)).show();}

			return false;}

		else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && action == KeyEvent.ACTION_DOWN)
		{if(prefs.getBoolean("VOLUME_FLIP_ACTIVE",false))
			{goToPreviousDay();

				return true;}

			else if(prefs.getBoolean("VOLUME_FLIP_NEVER_ASK",false)) Log.i("Eortologio","Volume flip canceled, Never Ask is selected");

			else
			{Log.i("Eortologio","Show the dialog");

				new AlertDialog.Builder(this).setTitle(R.string.volume_control_dialog_title).setMultiChoiceItems(new CharSequence[]{getString(R.string.volume_control_dialog_do_not_ask_again_message)},null,new VolumeFlipNeverAskListener(this)).setPositiveButton(android.R.string.ok,new VolumeFlipActivateListener(this)).setNegativeButton(android.R.string.cancel,new CancelClickListener2(this)).show();}

			return false;}

		else return super.dispatchKeyEvent(event);}

	public void returnTodayClicked(View view)
	{resetToToday();}

	/**
	 * Opens search with a cross-fade in place of the default transition.
	 */
	public void searchButtonClick(View view)
	{startActivity(new Intent(this,SearchActivity.class));

		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);}

	public void mainButtonClicked(View view)
	{}

	public void holidaysButtonClicked(View view)
	{startActivity(new Intent(this,HolidaysActivity.class));

		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);}}
