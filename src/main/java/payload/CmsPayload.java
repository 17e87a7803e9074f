package payload;

/**
 * What a CMS view is handed along with its model when it binds (CmsView.setData): the page's
 * shared state. A marker type; each page passes its own.
 */
public interface CmsPayload {
}
