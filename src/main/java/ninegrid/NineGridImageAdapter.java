/*
 * Supplies image views and binding for a nine-grid of items of type T. Subclasses must implement
 * bindImage, and the default click hooks do nothing.
 */
package ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.jaeger.ninegridimageview.GridImageView;

import java.util.List;

public abstract class NineGridImageAdapter<T> {

    /**
     * Builds a GridImageView with CENTER_CROP, so each image fills its cell and any overflow is
     * cropped.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new GridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void bindImage(Context context, ImageView imageView, T t);

    public void onItemClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    public boolean onItemLongClick(Context context, ImageView imageView, int index, List<T> list) {
        return false;
    }
}
