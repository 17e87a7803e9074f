/*
 * Holds the data for CMS module "777004", bound to that id by the `@CmsModule` annotation: a
 * title, a business tag, and a list of `MainPortalArticleCategory`. Unlike the other module
 * models, it has no margin flags. Every field is null until its setter runs, and each getter
 * returns the stored reference unchanged.
 */
package com.daldenia.app.maintab.cms.model;

import com.quarinex.template.v3.model.CmsBaseModel;
import com.daldenia.app.maintab.model.MainPortalArticleCategory;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import cmsannotation.CmsModule;

@CmsModule(moduleId = "777004")
public final class CmsModel777004 extends CmsBaseModel {
    @Nullable
    private String                     businessTag;
    @Nullable
    private List<MainPortalArticleCategory> categoryList;
    @Nullable
    private String                     title;

    @Nullable
    public final String getBusinessTag() {
        return this.businessTag;
    }

    @Nullable
    public final List<MainPortalArticleCategory> getCategoryList() {
        return this.categoryList;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setBusinessTag(@Nullable String businessTag) {
        this.businessTag = businessTag;
    }

    public final void setCategoryList(@Nullable List<MainPortalArticleCategory> categoryList) {
        this.categoryList = categoryList;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
