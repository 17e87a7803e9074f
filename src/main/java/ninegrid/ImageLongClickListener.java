/*
 * Long-press callback for a grid image, given its index and the whole list, returning a boolean.
 */
package ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ImageLongClickListener<T> {

    boolean onImageLongClick(Context context, ImageView imageView, int index, List<T> list);
}
