/*
 * Restores the cached "mine" page CMS data for the logged-in user at module startup, building it
 * into a CmsData on the io scheduler. Two JSON payloads, the CMS page and a tool list, are stored
 * under keys derived from the user id. mergeEntities checks and parses the CMS payload, fills the
 * user card from the login info, and replaces the first function module with one module per tool
 * group. The result is kept in cmsData for getCmsData, which stays null if no user is logged in,
 * the load fails, or it has not yet finished.
 */
package com.quarinex.mine.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.quarinex.cms4.model.Cms4Model36011;
import com.quarinex.cms4.model.Cms4Model36013;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.model.BaseDataEntity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.mine.model.FunBean;
import com.quarinex.template.v3.CmsData;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import prefs.SpUtil;

import modules.ModuleApplication;

public class MineCmsLoader implements ModuleApplication {

    /**
     * Per-user cache keys. They are null until initCacheKeys runs, and each load and save calls it
     * first.
     */
    private String cmsCacheKey;
    private String toolCacheKey;

    /**
     * Set by the subscriber in loadCachedData; with no observeOn in that chain, the assignment
     * runs on the io scheduler thread.
     */
    private CmsData cmsData;

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Application application) {
        // Startup only restores the cached payloads; no request is made here.
        loadCachedData();
    }

    private ArrayList<Cms4Model36013> filterFunctionModels(CmsData data) {
        // Collects every Cms4Model36013 in list order; null data or a null list gives an empty
        // list, never null.
        ArrayList<Cms4Model36013> result = new ArrayList<>();
        if (data == null || data.getList() == null)
            return result;
        for (CmsModel model : data.getList()) {
            if (model instanceof Cms4Model36013) {
                result.add((Cms4Model36013) model);
            }
        }
        return result;
    }

    /**
     * 获取用户信息
     */
    public Cms4Model36011 findUserModel(CmsData data) {
        // Returns the first Cms4Model36011 in the list, or null when the data, its list or any
        // match is missing.
        if (data == null || data.getList() == null)
            return null;
        for (CmsModel model : data.getList()) {
            if (model instanceof Cms4Model36011) {
                return (Cms4Model36011) model;
            }
        }
        return null;
    }


    private void initCacheKeys() {
        // Both keys carry the current user id, so each account's cache is kept apart; this needs
        // login info to be present.
        LSLoginInfoModel userInfo = LoginManager.getInstance().getLsLoginInfoModel();
        cmsCacheKey = userInfo.getUserId() + "_mine_cms";
        toolCacheKey = userInfo.getUserId() + "_mine_tool";
    }

    @SuppressLint("CheckResult")
    private void loadCachedData() {
        // Without login info no keys can be built, so nothing is loaded and cmsData keeps its
        // value.
        if (LoginManager.getInstance().getLsLoginInfoModel() == null) {
            return;
        }
        initCacheKeys();
        //CMS请求结果
        String cmsJson = SpUtil.getString(cmsCacheKey);
        //常用工具请求结果
        String toolJson = SpUtil.getString(toolCacheKey);
        // Observable.just(1) only triggers the chain so parsing and merging run on the io
        // scheduler; its value is ignored.
        Observable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, BaseDataEntity<CmsData>>() {

            @Override
            public BaseDataEntity<CmsData> apply(Integer integer) throws Exception {
                // Any exception from parsing or mergeEntities reaches the error consumer, which
                // ignores it and leaves cmsData unchanged.
                BaseDataEntity<Object> cmsEntity = JSON.parseObject(cmsJson, new TypeReference<BaseDataEntity<Object>>() {
                });
                BaseDataEntity<FunBean> toolEntity = JSON.parseObject(toolJson, new TypeReference<BaseDataEntity<FunBean>>() {
                });
                return mergeEntities(cmsEntity, toolEntity);
            }
        }).subscribe(new Consumer<BaseDataEntity<CmsData>>() {
            @Override
            public void accept(BaseDataEntity<CmsData> dataEntity) throws Exception {
                cmsData = dataEntity.getData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Parses the CMS data and replaces its first function module with one module per tool group.
     */
    public BaseDataEntity<CmsData> mergeEntities(BaseDataEntity<Object> cmsEntity, BaseDataEntity<FunBean> toolEntity) throws Exception {
        if (cmsEntity.getData() == null) {
            throw new KidException("");
        } else {
            BaseDataEntity<CmsData> result = new BaseDataEntity<>();

            // The CMS code must be "0" and the tool code "1001", otherwise a KidException is
            // thrown; a successful merge is marked with code "1000".
            if (TextUtils.equals("0", cmsEntity.getCode()) && TextUtils.equals("1001", toolEntity.getCode())) {
                result.setCode("1000");
                JSONObject jsonObject = new JSONObject();
                // The raw data is wrapped as {"data": ...} and serialized because
                // CmsDataParser2.parse takes a JSON string; a null parse result counts as failure.
                jsonObject.put("data", cmsEntity.getData());
                CmsData data = CmsDataParser2.parse(jsonObject.toJSONString(), "");
                if (data == null) {
                    throw new KidException("");
                }
                // The accepted payloads are written back to the per-user cache on a new thread, so
                // the merge goes on without waiting; write errors are only printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveCmsCache(JSON.toJSONString(cmsEntity));
                            saveToolCache(JSON.toJSONString(toolEntity));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                ArrayList<CmsModel> list = data.getList();
                Cms4Model36011 userModel = findUserModel(data);
                // Overwrites the user card with avatar, company, mobile and name from the current
                // login info.
                fillUserInfo(userModel);
                ArrayList<Cms4Model36013> functionModels = filterFunctionModels(data);

                // With no function module there is nothing to replace, so the parsed data is
                // returned as it is.
                if (functionModels.size() == 0) {
                    result.setData(data);
                    return result;
                }
                // The first function module's index is where the generated modules are inserted.
                int position = list.indexOf(functionModels.get(0));
                Cms4Model36013 source = functionModels.get(0);
                FunBean funBean = toolEntity.getData();
                ArrayList<Cms4Model36013> newModels = new ArrayList<>();
                // Missing or empty tool data removes every function module and inserts none.
                if (funBean == null || funBean.getFunctions() == null || funBean.getFunctions().size() <= 0) {
                    list.removeAll(functionModels);
                    result.setData(data);
                    return result;
                }
                // Builds one module per tool group. Each takes the source module id, parsed as an
                // int so a non-numeric id throws NumberFormatException, a header from the group
                // title, link and subtitle, and one image entry per tool item with its fields
                // copied.
                for (FunBean.FunctionsBean bean : funBean.getFunctions()) {
                    Cms4Model36013 target = new Cms4Model36013();
                    target.setModuleId(Integer.parseInt(source.getModuleId()));
                    Cms4Model36013.DataEntity moduleData = new Cms4Model36013.DataEntity();
                    Cms4Model36013.DataEntity.HeaderEntity moduleHeader = new Cms4Model36013.DataEntity.HeaderEntity();
                    moduleHeader.setTitle(bean.getTitle());
                    moduleHeader.setLink(bean.getLink());
                    moduleHeader.setSubTitle(bean.getSubTitle());
                    moduleData.setHeader(moduleHeader);
                    ArrayList<Cms4Model20013.DataEntity.ImageEntity> moduleList = new ArrayList<>();
                    for (FunBean.FunctionsBean.ItemsBean itemBean : bean.getItems()) {
                        Cms4Model20013.DataEntity.ImageEntity target2 = new Cms4Model20013.DataEntity.ImageEntity();
                        target2.setIcon(itemBean.getImageUrl());
                        target2.setLink(itemBean.getLink());
                        target2.setTitle(itemBean.getName());
                        target2.setIsDefault(itemBean.getIsDefault());
                        target2.setNumber(itemBean.getNumber());
                        target2.setLimitId(itemBean.getLimitId());
                        target2.setSelected(itemBean.getSelected());
                        target2.setTag(itemBean.getTag());
                        target2.setPrivilegeType(itemBean.getPrivilegeType());
                        moduleList.add(target2);
                    }
                    moduleData.setList(moduleList);
                    target.setData(moduleData);
                    // Each new module gets its own clone of the source style, or of a new default
                    // style when the source has none, so the modules share no style instance.
                    Cms4Model20013.StyleEntity style = source.getStyle();
                    if (style == null) {
                        style = new Cms4Model20013.StyleEntity();
                    }
                    target.setStyle(style.clone());
                    newModels.add(target);
                }
                // Inserts the new modules one after another from the original position, keeping
                // group order; with the source at index 2 and three groups, they take indexes 2 to
                // 4 and the source moves to 5.
                for (Cms4Model36013 model : newModels) {
                    list.add(position, model);
                    position++;
                }
                // Removing the original function modules then leaves the generated ones where the
                // first function module stood.
                list.removeAll(functionModels);
                result.setData(data);
                return result;
            } else {
                throw new KidException("");
            }
        }

    }

    public CmsData getCmsData() {
        return cmsData;
    }

    public void saveCmsCache(String json) {
        // Keys are rebuilt on every save, so payloads are filed under whichever user is logged in
        // at that moment.
        initCacheKeys();
        SpUtil.putString(cmsCacheKey, json);
    }

    public void saveToolCache(String json) {
        initCacheKeys();
        SpUtil.putString(toolCacheKey, json);
    }

    public void fillUserInfo(Cms4Model36011 model) {
        // A null model is ignored. A missing data entity is created and attached, and its fields
        // stay unchanged when there is no login info.
        if (model != null) {
            Cms4Model36011.DataEntity data = model.getData();
            if (model.getData() == null) {
                data = new Cms4Model36011.DataEntity();
                model.setData(data);
            }
            LSLoginInfoModel lsLoginInfoModel = LoginManager.getInstance().getLsLoginInfoModel();
            if (lsLoginInfoModel != null) {
                data.setAvatar(lsLoginInfoModel.getPicUrl());
                data.setCompanyName(lsLoginInfoModel.getCompanyName());
                data.setMobile(lsLoginInfoModel.getMobile());
                data.setName(lsLoginInfoModel.getName());
            }
        }
    }
}
