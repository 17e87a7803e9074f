package com.quarinex.mine.model;

import com.quarinex.cms4.model.Cms4Model36013;
import com.quarinex.template.model.Cms4Model20013;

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

    /** A tool group: title, link and subtitle as the CMS module header's, and its items. */
    public static class FunctionsBean extends Cms4Model36013.DataEntity.HeaderEntity {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /** A tool item: its icon under imageUrl and its name; the other fields as the CMS icon's. */
        public static class ItemsBean extends Cms4Model20013.DataEntity.ImageEntity {
            private String imageUrl;
            private String name;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
