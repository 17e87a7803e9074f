package com.quarinex.template.v3;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.v3.model.pagedata.CmsPageInfo;

import java.util.ArrayList;

/**
 * A parsed CMS page: its page info and its modules in page order (getList and getModules are the
 * same list).
 */
public class CmsData {

    public CmsPageInfo pageInfo;
    public ArrayList<CmsModel> modelList = new ArrayList<>();

    public CmsPageInfo getPageInfo() {
        return pageInfo;
    }

    public ArrayList<CmsModel> getList() {
        return modelList;
    }

    public ArrayList<CmsModel> getModules() {
        return modelList;
    }
}
