package com.daldenia.component.util.image;

import android.graphics.drawable.Drawable;

/**
 * Told when an image load ends.
 */
public interface ImageLoadCallback {

    void onLoadSuccess(Drawable drawable);

    void onLoadFailed();
}
