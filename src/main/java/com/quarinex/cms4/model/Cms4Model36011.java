/*
 * Holds the user card of CMS module 36011 as plain data: the module carries one DataEntity whose
 * four strings are read and written through getters and setters with no checks, so data itself or
 * any field may be null.
 */
package com.quarinex.cms4.model;

import com.quarinex.template.model.CmsModel;

/**
 * The user card of the mine page (CMS module 36011): avatar, company, mobile and name.
 */
public class Cms4Model36011 extends CmsModel {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The card's values are kept as plain strings, and a missing one stays null, so a view must
     * not assume any is set.
     */
    public static class DataEntity {
        private String avatar;
        private String companyName;
        private String mobile;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
