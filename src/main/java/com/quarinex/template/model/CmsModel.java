package com.quarinex.template.model;

import java.io.Serializable;

/**
 * One CMS module of a page: its view type (the template id its view is registered under), its
 * component name, sticky type (9) and anchor.
 */
public class CmsModel implements Serializable {

    private int viewType;
    private int type;
    private String moduleName;
    private String anchor;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
