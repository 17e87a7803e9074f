/*
 * Holds a reply with one background image and a list of shortcut entries. Each entry carries an
 * icon, a limitId, a link and a title. Both nested types are static, so they can be created and
 * filled without an outer instance.
 */
package com.quarinex.workbench.model;

import java.util.List;

import model.PosModel;

public class MemberOpsResponse implements PosModel {

    /**
     * Null until set, so getBgimage returns null for a reply without it.
     */
    private BgImage bgimage;
    /**
     * The list is stored and returned by reference; no copy is made on set or get.
     */
    private List<ShortcutEntryBean> shortcutEntry;

    public BgImage getBgimage() {
        return bgimage;
    }

    public List<ShortcutEntryBean> getShortcutEntry() {
        return shortcutEntry;
    }

    public void setBgimage(BgImage bgimage) {
        this.bgimage = bgimage;
    }

    public void setShortcutEntry(List<ShortcutEntryBean> shortcutEntry) {
        this.shortcutEntry = shortcutEntry;
    }

    /**
     * Wraps a single image string, so callers go through getBgimage().getImage().
     */
    public static class BgImage implements PosModel {


        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * One shortcut. All four fields are strings and may be null.
     */
    public static class ShortcutEntryBean implements PosModel {


        private String icon;
        private String limitId;
        private String link;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getLimitId() {
            return limitId;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLimitId(String limitId) {
            this.limitId = limitId;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
