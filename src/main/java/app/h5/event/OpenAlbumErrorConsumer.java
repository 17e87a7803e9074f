/*
 * Serves as an RxJava error callback for one image in the album-opening flow: it holds the
 * handler, the image index and list, the activity, the native callback and the bitmap given at
 * construction, and on error it passes them with the Throwable to the static
 * AppH5OpenAlbumHandler.forwardImageError.
 */
package app.h5.event;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.quarinex.common.h5.h5handler.AppH5OpenAlbumHandler;
import com.quarinex.component.h5.H5Callbacks;

import io.reactivex.functions.Consumer;

public final class OpenAlbumErrorConsumer implements Consumer<Throwable> {

    public final AppH5OpenAlbumHandler handler;
    public final int index;
    public final JSONArray images;
    public final AppCompatActivity activity;
    public final H5Callbacks.NativeCallback callback;
    public final Bitmap bitmap;

    public OpenAlbumErrorConsumer(AppH5OpenAlbumHandler handler, final int index, JSONArray images, AppCompatActivity activity, H5Callbacks.NativeCallback callback, Bitmap bitmap) {
        this.handler = handler;
        this.index = index;
        this.images = images;
        this.activity = activity;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void accept(Throwable throwable) {
        // The handler goes in as an explicit first argument because the target method is static.
        AppH5OpenAlbumHandler.forwardImageError(handler, index, images, activity, callback, bitmap, throwable);
    }
}
