/*
 * Asks for the signed-in user's share key: the user id from LoginManager goes into the parameters
 * under "uid", and the request goes to UrlConstants.oneKeyUrl with a null method code.
 */
package com.quarinex.common.share.sharekey;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.net.host.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import net.ServiceFactory;

/** The signed-in user's one share key, for links shared from any page. */
public class ShareKeyService {

    public Observable<BaseAppEntity<ShareKeyResponse>> getShareKey() {
        Map<String, Object> params = new HashMap<>();
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        // With no login info, uid is sent as an empty string rather than left out, so the request
        // is still made.
        params.put("uid", login == null ? "" : login.getUserId());
        return ServiceFactory.createService(app.share.ShareKeyService.class)
                .requestShareKey(UrlConstants.oneKeyUrl, new ShareKeyRequest(null, params));
    }
}
