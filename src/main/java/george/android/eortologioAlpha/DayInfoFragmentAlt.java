package george.android.eortologioAlpha;

import android.os.Bundle;

import java.util.ArrayList;

public class DayInfoFragmentAlt extends android.support.v4.app.Fragment
{

	/**
	 * Returns a CurrentDayFragment, not this class, with every value in its argument bundle; the
	 * key strings must match wherever the fragment reads them back.
	 */
	public static CurrentDayFragment newInstance(String dayOfWeek, String day, String month, int moonPhase,
												 ArrayList<String> names, ArrayList<String> specialDays, boolean showReturnArrow)
	{
		CurrentDayFragment fragment = new CurrentDayFragment();
		Bundle args = new Bundle();
		args.putString("dayOfWeek", dayOfWeek);
		args.putString("day", day);
		args.putString("month", month);
		args.putInt("moonPhase", moonPhase);
		args.putStringArrayList("names", names);
		args.putStringArrayList("specialDays",specialDays);
		args.putBoolean("showReturnArrow",showReturnArrow);
		//hand the arguments to the fragment
		fragment.setArguments(args);
		return fragment;
	}


}
