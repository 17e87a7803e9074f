/*
 * Holds the data for CMS module "777001", bound to that id by the `@CmsModule` annotation: a
 * nullable list of `CmsItem`, a height, and two margin flags. Height starts at 300 and both margin
 * flags start true. Every getter returns the stored value and every setter stores its argument
 * unchanged.
 */
package com.daldenia.app.maintab.cms.model;

import com.quarinex.template.v3.model.CmsBaseModel;

import cmsentity.CmsItem;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import cmsannotation.CmsModule;

@CmsModule(moduleId = "777001")
public final class CmsModel777001 extends CmsBaseModel {
    /**
     * Null until `setList` is called; the getter returns this same list reference, not a copy.
     */
    @Nullable
    private List<CmsItem> list;
    /**
     * Defaults to 300; `setHeight` accepts any int, including zero or a negative value, with no
     * range check.
     */
    private int                    height         = 300;
    private boolean                                showMarginLeftRight =true;
    private boolean                                showMarginBottom    =true;

    public final int getHeight() {
        return height;
    }

    @Nullable
    public final List<CmsItem> getList() {
        return this.list;
    }

    public final boolean getShowMarginBottom() {
        return showMarginBottom;
    }

    public final boolean getShowMarginLeftRight() {
        return showMarginLeftRight;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setList(@Nullable List<CmsItem> list) {
        this.list = list;
    }

    public final void setShowMarginBottom(boolean showMarginBottom) {
        this.showMarginBottom = showMarginBottom;
    }

    public final void setShowMarginLeftRight(boolean showMarginLeftRight) {
        this.showMarginLeftRight = showMarginLeftRight;
    }
}
