package com.quarinex.common.router.service;

import com.quarinex.router.facade.service.PathReplaceService;

/**
 * The app's paths need no rewriting: each is routed as given.
 */
public class RouterPathReplace implements PathReplaceService {
    @Override
    public String forString(String path) {
        return path;
    }
}
