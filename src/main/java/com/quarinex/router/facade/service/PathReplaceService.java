package com.quarinex.router.facade.service;

/**
 * Rewrites a path before it is routed.
 */
public interface PathReplaceService {
    String forString(String path);
}
