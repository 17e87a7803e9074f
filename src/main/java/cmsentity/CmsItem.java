package cmsentity;

import java.io.Serializable;

/**
 * One picture of a CMS carousel: its image and the route it opens.
 */
public class CmsItem implements Serializable {

    private String src;
    private String link;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
