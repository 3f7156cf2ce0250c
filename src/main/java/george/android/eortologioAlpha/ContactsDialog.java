/*
 * Themed dialog listing contacts: the constructor stores the list and context and then calls
 * show(), which brings on onCreate to inflate the layout, bind a ContactAdapter and send row taps
 * to ContactBadgeClickListener.
 */
package george.android.eortologioAlpha;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

class ContactsDialog extends Dialog
{
    ArrayList<Contact> contacts;
    Context context;

    ContactsDialog(Context context, ArrayList<Contact> contacts)
    {
        super(context, R.style.DialogTheme);

        // These must be set before show() below, because onCreate reads both fields when the
        // dialog is first shown.
        this.contacts = contacts;
        this.context = context;

        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contacts_dialog_layout);

        ContactAdapter contactAdapter = new ContactAdapter(context, contacts);
        ListView listView = findViewById(R.id.contactsListView);

        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new ContactBadgeClickListener(this));
    }
}
