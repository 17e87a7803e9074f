/*
 * Holds a reply whose data part carries three lists: banners, soul words and user soul words. Both
 * soul word lists use the same SoulWord type, and each item has image, author, pattern style,
 * title and id fields. Banner also implements ImageUrlProvider, so code that accepts that
 * interface can take a banner directly. Its getImageUrl returns the same image field as getImage.
 */
package com.quarinex.workbench.model;

import java.util.List;

import app.image.ImageUrlProvider;
import model.PosModel;

public class RKSoulWordModel implements PosModel {

    /**
     * Null until set, so callers reach the lists through getData() only after a null check.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements PosModel {
        private List<Banner> banner;
        /**
         * soulMates and userSoulMates are separate lists of the same type. Setting one leaves the
         * other as it was.
         */
        private List<SoulWord> soulMates;
        private List<SoulWord> userSoulMates;

        public List<Banner> getBanner() {
            return banner;
        }

        public List<SoulWord> getSoulMates() {
            return soulMates;
        }

        public List<SoulWord> getUserSoulMates() {
            return userSoulMates;
        }

        public void setBanner(List<Banner> banner) {
            this.banner = banner;
        }

        public void setSoulMates(List<SoulWord> soulMates) {
            this.soulMates = soulMates;
        }

        public void setUserSoulMates(List<SoulWord> userSoulMates) {
            this.userSoulMates = userSoulMates;
        }
    }

    public static class Banner implements PosModel, ImageUrlProvider {
        private String image;
        private String link;
        private String title;
        /**
         * The leading underscore is kept in the field and in get_id and set_id, so the accessor
         * names match it.
         */
        private String _id;

        public String getImage() {
            return image;
        }


        /**
         * Returns the same field as getImage, so a call to setImage changes both results.
         */
        @Override
        public String getImageUrl() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String get_id() {
            return _id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }

    public static class SoulWord implements PosModel {
        private String allScreenImage;//全屏背景图
        private String author;//作者
        private String empId;//员工id
        /**
         * Separate from allScreenImage. The two are set independently, and neither falls back to
         * the other.
         */
        private String image;
        /**
         * Held as a plain string and not parsed here.
         */
        private String patternStyle;
        private String title;
        private String _id;

        public String getAllScreenImage() {
            return allScreenImage;
        }

        public String getAuthor() {
            return author;
        }

        public String getEmpId() {
            return empId;
        }

        public String getImage() {
            return image;
        }

        public String getPatternStyle() {
            return patternStyle;
        }

        public String getTitle() {
            return title;
        }

        public String get_id() {
            return _id;
        }

        public void setAllScreenImage(String allScreenImage) {
            this.allScreenImage = allScreenImage;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setPatternStyle(String patternStyle) {
            this.patternStyle = patternStyle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }


}
