/*
 * Models a menu group with a tag, a title and a list of DailyToolItem entries. Each item is a flat
 * record of resource ids, a link, an image URL, int flags and a type. The items list is guarded
 * against null on both read and write, so callers can iterate getItems without a null check.
 * isSelected turns the selected int into a boolean.
 */
package com.quarinex.component.function.behaviortrack.model;

import java.util.ArrayList;
import java.util.List;

import model.PosModel;

public class DailyToolMenu implements PosModel {

    private String functionTag;
    private String title;
    private List<DailyToolItem> items;

    public String getFunctionTag() {
        return functionTag;
    }

    public List<DailyToolItem> getItems() {
        // When items is null, a fresh empty list is built on every call and not stored. Adding to
        // that list therefore does not change this menu. A stored non-null list is handed out
        // directly, so changes to it do show up here.
        return items == null ? new ArrayList<>() : items;
    }

    public String getTitle() {
        return title;
    }

    public void setFunctionTag(String functionTag) {
        this.functionTag = functionTag;
    }

    public void setItems(List<DailyToolItem> items) {
        // A null argument becomes a new empty list, so after any setItems call the field is
        // non-null. A non-null list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A plain data entry. Its int fields default to 0 when never set, which for status, isDefault
     * and selected reads as disabled, not default and off under their own comments.
     */
    public static class DailyToolItem implements PosModel {

        private String itemTag;
        private String resourceId;
        private int privilegeType;
        private String parentResourceId;
        private String templateId;
        private String imageUrl;

        private String resName;
        private int status; //是否启用: 1启用  0禁用
        private String link;
        private String appId;
        private String limitId;
        private int isDefault;//是否默认开启：1默认，0不默认
        private int selected;//1开启 0关闭
        private String type;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getItemTag() {
            return itemTag;
        }

        public void setItemTag(String itemTag) {
            this.itemTag = itemTag;
        }

        public String getLimitId() {
            return limitId;
        }

        public void setLimitId(String limitId) {
            this.limitId = limitId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getPrivilegeType() {
            return privilegeType;
        }

        public void setPrivilegeType(int privilegeType) {
            this.privilegeType = privilegeType;
        }

        public String getParentResourceId() {
            return parentResourceId;
        }

        public void setParentResourceId(String parentResourceId) {
            this.parentResourceId = parentResourceId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            // Only the value 1 counts as selected. A value of 0, a negative value or any other
            // number such as 2 gives false.
            return selected == 1;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
