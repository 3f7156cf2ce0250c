/*
 * Opens the quick-contact view for a tapped row of a contacts list by turning that row's contact
 * id into a contacts URI and clicking a badge built on the spot.
 */
package george.android.eortologioAlpha;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.QuickContactBadge;

class ContactBadgeClickListener implements AdapterView.OnItemClickListener
{
    final ContactsDialog dialog;

    ContactBadgeClickListener(ContactsDialog contactsDialog)
    {
        dialog = contactsDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Row position i indexes dialog.contacts directly, so the adapter must show that same list
        // in the same order.
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Uri.encode(dialog.contacts.get(i).getId()));

        QuickContactBadge badge = new QuickContactBadge(dialog.context);
        badge.assignContactUri(uri);
        // The badge is never added to a layout; calling its click handler in code is what opens
        // the quick-contact view for the assigned URI.
        badge.callOnClick();
    }
}
