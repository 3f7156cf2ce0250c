/*
 * Sends the keyboard's send action to the search activity's name search and consumes it; every
 * other action returns false so default handling continues.
 */
package george.android.eortologioAlpha;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final SearchActivity activity;
	
	SearchEditorActionListener(SearchActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(actionId == EditorInfo.IME_ACTION_SEND)
		{
			activity.searchByNameButtonClicked(null);
		
			return true;
		}
		else
		{
			return false;
		}
	}
}
