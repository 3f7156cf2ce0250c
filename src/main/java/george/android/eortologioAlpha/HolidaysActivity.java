package george.android.eortologioAlpha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;

//Title: Activity showing the user the holidays of a given year

public class HolidaysActivity extends android.support.v7.app.AppCompatActivity
{
	Context appContext;
	SharedPreferences prefs;
	Calendar calendar;

	//does some initializations, applies graphic theme and shows the holidays of the current year
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holidays);
		appContext = getApplicationContext();
		if(isLargeScreen(appContext))
		{
			View mainLayout = findViewById(R.id.holidaysLayout);
			ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
			final float scale = appContext.getResources().getDisplayMetrics().density; //use it to convert dps to pixels
			// Converts dp to pixels, with +0.5f rounding to the nearest pixel; at density 1.5, 400
			// dp gives 600.5, stored as 600 px.
			params.width = (int) (400 * scale + 0.5f);
			params.height = (int) (650 * scale + 0.5f);
			mainLayout.setBackgroundColor(0);
			// View.setForeground exists only from API 23, so older devices get no border.
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			{
				mainLayout.setForeground(getDrawable(R.drawable.black_border));
			}
			mainLayout.setLayoutParams(params);

		}

		prefs = getSharedPreferences("MAIN_SETTINGS", Context.MODE_PRIVATE);
		// With no saved choice, theme 1 (wooden) is used.
		int graphicTheme = prefs.getInt("GRAPHIC",1);
		applyGraphicTheme(graphicTheme);
		// Kept as a field so the minus and plus buttons step from the year currently shown, not
		// from today.
		calendar = Calendar.getInstance();

		int yearToDisplay = calendar.get(Calendar.YEAR); //set default year to display current

		showYear(yearToDisplay);


	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	//Perform a screen size check of the device
	public static boolean isLargeScreen(Context c)
	{
		// Both LARGE and XLARGE size buckets count as large, since the bucket constants rise with
		// screen size.
		return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	//Title: Click Listener for Main button

	public void mainButtonClicked(View v)
	{
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void applyGraphicTheme(int theme)
	{
		//use the chosen color theme
		ConstraintLayout holidaysLayout = findViewById(R.id.holidaysLayout);
		//in case wooden theme is selected, consider and check and apply the appropriate theme depending whether it is CHRISTMAS season
		switch (theme)
		{
			case 1:
				if(isChristmasSeason())
				{
					holidaysLayout.setBackgroundResource(R.drawable.background_wood_christmas);
				}
				else
				{
					holidaysLayout.setBackgroundResource(R.drawable.background_wood);
				}
				// The status bar flags used here need API 23; SYSTEM_UI_FLAG_VISIBLE clears the
				// light status bar flag that the marble theme sets.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					holidaysLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
			case 2:
				if(isChristmasSeason())
				{
					holidaysLayout.setBackgroundResource(R.drawable.background_marble_christmas);
				}
				else
				{
					holidaysLayout.setBackgroundResource(R.drawable.background_marble);
				}
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					holidaysLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
				break;
			//grass green
			case 3:
				holidaysLayout.setBackgroundResource(R.drawable.background_grass);
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					holidaysLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
			//nexus
			case 4:
				holidaysLayout.setBackgroundResource(R.drawable.background_nexus);
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					holidaysLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
			default:
				//default wooden theme
				holidaysLayout.setBackgroundResource(R.drawable.background_wood);
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				{
					holidaysLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				break;
		}

		holidaysLayout.invalidate();
	}

	//indicates whether we are in the period of christmas holidays
	private boolean isChristmasSeason()
	{
		Calendar cal = Calendar.getInstance();

		if(cal != null)
		{
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// day<7 keeps 6 January inclusive.
			int month = cal.get(Calendar.MONTH);

			//show christmas season for the dates of 15 Nov and after, end of Dec and until Jan 6
			if(month==Calendar.NOVEMBER && day>=15)
			{
				return true;
			}
			if(month==Calendar.DECEMBER)
			{
				return true;
			}
			if(month==Calendar.JANUARY && day<7)
			{
				return true;
			}
		}

		return false;
	}

	public void searchButtonClick(View view)
	{
		// This screen is closed before the search opens, so going back from search skips it.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void showYear(int yearToDisplay)
	{
		String holidaysMessage = NameDayCalendar2.buildDayMessage(yearToDisplay,appContext);

		TextView textMessage = findViewById(R.id.holidaysLayoutHolidays);
		TextView textYearMessage = findViewById(R.id.holidaysLayoutYearIndicator);
		textMessage.setText(holidaysMessage);
		textYearMessage.setText(String.valueOf(yearToDisplay));
	}

	public void holidaysLayoutMinusButtonClicked(View v)
	{
		// Calendar.add moves only the year; the day and month are taken from today.
		calendar.add(Calendar.YEAR,-1);
		int yearToDisplay = calendar.get(Calendar.YEAR);
		showYear(yearToDisplay);
	}

	public void holidaysLayoutPlusButtonClicked(View v)
	{
		calendar.add(Calendar.YEAR,1);
		int yearToDisplay = calendar.get(Calendar.YEAR);
		showYear(yearToDisplay);
	}
}
