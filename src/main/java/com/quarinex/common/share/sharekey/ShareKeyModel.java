/*
 * Wraps a method code and its parameters in a ShareKeyRequest and sends it to
 * UrlConstants.shareKeyUrl through a service made by ServiceFactory; the caller subscribes to the
 * returned Observable for the key.
 */
package com.quarinex.common.share.sharekey;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.net.host.UrlConstants;

import java.util.Map;

import io.reactivex.Observable;
import net.ServiceFactory;

/** Asks the server for the share key of one shared thing. */
public class ShareKeyModel {

    public Observable<BaseAppEntity<ShareKeyResponse>> requestShareKey(String method, Map<String, Object> params) {
        return ServiceFactory.createService(app.share.ShareKeyService.class)
                .requestShareKey(UrlConstants.shareKeyUrl, new ShareKeyRequest(method, params));
    }
}
