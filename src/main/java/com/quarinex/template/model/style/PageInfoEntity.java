/*
 * Page-level data as a JavaBean: a page id, a site id, a title and a nested background whose
 * color, image and repeat are all strings. The accessors read and write private fields with no
 * checks or conversion, so every field is null until set. setBackground keeps the given object
 * itself, so later changes to that object show through getBackground.
 */
package com.quarinex.template.model.style;

import model.PosModel;

public class PageInfoEntity implements PosModel {

    /**
     * background : {"color":"string","image":"string","repeat":"string"}
     * pageId : string
     * siteId : string
     * title : string
     */

    private BackgroundEntity background;
    private String pageId;
    private String siteId;
    private String title;

    public BackgroundEntity getBackground() {
        return background;
    }

    public void setBackground(BackgroundEntity background) {
        this.background = background;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static nested type, so it can be created without a PageInfoEntity and one instance may be
     * set on several pages at once.
     */
    public static class BackgroundEntity implements PosModel {
        /**
         * color : string
         * image : string
         * repeat : string
         */

        private String color;
        private String image;
        private String repeat;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRepeat() {
            return repeat;
        }

        public void setRepeat(String repeat) {
            this.repeat = repeat;
        }
    }
}
