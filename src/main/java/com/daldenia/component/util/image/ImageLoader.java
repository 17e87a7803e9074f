/*
 * Loads images through Glide into an ImageView; every public entry returns at once when the view
 * is null. The URL loaders build a request, add an optional placeholder or size override, and pass
 * it through withCallback, where an ImageLoadCallback only observes success or failure. The
 * Fragment-bound loaders tie the request to the fragment's lifecycle and size it with sized, which
 * turns an AppImageSize into a pixel override; AppImageLoader uses the same helper.
 * loadImageWithListener decodes a Bitmap into a custom target so the listener can decide whether
 * the view shows it.
 */
package com.daldenia.component.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import imageload.ImageLoadListener;

/**
 * Loads pictures by URL into image views (Glide), with an optional placeholder, size and
 * callback.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(String url, ImageView view) {
        // A placeholder resource of 0 means no placeholder and no error picture.
        loadPlaceholder(url, view, 0, null);
    }

    public static void loadImage(String url, ImageView view, ImageLoadCallback callback) {
        loadPlaceholder(url, view, 0, callback);
    }

    public static void loadImage(String url, ImageView view, int placeholderRes, ImageLoadCallback callback) {
        loadPlaceholder(url, view, placeholderRes, callback);
    }

    public static void display(String url, ImageView view, ImageLoadCallback callback) {
        loadPlaceholder(url, view, 0, callback);
    }

    /** A round picture (a person's avatar). */
    public static void loadAvatar(String url, ImageView view) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(url).circleCrop().into(view);
    }

    public static void loadPlaceholder(String url, ImageView view, int placeholderRes, ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url);
        if (placeholderRes != 0) {
            // The same resource serves as the error picture, so a failed load keeps showing the
            // placeholder image.
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        withCallback(request, callback).into(view);
    }

    /** Loaded at most sizeDp on each side (0: the view's size). */
    public static void loadImageWithSize(String url, ImageView view, int sizeDp, ImageLoadCallback callback) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(view).load(url);
        if (sizeDp > 0) {
            // Converts dp to pixels with rounding; for example, 48 dp at density 2.75 gives 48 ×
            // 2.75 + 0.5 = 132.5, which is cast to 132.
            int px = (int) (sizeDp * view.getResources().getDisplayMetrics().density + 0.5f);
            // The one-argument override uses the same value for width and height.
            request = request.override(px);
        }
        withCallback(request, callback).into(view);
    }

    public static void loadImage(Fragment fragment, ImageView view, String url, AppImageSize size) {
        loadImageWithPlaceholder(fragment, view, url, 0, size);
    }

    public static void loadImageWithPlaceholder(Fragment fragment, ImageView view, String url, int placeholderRes, AppImageSize size) {
        if (view == null) {
            return;
        }
        RequestBuilder<Drawable> request = sized(Glide.with(fragment).load(url), view, size);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        request.into(view);
    }

    /** The listener is told the load's start and end; when it answers false the view shows the bitmap. */
    public static void loadImageWithListener(Fragment fragment, ImageView view, final String url, AppImageSize size,
                                             final ImageLoadListener listener) {
        if (view == null) {
            return;
        }
        if (listener != null) {
            // Called before the request is built, so the listener hears the start even when the
            // load later fails.
            listener.onLoadingStarted(view, url);
        }
        sized(Glide.with(fragment).asBitmap().load(url), view, size).into(new CustomViewTarget<ImageView, Bitmap>(view) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A true answer from onLoadingComplete means the listener handled the bitmap
                // itself; otherwise the bitmap is set on the view here.
                if (listener == null || !listener.onLoadingComplete(getView(), url, resource)) {
                    getView().setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadingFailed(getView(), url);
                }
            }

            // Nothing is done to the view when Glide clears the resource.
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    static <T> RequestBuilder<T> sized(RequestBuilder<T> request, ImageView view, AppImageSize size) {
        if (size == null) {
            return request;
        }
        // SIZE_ORIGINAL makes Glide decode at the source's own dimensions rather than the view's.
        if (size == AppImageSize.ORIGINAL) {
            return request.override(Target.SIZE_ORIGINAL);
        }
        // SMALL gives 200 and MIDDLE gives 480. SCREEN has -1, so it falls back to the display
        // width, for example 1080. ORIGINAL never reaches this line.
        int px = size.pixels > 0 ? size.pixels : view.getResources().getDisplayMetrics().widthPixels;
        return request.override(px);
    }

    private static RequestBuilder<Drawable> withCallback(RequestBuilder<Drawable> request, final ImageLoadCallback callback) {
        if (callback == null) {
            return request;
        }
        return request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                callback.onLoadFailed();
                // Returning false lets Glide carry on with its own handling, so an error drawable
                // is still applied; the callback only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                callback.onLoadSuccess(resource);
                return false;
            }
        });
    }
}
