/*
 * Fills a ListView with one contact_row_item row per Contact. Recycled rows are reused, and each
 * inflated row carries a holder in its tag, so its child views are looked up only once.
 */
package george.android.eortologioAlpha;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class ContactAdapter extends ArrayAdapter<Contact> {

    private final Context context;
    private final List<Contact> contacts;

    ContactAdapter(Context context, List<Contact> contacts) {
        super(context, R.layout.contact_row_item,contacts);
        this.context = context;
        this.contacts =contacts;
    }

    /**
     * Caches one row's name and photo views so getView skips findViewById on reused rows.
     */
    private static class ContactRowHolder {
        protected TextView nameView;
        ImageView photoView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached; otherwise the tag set here earlier is reused.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.contact_row_item, null);
            final ContactRowHolder viewHolder = new ContactRowHolder();
            viewHolder.nameView = convertView.findViewById(R.id.name);
            viewHolder.photoView = convertView.findViewById(R.id.photo);
            // store the holder with the view.
            convertView.setTag(viewHolder);
        }

        ContactRowHolder holder = (ContactRowHolder) convertView.getTag();
        holder.nameView.setText(contacts.get(position).getName());
        // A reused row may still show another contact's photo, so both branches always set an
        // image.
        if(contacts.get(position).getPhoto()!=null) {
            holder.photoView.setImageDrawable(contacts.get(position).getPhoto());
        }
        else{
            // Context.getDrawable exists only from Lollipop on; older versions use the Resources
            // method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.photoView.setImageDrawable(context.getDrawable(R.drawable.contact));
            } else {
                holder.photoView.setImageDrawable(context.getResources().getDrawable(R.drawable.contact));
            }
        }
        return convertView;
    }
}
