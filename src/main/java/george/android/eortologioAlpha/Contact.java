/*
 * Holds a contact's id and display name plus a photo. The photo stays null unless the
 * three-argument constructor or setPhoto supplies it, and while it is null ContactAdapter shows a
 * default image.
 */
package george.android.eortologioAlpha;

import android.graphics.drawable.Drawable;

class Contact {
    private String name, id;
    private Drawable photo;

    Contact(String id, String name) {
        this.id = id;
        this.name = name;
    }

    Contact(String id, String name, Drawable photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    void setPhoto(Drawable photo) {
        this.photo = photo;
    }

    public String getName() {
        return name;
    }

    Drawable getPhoto() {
        return photo;
    }
}
