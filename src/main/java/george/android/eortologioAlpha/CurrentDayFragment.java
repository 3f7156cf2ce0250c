/*
 * Fragment that shows one calendar day: newInstance packs the date text, moon phase, name lists
 * and a return-arrow flag into the argument bundle, and onCreateView reads them back to fill the
 * inflated layout. The arguments are the fragment's only state, so the view can be rebuilt from
 * them whenever it is recreated.
 */
package george.android.eortologioAlpha;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CurrentDayFragment extends android.support.v4.app.Fragment
{
    /**
     * Keys written here must match the ones read in onCreateView; showToday is stored under
     * "showReturnArrow", the key the view reads.
     */
    public static CurrentDayFragment newInstance(String dayOfWeek, String day, String month, int moonPhase, ArrayList<String> names, ArrayList<String> specialDays, boolean showToday)
    {
        CurrentDayFragment fragment = new CurrentDayFragment();

        Bundle args = new Bundle();
        args.putString("dayOfWeek", dayOfWeek);
        args.putString("day", day);
        args.putString("month", month);
        args.putInt("moonPhase", moonPhase);
        args.putStringArrayList("names", names);
        args.putStringArrayList("specialDays", specialDays);
        args.putBoolean("showReturnArrow", showToday);

        fragment.setArguments(args);

        return fragment;
    }

    // Builds the day view from the fragment's arguments
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.current_day, container, false);

        TextView month = rootView.findViewById(R.id.month);
        TextView dayOfMonth = rootView.findViewById(R.id.dayOfMonth);
        TextView dayOfWeek = rootView.findViewById(R.id.dayOfWeek);
        ImageView moonPhases = rootView.findViewById(R.id.moonPhases);
        ImageView todayArrow = rootView.findViewById(R.id.mainLayoutReturnToday);
        TextView holidays = rootView.findViewById(R.id.mainLayoutHolidays);
        TextView names = rootView.findViewById(R.id.mainLayoutNames);

        month.setText(getArguments().getString("month"));
        dayOfMonth.setText(getArguments().getString("day"));
        dayOfWeek.setText(getArguments().getString("dayOfWeek"));
        setMoonPhase(moonPhases, getArguments().getInt("moonPhase"));

        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift between
        // days with and without it.
        if(getArguments().getBoolean("showReturnArrow"))
            todayArrow.setVisibility(View.VISIBLE);
        else
            todayArrow.setVisibility(View.INVISIBLE);

        ArrayList<String> holidaysList = getArguments().getStringArrayList("specialDays");
        // A null list leaves the text view with whatever text the layout gives it.
        if(holidaysList != null)
        {
            // Joins through List.toString and strips brackets: ["A", "B"] gives "[A, B]", then "A,
            // B". An empty list gives an empty string, and any bracket inside an entry is stripped
            // too.
            String holidaysText = holidaysList.toString();
            holidaysText = holidaysText.replace("[", "");
            holidaysText = holidaysText.replace("]", "");

            holidays.setText(holidaysText);
        }

        ArrayList<String> namesList = getArguments().getStringArrayList("names");
        if(namesList != null)
        {
            // Same bracket stripping as for the holidays text.
            String namesText = namesList.toString();
            namesText = namesText.replace("[", "");
            namesText = namesText.replace("]", "");

            names.setText(namesText);
        }

        return rootView;
    }

    /**
     * Maps phase 0 to 7 onto drawables moon0 to moon7; any other value, negative or above 7, keeps
     * the initial moon0.
     */
    private void setMoonPhase(ImageView moonPhases, int moonPhase)
    {
        int id = R.drawable.moon0;

        switch(moonPhase)
        {
            case 0: break;
            case 1:
            {
                id = R.drawable.moon1;
                break;
            }
            case 2:
            {
                id = R.drawable.moon2;
                break;
            }
            case 3:
            {
                id = R.drawable.moon3;
                break;
            }
            case 4:
            {
                id = R.drawable.moon4;
                break;
            }
            case 5:
            {
                id = R.drawable.moon5;
                break;
            }
            case 6:
            {
                id = R.drawable.moon6;
                break;
            }
            case 7:
            {
                id = R.drawable.moon7;
                break;
            }
        }
        Drawable moonDrawable = getResources().getDrawable(id);

        // setBackground exists from API 16 (Jelly Bean); older devices get setBackgroundDrawable
        // with the same drawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            moonPhases.setBackground(moonDrawable);
        else moonPhases.setBackgroundDrawable(moonDrawable);
    }
}
