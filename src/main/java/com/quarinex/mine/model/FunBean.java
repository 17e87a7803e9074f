package com.quarinex.mine.model;

import java.util.List;

/**
 * The mine page's tool groups (the cached tool answer): each group has a title, link and subtitle
 * and its tool items.
 */
public class FunBean {

    private List<FunctionsBean> functions;

    public List<FunctionsBean> getFunctions() {
        return functions;
    }

    public void setFunctions(List<FunctionsBean> functions) {
        this.functions = functions;
    }

    public static class FunctionsBean {
        private String title;
        private String link;
        private String subTitle;
        private List<ItemsBean> items;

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

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public static class ItemsBean {
            private String imageUrl;
            private String link;
            private String name;
            private String isDefault;
            private String number;
            private String limitId;
            private boolean selected;
            private String tag;
            private String privilegeType;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
}
