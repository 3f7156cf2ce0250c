/*
 * Maps a date to one of eight moon phases, 0 to 7, from its place in a 29.53-day cycle.
 */
package george.android.eortologioAlpha;

class MoonPhase
{
	
	//calculate moon phase, depending on the day
	
	static int calculateMoonPhase(int year,int month,int day)
	{
		if (month < 3) {
			year--;
			month += 12;
		}
		++month;
		double jd = (int)(365.25*year) + (int)(30.6*month) + day - 694039.09;
		jd /= 29.53;
		double b = (int)jd;
		jd -= b;
		b = (int) (jd * 8 + 0.5);
		// A fraction of 0.95 gives 8.1, cast to 8, and masking wraps it back to phase 0.
		b = (int) b & 7;
		return (int)b;
		
	}		

}
