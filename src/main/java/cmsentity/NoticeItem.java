package cmsentity;

import java.io.Serializable;

/**
 * One line of a CMS notice bar: its text, link and announcement id.
 */
public class NoticeItem implements Serializable {

    private String id;
    private String content;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
