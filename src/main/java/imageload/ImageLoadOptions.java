package imageload;

import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide options images of the app load with.
 */
public class ImageLoadOptions {

    /** Skips the memory cache, so a reloaded URL is fetched anew. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().skipMemoryCache(true);
    }
}
