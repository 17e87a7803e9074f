/*
 * Reports a tapped grid image together with its index and the full item list.
 */
package ninegrid;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ImageClickListener<T> {

    void onImageClick(Context context, ImageView imageView, int index, List<T> list);
}
