/*
 * Resolves three commands, "forget", "login" and "selectplatform", to their activity classes.
 * loadInto lazily creates the HashMap and inserts the pairs. kwFindValueByCmd then returns the
 * class for an exact key, or null when the key is absent, including when the argument is null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.login.activity.LSForgetPassWordActivity;
import com.quarinex.login.activity.LSLoginActivity;
import com.quarinex.login.activity.SelectPlatformNumActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_login implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("forget",LSForgetPassWordActivity.class);
        routes.put("login",LSLoginActivity.class);
        routes.put("selectplatform",SelectPlatformNumActivity.class);

    }


}
