package com.quarinex.router.util;

import android.net.Uri;
import android.os.Bundle;

public class RouterUtils {

    /**
     * The command a path names: "scheme://cmd?..." or a plain "cmd?..." gives "cmd"; any other
     * url (http, https, ...) stays as it is, without its query.
     */
    public static String changeUrlScheme(String scheme, String path, Bundle extras) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        Uri uri = Uri.parse(path);
        if (TextUtils.isEmpty(uri.getScheme())) {
            int query = path.indexOf('?');
            return query < 0 ? path : path.substring(0, query);
        }
        if (scheme != null && scheme.equals(uri.getScheme())) {
            return uri.getHost();
        }
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }
}
