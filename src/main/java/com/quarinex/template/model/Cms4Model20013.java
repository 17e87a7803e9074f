/*
 * Model for one CMS module. data wraps a list of icon entries with title, link and flags, and
 * style holds drawing settings. View type, name and anchor come from CmsModel. When this is the
 * registered model class, Fastjson's toJavaObject in CmsDataParser can fill it through these
 * setters from the module's props.
 */
package com.quarinex.template.model;

import java.util.ArrayList;

/**
 * The horizontal icon module (CMS template 20013): icons with title, link and tool flags, drawn in
 * one style.
 */
public class Cms4Model20013 extends CmsModel {

    /**
     * Null until set; props without data, or data without list, leave these null rather than
     * empty.
     */
    private DataEntity data;
    private StyleEntity style;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public StyleEntity getStyle() {
        return style;
    }

    public void setStyle(StyleEntity style) {
        this.style = style;
    }

    public static class DataEntity {
        private ArrayList<ImageEntity> list;

        public ArrayList<ImageEntity> getList() {
            return list;
        }

        public void setList(ArrayList<ImageEntity> list) {
            this.list = list;
        }

        public static class ImageEntity {
            private String icon;
            private String link;
            private String title;
            /**
             * These flags and ids are kept as Strings, so their text is stored exactly as given
             * and never converted.
             */
            private String isDefault;
            private String number;
            private String limitId;
            /**
             * A plain boolean, so it stays false when the JSON omits it.
             */
            private boolean selected;
            private String tag;
            private String privilegeType;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(String isDefault) {
                this.isDefault = isDefault;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getLimitId() {
                return limitId;
            }

            public void setLimitId(String limitId) {
                this.limitId = limitId;
            }

            /**
             * Named getSelected rather than isSelected; the bean property it exposes is still
             * selected.
             */
            public boolean getSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public String getPrivilegeType() {
                return privilegeType;
            }

            public void setPrivilegeType(String privilegeType) {
                this.privilegeType = privilegeType;
            }
        }
    }

    /**
     * How the icons are drawn. Each module keeps its own copy (clone).
     */
    public static class StyleEntity implements Cloneable {

        /**
         * Object.clone makes a shallow copy. That is enough while StyleEntity declares no fields,
         * but any reference field added later would be shared between the copies.
         */
        @Override
        public StyleEntity clone() {
            try {
                return (StyleEntity) super.clone();
            } catch (CloneNotSupportedException e) {
                // Unreachable, because the class implements Cloneable; AssertionError marks that
                // path as impossible.
                throw new AssertionError(e);
            }
        }
    }
}
