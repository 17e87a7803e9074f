package com.quarinex.component.router;

import android.os.Bundle;

/**
 * Builds the extras of a routed page: the url an H5 page loads.
 */
public class RouterParamsBuilder {
    public static final String KEY_URL = "url";

    private final Bundle bundle = new Bundle();

    public RouterParamsBuilder setUrl(String url) {
        bundle.putString(KEY_URL, url);
        return this;
    }

    public Bundle toBundle() {
        return new Bundle(bundle);
    }
}
