/*
 * Holds the target-board card of CMS module 52001: data carries the selected month in targetType,
 * a detail url, tips text and a list of ItemBean rows. Cms4View52001 turns each row into one line
 * of text, showing the values exactly as given.
 */
package com.quarinex.cms4.model;

import java.util.List;

/**
 * The target-board card (CMS module 52001): month choice, detail url, tips and one row per index.
 */
public class Cms4Model52001 {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        /**
         * 1 for this month and 2 for last month, matching ChangeTargetTypeEvent; the view treats
         * any value other than 1, including the unset 0, as last month.
         */
        private int targetType;
        private String url;
        private String tips;
        private List<ItemBean> list;

        public int getTargetType() { return targetType; }
        public void setTargetType(int targetType) { this.targetType = targetType; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTips() { return tips; }
        public void setTips(String tips) { this.tips = tips; }
        public List<ItemBean> getList() { return list; }
        public void setList(List<ItemBean> list) { this.list = list; }

        public static class ItemBean {
            private String title;
            /**
             * target, percent and amount are shown as given with no parsing, so their formatting
             * comes from the data.
             */
            private String target;
            private String percent;
            private String amount;
            /**
             * A colour int passed straight to TextView.setTextColor, so it must include alpha; an
             * unset 0 is the fully transparent colour.
             */
            private int textColor;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getTarget() { return target; }
            public void setTarget(String target) { this.target = target; }
            public String getPercent() { return percent; }
            public void setPercent(String percent) { this.percent = percent; }
            public String getAmount() { return amount; }
            public void setAmount(String amount) { this.amount = amount; }
            public int getTextColor() { return textColor; }
            public void setTextColor(int textColor) { this.textColor = textColor; }
        }
    }
}
