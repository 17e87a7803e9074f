/*
 * Lazily creates, registers and caches the WeChat open SDK API object for the configured app id.
 * It keeps one instance for the signature-checked setting and one for the unchecked setting. The
 * synchronized getter makes each of the two instances be created and registered only once per
 * process.
 */
package com.quarinex.component.wxapi;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config3.AppConfig;

/**
 * The WeChat API of the app's WeChat app id (meta-data "third_wxAppId"), registered with WeChat;
 * one per signature-check setting.
 */
public final class WxApiHolder {

    private static IWXAPI checked;
    private static IWXAPI unchecked;

    private WxApiHolder() {
    }

    public static synchronized IWXAPI getApi(boolean checkSignature) {
        IWXAPI api = checkSignature ? checked : unchecked;
        if (api == null) {
            String appId = AppConfig.ThirdPartyConfig.getWxAppId();
            api = WXAPIFactory.createWXAPI(Utils.getApp(), appId, checkSignature);
            // Registration happens once, when the instance is first built, not on each call.
            api.registerApp(appId);
            if (checkSignature) {
                checked = api;
            } else {
                unchecked = api;
            }
        }
        return api;
    }
}
