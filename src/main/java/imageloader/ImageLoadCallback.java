package imageloader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target for code that only needs the loaded resource and the failure: clearing does
 * nothing.
 */
public abstract class ImageLoadCallback<T> extends CustomTarget<T> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
