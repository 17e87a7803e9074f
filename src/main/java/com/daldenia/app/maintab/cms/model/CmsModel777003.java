/*
 * Holds the data for CMS module "777003", bound to that id by the `@CmsModule` annotation:
 * nullable `appCode` and `tabCode` strings, two `ToolEntity` lists, and two margin flags that
 * start true. Getters return the stored references and setters store their arguments as given, so
 * a caller that changes a returned list changes the model's own list.
 */
package com.daldenia.app.maintab.cms.model;

import com.quarinex.template.v3.model.CmsBaseModel;

import cmsentity.ToolEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import cmsannotation.CmsModule;

@CmsModule(moduleId = "777003")
public final class CmsModel777003 extends CmsBaseModel {
    @Nullable
    private String        appCode;
    @Nullable
    private List<ToolEntity> lastList;
    /**
     * Declared as `ArrayList` rather than `List`, so `setList` accepts only an `ArrayList`, while
     * `setLastList` accepts any `List` implementation.
     */
    @Nullable
    private ArrayList<ToolEntity> list;
    private boolean        showMarginBottom    = true;
    private boolean        showMarginLeftRight = true;
    @Nullable
    private String        tabCode;

    @Nullable
    public final String getAppCode() {
        return this.appCode;
    }

    @Nullable
    public final List<ToolEntity> getLastList() {
        return this.lastList;
    }

    @Nullable
    public final ArrayList<ToolEntity> getList() {
        return this.list;
    }

    public final boolean getShowMarginBottom() {
        return this.showMarginBottom;
    }

    public final boolean getShowMarginLeftRight() {
        return this.showMarginLeftRight;
    }

    @Nullable
    public final String getTabCode() {
        return this.tabCode;
    }

    public final void setAppCode(@Nullable String appCode) {
        this.appCode = appCode;
    }

    public final void setLastList(@Nullable List<ToolEntity> lastList) {
        this.lastList = lastList;
    }

    public final void setList(@Nullable ArrayList<ToolEntity> list) {
        this.list = list;
    }

    public final void setShowMarginBottom(boolean showMarginBottom) {
        this.showMarginBottom = showMarginBottom;
    }

    public final void setShowMarginLeftRight(boolean showMarginLeftRight) {
        this.showMarginLeftRight = showMarginLeftRight;
    }

    public final void setTabCode(@Nullable String tabCode) {
        this.tabCode = tabCode;
    }
}
