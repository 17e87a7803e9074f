package imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Follows one image load: started, failed, or done with its bitmap. A true answer means the
 * listener has shown the result itself.
 */
public interface ImageLoadListener {

    void onLoadingStarted(ImageView view, String url);

    boolean onLoadingFailed(ImageView view, String url);

    boolean onLoadingComplete(ImageView view, String url, Bitmap bitmap);
}
