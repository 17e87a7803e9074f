package image;

import com.bumptech.glide.request.RequestOptions;

/** The Glide options the POS lists load their icons with. */
public class ApiWrapper {

    public static RequestOptions imageOptions() {
        return new RequestOptions();
    }
}
