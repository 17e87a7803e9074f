/*
 * Notified with the ImageView, its scale and the factor applied.
 */
package gesture;

import android.widget.ImageView;

public interface ImageScaleListener {

    void onImageScale(ImageView view, float scale, float factor);

}
