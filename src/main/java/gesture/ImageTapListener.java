/*
 * Callback that receives the ImageView a tap landed on.
 */
package gesture;

import android.widget.ImageView;

public interface ImageTapListener {
    void onImageTap(ImageView view);
}
