package app.cms.model;

import app.cms.CmsCallback;

/**
 * One CMS block to load (by its biz code), whether a cached copy may answer it, and who is told the result.
 */
public class CmsRequestInfo {

    public final String biz;
    public final boolean useCache;
    public final CmsCallback callback;

    public CmsRequestInfo(String biz, boolean useCache, CmsCallback callback) {
        this.biz = biz;
        this.useCache = useCache;
        this.callback = callback;
    }
}
