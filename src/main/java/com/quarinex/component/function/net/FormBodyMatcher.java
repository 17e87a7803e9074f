package com.quarinex.component.function.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Says which form posts BodyEncodingInterceptor rebuilds: those whose URL contains one of the
 * registered path fragments. None is registered by default, so form bodies go out as built.
 */
public class FormBodyMatcher {

    private static final List<String> PATHS = new CopyOnWriteArrayList<>();

    public static void register(String pathFragment) {
        if (pathFragment != null && !pathFragment.isEmpty()) {
            PATHS.add(pathFragment);
        }
    }

    public static boolean matches(String url) {
        if (url == null) {
            return false;
        }
        for (String path : PATHS) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }
}
