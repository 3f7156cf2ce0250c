/*
 * Dialog button listener: pressing any button it is attached to cancels the dialog, whatever
 * button index arrives.
 */
package george.android.eortologioAlpha;

import android.content.DialogInterface;

//Listener that cancels the dialog

class CancelClickListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	
	CancelClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();	
	}
}
