package com.daldenia.component.util.image;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Image loading for data-binding layouts: a URL (or any Glide model) at a size, with a
 * placeholder colour ("#rrggbb") and an error picture.
 */
public final class AppImageLoader {

    private AppImageLoader() {
    }

    public static void displayImage(Object model, ImageView view, String placeholder, int errorRes, AppImageSize size) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = ImageLoader.sized(Glide.with(view).load(model), view, size);
        if (placeholder != null && placeholder.startsWith("#")) {
            try {
                request = request.placeholder(new ColorDrawable(Color.parseColor(placeholder)));
            } catch (IllegalArgumentException ignored) {
                // not a colour: no placeholder
            }
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        request.into(view);
    }
}
