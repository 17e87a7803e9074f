package com.quarinex.cms.config.util;

import app.cms.model.CmsRequestInfo;

/**
 * Loading a CMS block failed; carries the request so its caller can be told.
 */
public class PelreToException extends Exception {

    private final CmsRequestInfo cmsRequestInfo;

    public PelreToException(CmsRequestInfo cmsRequestInfo, Throwable cause) {
        super(cause == null ? "cms request failed" : cause.getMessage(), cause);
        this.cmsRequestInfo = cmsRequestInfo;
    }

    public CmsRequestInfo getCmsRequestInfo() {
        return cmsRequestInfo;
    }
}
