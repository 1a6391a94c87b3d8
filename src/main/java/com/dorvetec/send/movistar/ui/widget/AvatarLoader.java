/*
 * Sets a contact's avatar on an ImageView. A contact with a thumbnail URI gets that image loaded
 * with a placeholder. Without one, a profile avatar gets a face drawable chosen from the contact's
 * name, and any other avatar gets the green face.
 */
package com.dorvetec.send.movistar.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.util.ImageLoader;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

public class AvatarLoader {

    public static void loadAvatar(Context context, ContactUtils.Contact contact, ImageView view, boolean isProfile) {
        String imageUri = contact.thumbUri();
        if (TextUtils.isEmpty(imageUri)) {

            String number = contact.number();
            String name = contact.name();

            // When the name is empty, the canonicalized phone number stands in for it, so a
            // contact known only by number still gets a stable face.
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                name = StringUtils.canonicalizePhone(number);
            }

            if(isProfile) {
                if (!TextUtils.isEmpty(name)) {

                    // Picks one of ten faces from the name's hash. A hash of 1234 gives 1234 % 10
                    // = 4 and "@drawable/ic_face_4", so the same name always gets the same face.
                    String imageName = StringUtils
                            .format("@drawable/ic_face_%d",
                                    Math.abs(name.hashCode()) % 10)
                            .toLowerCase();

                    int resId = context
                            .getResources()
                            .getIdentifier(imageName, null, context.getPackageName());

                    // getIdentifier returns 0 when no drawable has that name. That case falls
                    // through to ic_face_1, as does an empty name with an empty number.
                    if (resId != 0) {
                        ImageLoader.loadResource(context, resId, view);
                        return;
                    }

                }
                ImageLoader.loadResource(context, R.drawable.ic_face_1, view);
            }
            else {
                ImageLoader.loadResource(context, R.drawable.ic_face_green, view);
            }

        } else {
            ImageLoader.loadUriWithPlaceholder(
                    context,
                    Uri.parse(imageUri),
                    view,
                    isProfile ? R.drawable.ic_face_profile : R.drawable.ic_face_green
            );

        }
    }

}
