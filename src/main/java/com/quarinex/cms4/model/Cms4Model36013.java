/*
 * Holds a tool-group module of CMS module 36013 as plain data: a DataEntity with a HeaderEntity
 * and a list of icons, plus a style. Both the icon entries and the style reuse the types nested in
 * Cms4Model20013, so one icon rendering can serve both modules.
 */
package com.quarinex.cms4.model;

import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/**
 * A function (tool group) module of the mine page (CMS module 36013): a header and its tool icons,
 * in the icon style of the horizontal module 20013.
 */
public class Cms4Model36013 extends CmsModel {

    /**
     * Kept as text though only an int setter exists; for example setModuleId(36013) makes
     * getModuleId() return "36013", and it stays null until set.
     */
    private String moduleId;
    private DataEntity data;
    private Cms4Model20013.StyleEntity style;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = String.valueOf(moduleId);
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public Cms4Model20013.StyleEntity getStyle() {
        return style;
    }

    public void setStyle(Cms4Model20013.StyleEntity style) {
        this.style = style;
    }

    public static class DataEntity {
        private HeaderEntity header;
        /**
         * The icons in display order, as 20013 image entries; null when unset.
         */
        private ArrayList<Cms4Model20013.DataEntity.ImageEntity> list;

        public HeaderEntity getHeader() {
            return header;
        }

        public void setHeader(HeaderEntity header) {
            this.header = header;
        }

        public ArrayList<Cms4Model20013.DataEntity.ImageEntity> getList() {
            return list;
        }

        public void setList(ArrayList<Cms4Model20013.DataEntity.ImageEntity> list) {
            this.list = list;
        }

        /**
         * The group's title row: a title, a subTitle and a link string, each possibly null.
         */
        public static class HeaderEntity {
            private String title;
            private String link;
            private String subTitle;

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

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }
        }
    }
}
