/*
 * Reads share details from the launching intent into public fields, then builds share links and
 * obtains a share key for them. initData fills the fields, and the setters can overwrite them
 * afterwards. shareWithParams runs a share-key request and a mini-program lookup together, stores
 * the returned key in shareKey, and emits the key paired with the mini-program data. buildH5Url,
 * buildMiniProgramPath and buildMiniProgramLink all append the query built by buildShareParams.
 * That query depends on shareType and on the field values at the moment of the call, so fields
 * must be set before a link is built.
 */
package com.quarinex.common.share;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.common.authapp.AuthAppModel;
import com.quarinex.common.base.BSBaseActivity;
import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.net.host.UrlConstants;
import com.quarinex.common.share.sharekey.ShareKeyModel;
import com.quarinex.common.share.sharekey.ShareKeyResponse;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.util.UrlParamUtil;
import app.config3.AppConfig;
import net.ServiceFactory;
import api.AuthAppApi;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.Nullable;

/**
 * 带分享信息的基类
 */
public abstract class ShareBaseActivity<V extends BSBaseView, P extends BSBasePresenter<V>> extends BSBaseActivity<V, P> {

    /**
     * Selects the branch in both buildShareParams and fetchShareKey: 0 activity, 1 seckill, 2
     * article, 3/5/6 product, 4 wallet, 7 H5 link, 8 live room. Any other value adds no cmd to
     * links and sends a null method to the share-key request.
     */
    public int shareType;
    public String picUrl;
    public String desc;
    /**
     * Stays 0 unless the "time" extra is a non-empty all-digit string; startTime follows the same
     * rule.
     */
    public long time;
    public long startTime;
    public String headPicUrl;
    public String name;
    public String price;
    public String originalPrice;
    public String activeId;
    public String activeUrl;
    public String articleId;
    public String columnId;
    public String skuId;
    public String spuId;
    public String token;
    public String trackParam;
    public String stkId;
    public String materialId;
    public String materialType;

    public String entityId;
    public String src;
    public String roomId;
    public String liveState;
    public String liveTime;
    public String businessTag;
    public String shareKey;

    /**
     * Turns both null and "" into "", so string fields read from the intent are never null after
     * initData.
     */
    public String emptyIfNull(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState, @Nullable Bundle savedViewState) {
        super.initData(savedInstanceState, savedViewState);
        // The extra may arrive as a string or as an int. A digit-only string such as "7" is
        // parsed, while "-1" or "abc" fails isDigitsOnly and falls back to the int extra. If
        // neither form is present, the default is 3. A digit string too long for an int makes
        // Integer.valueOf throw.
        String shareTypeStr = getIntent().getStringExtra("shareType");
        if (!TextUtils.isEmpty(shareTypeStr) && TextUtils.isDigitsOnly(shareTypeStr)) {
            shareType = Integer.valueOf(shareTypeStr);
        } else {
            shareType = getIntent().getIntExtra("shareType", 3);
        }
        picUrl = emptyIfNull(getIntent().getStringExtra("picUrl"));
        desc = emptyIfNull(getIntent().getStringExtra("desc"));
        String timeStr = getIntent().getStringExtra("time");
        if (!TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr)) {
            time = Long.valueOf(timeStr);
        }
        String startTimeStr = getIntent().getStringExtra("startTime");
        if (!TextUtils.isEmpty(startTimeStr) && TextUtils.isDigitsOnly(startTimeStr)) {
            startTime = Long.valueOf(startTimeStr);
        }
        headPicUrl = emptyIfNull(getIntent().getStringExtra("headPicUrl"));
        name = emptyIfNull(getIntent().getStringExtra("name"));
        price = emptyIfNull(getIntent().getStringExtra("price"));
        originalPrice = emptyIfNull(getIntent().getStringExtra("originalPrice"));
        activeId = emptyIfNull(getIntent().getStringExtra("activeId"));
        activeUrl = emptyIfNull(getIntent().getStringExtra("activeUrl"));
        articleId = emptyIfNull(getIntent().getStringExtra("articleId"));
        columnId = emptyIfNull(getIntent().getStringExtra("columnId"));
        // The intent keys for these ids are lowercase ("skuid", "spuid", "stkid") and do not match
        // the field names.
        skuId = emptyIfNull(getIntent().getStringExtra("skuid"));
        spuId = emptyIfNull(getIntent().getStringExtra("spuid"));
        token = emptyIfNull(getIntent().getStringExtra("token"));
        trackParam = emptyIfNull(getIntent().getStringExtra("trackParam"));
        stkId = emptyIfNull(getIntent().getStringExtra("stkid"));

        // These keys use snake_case, unlike the keys above. materialId and materialType later
        // stand in for an empty ruleId and category.
        materialId = emptyIfNull(getIntent().getStringExtra("material_id"));
        materialType = emptyIfNull(getIntent().getStringExtra("material_type"));
        entityId = emptyIfNull(getIntent().getStringExtra("entity_id"));

        src = emptyIfNull(getIntent().getStringExtra("src"));

        roomId = emptyIfNull(getIntent().getStringExtra("roomId"));
        liveState = emptyIfNull(getIntent().getStringExtra("liveState"));
        liveTime = emptyIfNull(getIntent().getStringExtra("liveTime"));
        businessTag = emptyIfNull(getIntent().getStringExtra("_business_tag"));
    }

    public String buildH5Url(String shareKey, String ruleId, String category) {
        return new StringBuffer(String.format("https://%s", AppConfig.getValue("build_appHost")))
                .append("?")
                .append(buildShareParams(shareKey, ruleId, category)).toString();
    }

    public String buildMiniProgramPath(String shareKey, String ruleId, String category) {
        return new StringBuffer("/pages/index/index.html?")
                .append(buildShareParams(shareKey, ruleId, category)).toString();
    }

    private String buildShareParams(String shareKey, String ruleId, String category) {
        // An empty ruleId or category falls back to the material fields. The result can still be
        // "", and is then appended as an empty value, for example "&ruleId=&sourceid=".
        if (TextUtils.isEmpty(ruleId)) {
            ruleId = this.materialId;
        }
        if (TextUtils.isEmpty(category)) {
            category = this.materialType;
        }
        StringBuffer sb = new StringBuffer();
        // Apart from the src values for types 4 and 7, no value is URL-encoded before it is
        // appended.
        sb.append("_platform_num=").append(LoginManager.getInstance().getPlatformNum());
        sb.append("&bsharekey=").append(shareKey);
        sb.append("&entityid=").append(AppConfig.resolveStoreCode(entityId));
        // Share time is in whole seconds. For example, 12345678 ms becomes 12345.
        sb.append("&sharetime=").append(System.currentTimeMillis() / 1000);
        sb.append("&sharessouserid=").append(LoginManager.getInstance().getLsLoginInfoModel().getCode());
        sb.append("&ruleId=").append(ruleId);
        sb.append("&sourceid=").append(ruleId);
        sb.append("&category=").append(category);

        // The marketing pair is added only when the ruleId left after the fallback is non-empty.
        // The marketactivity value repeats ruleId.
        if (!TextUtils.isEmpty(ruleId)) {
            sb.append("&markettool=").append("100010");
            sb.append("&marketactivity=").append(ruleId);
        }
        if (shareType == 0) {
            // 活动
            if (TextUtils.isEmpty(UrlParamUtil.getParam(activeUrl, "cmd"))) {
                String srcUrl = UrlParamUtil.getParam(activeUrl, "src");
                if (TextUtils.isEmpty(srcUrl)) {
                    srcUrl = activeUrl;
                }
                sb.append("&cmd=").append("activity");
                sb.append("&src=").append(srcUrl);
            } else {
                Map<String, String> paramsMap = UrlParamUtil.getParams(activeUrl);
                for (String key : paramsMap.keySet()) {
                    sb.append("&").append(key).append("=").append(paramsMap.get(key));
                }
            }
        } else if (shareType == 2) {
            // 文章
            sb.append("&cmd=").append("h5page");
            // The article page address is appended without encoding. Its own query string
            // therefore continues the outer query, which carries sourceid twice.
            sb.append("&src=").append("https://h5.store.example/common/m/module/articles-m/detail?articleId=")
                    .append(articleId)
                    .append("&columnId=").append(columnId)
                    .append("&_business_tag=").append(LoginManager.getInstance().getBusinessTag())
                    .append("&miniShare=1")
                    .append("&shareType=article")
                    .append("&sourceid=").append(ruleId);
        } else if (shareType == 1) {
            // 秒杀
            sb.append("&cmd=").append("seckillDetail");
            // The seckill link relies on the token extra and adds no sku or spu ids.
            sb.append("&token=").append(token);
        } else if (shareType == 3) {
            sb.append("&cmd=").append("kwproduct");
            sb.append("&skuid=").append(skuId);
            sb.append("&spuid=").append(spuId);
            // Types 3 and 6 build the same link. Type 5 differs only by leaving out isshare=1.
            sb.append("&isshare=1");
        } else if (shareType == 4) {
            // 钱包
            sb.append("&cmd=h5Page");
            // The wallet address, with its own stkid, platform and store parameters, is encoded as
            // a whole so it stays a single src value.
            sb.append("&src=").append(
                    Uri.encode("https://h5.store.example/common/m/module/service/qianbao?wxatype=2&validity=1"
                            + "&stkid=" + stkId
                            + "&_platform_num=" + LoginManager.getInstance().getPlatformNum()
                            + "&entityid=" + AppConfig.resolveStoreCode(entityId)));
        } else if (shareType == 5) {
            // 商品分享
            sb.append("&cmd=").append("kwproduct");
            sb.append("&skuid=").append(skuId);
            sb.append("&spuid=").append(spuId);
        } else if (shareType == 6) {
            // 商品分享
            sb.append("&cmd=").append("kwproduct");
            sb.append("&skuid=").append(skuId);
            sb.append("&spuid=").append(spuId);
            sb.append("&isshare=1");
        } else if (shareType == 7) {
            // H5 链接
            sb.append("&cmd=h5Page");
            // The H5 link from the "src" extra is encoded whole, the same way as the wallet
            // address.
            sb.append("&src=").append(Uri.encode(src));
        } else if (shareType == 8) {
            // 直播分享
            sb.append("&cmd=").append("liveRoom");
            sb.append("&roomId=").append(roomId);
        }
        return sb.toString();
    }

    public Observable<Pair<String, AuthAppModel.Data>> share(String ruleId, String category) {
        // Same as shareWithParams with no extra request parameters.
        return shareWithParams(ruleId, category, null);
    }

    @SuppressLint("CheckResult")
    public Observable<Pair<String, AuthAppModel.Data>> shareWithParams(String ruleId, String category, Map<String, Object> params) {
        // zip emits once both sources have emitted, and fails if either one fails.
        // parseShareKeyPair throws on an empty key, and it also writes the shareKey field from the
        // io thread set by subscribeOn.
        return Observable.zip(fetchShareKey(ruleId, category, params), fetchMiniProgram(), (baseAppEntity, data) -> {
            return parseShareKeyPair(baseAppEntity, data);
        }).subscribeOn(Schedulers.io());
    }

    private Observable<BaseAppEntity<ShareKeyResponse>> fetchShareKey(String ruleId, String category, Map<String, Object> params) {
        // The same empty-value fallback as in buildShareParams, so the request and the link share
        // one ruleId and category.
        if (TextUtils.isEmpty(ruleId)) {
            ruleId = this.materialId;
        }
        if (TextUtils.isEmpty(category)) {
            category = this.materialType;
        }
        Map<String, Object> shareKeyParams = new HashMap<String, Object>();
        // Types 0 and 1 share method "0008", types 3 and 5 share "0013", and types 4 and 7 send
        // "0003" with an empty parameter map.
        String method = null;
        if (shareType == 0) {
            shareKeyParams.put("uid", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
            shareKeyParams.put("type", 11);
            if (!TextUtils.isEmpty(activeId)) {
                shareKeyParams.put("id", activeId);
            }
            method = "0008";
        } else if (shareType == 2) {
            shareKeyParams.put("id", articleId);
            shareKeyParams.put("ruleId", ruleId);
            shareKeyParams.put("category", category);
            shareKeyParams.put("sourceid", ruleId);
            method = "0014";
        } else if (shareType == 1) {
            try {
                // The user id is sent as a Long when it parses as one; otherwise it is sent as the
                // original string.
                shareKeyParams.put("uid", Long.valueOf(LoginManager.getInstance().getLsLoginInfoModel().getUserId()));
            } catch (Exception e) {
                shareKeyParams.put("uid", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
            }

            shareKeyParams.put("channel", "1");
            shareKeyParams.put("markettool", 10);
            if (!TextUtils.isEmpty(activeId)) {
                shareKeyParams.put("marketactivity", activeId);
            }
            method = "0008";
        } else if (shareType == 3) {
            shareKeyParams.put("uid", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
            shareKeyParams.put("SKUID", skuId);
            method = "0013";
        } else if (shareType == 4 || shareType == 7) {
            method = "0003";
        } else if (shareType == 8) {
            shareKeyParams.put("roomId", roomId);
            shareKeyParams.put("ruleId", ruleId);
            shareKeyParams.put("category", category);
            shareKeyParams.put("sourceid", ruleId);
            method = "0001";
        } else if (shareType == 5) {
            shareKeyParams.put("uid", LoginManager.getInstance().getLsLoginInfoModel().getUserId());
            shareKeyParams.put("SKUID", skuId);
            method = "0013";
        } else if (shareType == 6) {
            shareKeyParams.put("skuId", skuId);
            shareKeyParams.put("ruleId", ruleId);
            shareKeyParams.put("category", category);
            shareKeyParams.put("sourceid", ruleId);
            method = "0002";
        }
        // 额外补充参数
        if (params != null && !params.isEmpty()) {
            // Caller parameters are added last, so they replace any entry above with the same key.
            shareKeyParams.putAll(params);
        }
        return new ShareKeyModel().requestShareKey(method, shareKeyParams);
    }

    @SuppressLint("CheckResult")
    private Observable<AuthAppModel.Data> fetchMiniProgram() {
        // A cached mini-program with both an app id and a user name skips the network request.
        AuthAppModel.Data localProgressModel = LoginManager.getInstance().getLsLoginInfoModel().getMiniProgressModel();
        if (localProgressModel != null && !TextUtils.isEmpty(localProgressModel.getAppid()) && !TextUtils.isEmpty(localProgressModel.getUserName())) {
            return Observable.just(localProgressModel);
        }
        Map<String, String> params = new HashMap<>();
        params.put("_platform_num", LoginManager.getInstance().getPlatformNum());
        return ServiceFactory.createService(AuthAppApi.class).getAuthAppList(UrlConstants.appInfoUrl, params)
                .map(new Function<AuthAppModel, AuthAppModel>() {
                    @Override
                    public AuthAppModel apply(AuthAppModel authAppModel) throws Exception {
                        // Only entries of type "A" with a non-empty app id other than the excluded
                        // one are kept. A null or empty list passes through unchanged.
                        List<AuthAppModel.Data> dataList = authAppModel.getData();
                        if (dataList != null && !dataList.isEmpty()) {
                            List<AuthAppModel.Data> dataList2 = new ArrayList<>();
                            for (AuthAppModel.Data data : dataList) {
                                if (TextUtils.equals(data.getType(), "A") && !TextUtils.isEmpty(data.getAppid())) {
                                    if (!TextUtils.equals(data.getAppid(), "YOUR_EXCLUDED_WECHAT_APP_ID")) {
                                        dataList2.add(data);
                                    }
                                }
                            }
                            authAppModel.setData(dataList2);
                        }
                        return authAppModel;
                    }
                })
                .map(new Function<AuthAppModel, AuthAppModel.Data>() {
                    @Override
                    public AuthAppModel.Data apply(AuthAppModel authAppModel) throws Exception {
                        // The first remaining entry is used, and it must have both a user name and
                        // an app id. Otherwise the stream fails with KidException, which also
                        // fails the zip in shareWithParams.
                        if (authAppModel == null || authAppModel.getData() == null
                                || authAppModel.getData().isEmpty()
                                || TextUtils.isEmpty(authAppModel.getData().get(0).getUserName())
                                || TextUtils.isEmpty(authAppModel.getData().get(0).getAppid())) {
                            throw new KidException("未获取到小程序");
                        }
                        return authAppModel.getData().get(0);
                    }
                });
    }

    public String buildMiniProgramLink(String shareKey, String appId, String ruleId, String category) {
        // Prefixes the share query with the mini-program code URL and the appId, giving
        // "...?appId=X&_platform_num=...".
        return new StringBuffer()
                .append(UrlConstants.wxaCodeV4Url)
                .append("?")
                .append("appId=").append(appId)
                .append("&").append(buildShareParams(shareKey, ruleId, category)).toString();
    }

    private Pair<String, AuthAppModel.Data> parseShareKeyPair(BaseAppEntity<ShareKeyResponse> baseAppEntity, AuthAppModel.Data data) throws Exception {
        // A missing response body or an empty result raises KidException with code 1. Only on
        // success is the key stored in the shareKey field.
        ShareKeyResponse shareKeyResponse = baseAppEntity.getContent();
        if (shareKeyResponse == null || TextUtils.isEmpty(shareKeyResponse.getResult())) {
            throw new KidException("获取分享人信息失败，请重试", 1);
        }
        shareKey = shareKeyResponse.getResult();
        return new Pair<String, AuthAppModel.Data>(shareKeyResponse.getResult(), data);
    }

    /**
     * These setters replace values read in initData. They take effect only for links and requests
     * built after the call.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
