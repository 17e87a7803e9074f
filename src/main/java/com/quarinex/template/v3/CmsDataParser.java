package com.quarinex.template.v3;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarinex.template.CmsViewData;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.v3.model.pagedata.CmsPageInfo;

/**
 * Parses a CMS page document {"pageInfo":{..}, "modules":[{"name":"universal/Carousel",
 * "anchor":..,"props":{..}}, ..]}: each module's name gives its view type (CmsComponentNo), the
 * registered model class of that type is filled from "props". Modules whose name or model is not
 * registered are skipped.
 */
public final class CmsDataParser {

    private CmsDataParser() {
    }

    public static CmsData parseData(JSONObject json) {
        CmsData data = new CmsData();
        if (json == null) {
            return data;
        }
        JSONObject pageInfo = json.getJSONObject("pageInfo");
        if (pageInfo != null) {
            data.pageInfo = pageInfo.toJavaObject(CmsPageInfo.class);
        }
        JSONArray modules = json.getJSONArray("modules");
        if (modules == null) {
            return data;
        }
        for (int i = 0; i < modules.size(); i++) {
            JSONObject module = modules.getJSONObject(i);
            String name = module.getString("name");
            int viewType = CmsComponentNo.getViewType(name);
            if (viewType < 0) {
                continue;
            }
            Class<? extends CmsModel> modelClass = CmsViewData.getInstance().findModelClass(String.valueOf(viewType));
            if (modelClass == null) {
                continue;
            }
            JSONObject props = module.getJSONObject("props");
            CmsModel model = (props == null ? new JSONObject() : props).toJavaObject(modelClass);
            model.setViewType(viewType);
            model.setModuleName(name);
            model.setAnchor(module.getString("anchor"));
            data.modelList.add(model);
        }
        return data;
    }
}
