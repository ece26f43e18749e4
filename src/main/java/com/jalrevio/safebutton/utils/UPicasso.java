/*
 * Loads an image from a URL into an ImageView through Picasso's shared instance; a null or empty
 * URL returns early and leaves the view unchanged.
 */
package com.jalrevio.safebutton.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class UPicasso {

    public static void loadImg(ImageView imageView, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) return;
        Picasso.get().load(imgUrl).into(imageView);
    }
}
