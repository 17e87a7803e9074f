package app.cms.model;

/**
 * The loaded content of one CMS request.
 */
public class CmsResponse {

    public final CmsRequestInfo requestInfo;
    public final Object data;

    public CmsResponse(CmsRequestInfo requestInfo, Object data) {
        this.requestInfo = requestInfo;
        this.data = data;
    }
}
