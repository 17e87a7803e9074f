/*
 * Holds the data for CMS module "777002", bound to that id by the `@CmsModule` annotation: a
 * nullable duration string, a list of tool models, a list of `NoticeItem`, and two margin flags
 * that start true. Each accessor reads or writes one field directly, with no validation or
 * copying.
 */
package com.daldenia.app.maintab.cms.model;

import com.quarinex.template.v3.model.CmsBaseModel;
import com.quarinex.tool.model.LSB2BToolsBaseModel;

import cmsentity.NoticeItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import cmsannotation.CmsModule;

@CmsModule(moduleId = "777002")
public final class CmsModel777002 extends CmsBaseModel {
    @Nullable
    private String                      duration;
    /**
     * The wildcard type lets the setter take a list of any `LSB2BToolsBaseModel` subtype without
     * converting it first.
     */
    @Nullable
    private List<? extends LSB2BToolsBaseModel> lSB2BToolsBaseModelList;
    @Nullable
    private List<NoticeItem>                   list;
    private boolean                     showMarginBottom    = true;
    private boolean                     showMarginLeftRight = true;

    @Nullable
    public final String getDuration() {
        return this.duration;
    }

    @Nullable
    public final List<LSB2BToolsBaseModel> getLSB2BToolsBaseModelList() {
        // The unchecked cast returns the same list object the setter stored, typed as the base
        // element type; no new list is made and elements are not checked.
        return (List<LSB2BToolsBaseModel>) this.lSB2BToolsBaseModelList;
    }

    @Nullable
    public final List<NoticeItem> getList() {
        return this.list;
    }

    public final boolean getShowMarginBottom() {
        return showMarginBottom;
    }

    public final boolean getShowMarginLeftRight() {
        return showMarginLeftRight;
    }

    public final void setDuration(@Nullable String duration) {
        this.duration = duration;
    }

    public final void setLSB2BToolsBaseModelList(@Nullable List<? extends LSB2BToolsBaseModel> lSB2BToolsBaseModelList) {
        this.lSB2BToolsBaseModelList = lSB2BToolsBaseModelList;
    }

    public final void setList(@Nullable List<NoticeItem> list) {
        this.list = list;
    }

    public final void setShowMarginBottom(boolean showMarginBottom) {
        this.showMarginBottom = showMarginBottom;
    }

    public final void setShowMarginLeftRight(boolean showMarginLeftRight) {
        this.showMarginLeftRight = showMarginLeftRight;
    }
}
