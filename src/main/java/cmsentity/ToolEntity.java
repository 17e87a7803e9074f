package cmsentity;

import java.io.Serializable;

/**
 * One tile of a CMS tool grid: icon (an image url, or a drawable id for built-in tiles), title,
 * route and the menu's limit id.
 */
public class ToolEntity implements Serializable {

    private Object icon;
    private String title;
    private String link;
    private String limitId;

    public Object getIcon() {
        return icon;
    }

    public void setIcon(Object icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLimitId() {
        return limitId;
    }

    public void setLimitId(String limitId) {
        this.limitId = limitId;
    }
}
