/*
 * Opens the system contact card for the tapped row. It builds a contacts URI from that row's id
 * and clicks a QuickContactBadge made just for this tap.
 */
package george.android.eortologioAlpha;

import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.QuickContactBadge;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final BirthdayContactsDialog dialog;

    ContactItemClickListener(BirthdayContactsDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the dialog's contacts list, the same list that backs the adapter,
        // so the row and the contact match.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                Uri.encode(dialog.contacts.get(position).getId()));
        QuickContactBadge mBadge = new QuickContactBadge(dialog.context);
        mBadge.assignContactUri(lookupUri);
        mBadge.callOnClick();
    }
}
