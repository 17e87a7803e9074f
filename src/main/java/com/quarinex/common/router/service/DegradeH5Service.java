package com.quarinex.common.router.service;

import android.content.Context;
import android.webkit.URLUtil;

import com.quarinex.component.router.RouterParamsBuilder;
import com.quarinex.router.Router;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.service.DegradeService;

/**
 * A path no route table knows: a web address or a page of the app's assets opens in the H5 page
 * ("kwh5"), anything else is dropped.
 */
public class DegradeH5Service implements DegradeService {
    @Override
    public void onLost(Context context, Postcard postcard) {
        String path = postcard.getPath();
        if (URLUtil.isNetworkUrl(path) || URLUtil.isAssetUrl(path)) {
            Router.getInstance().build("kwh5").with(postcard.getExtras())
                    .with(new RouterParamsBuilder().setUrl(path).toBundle()).navigation(context);
        }
    }
}
