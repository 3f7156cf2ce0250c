/*
 * Shows a themed dialog listing the given contacts with rows drawn by ContactAdapter. Tapping a
 * row goes to ContactItemClickListener, which reads this dialog's contacts and context fields
 * back.
 */
package george.android.eortologioAlpha;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

class BirthdayContactsDialog extends Dialog {
    ArrayList<Contact> contacts;
    Context context;


    BirthdayContactsDialog(Context context, ArrayList<Contact> contacts) {
        super(context, R.style.DialogTheme);
        this.contacts = contacts;
        this.context = context;
        // Calling show() in the constructor displays the dialog at once, and the first show runs
        // onCreate, which builds the list.
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_contacts_dialog_layout);
        ContactAdapter contactAdapter = new ContactAdapter(context, contacts);
        ListView lv = findViewById(R.id.contactsListView);
        lv.setAdapter(contactAdapter);


        lv.setOnItemClickListener(new ContactItemClickListener(this));
    }

}
