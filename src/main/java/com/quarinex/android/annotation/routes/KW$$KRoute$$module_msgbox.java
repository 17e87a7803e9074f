/*
 * Maps nine message and contact commands to their classes: eight activity classes and one
 * fragment, MsgBoxFragment under "immsgbox". loadInto creates the map if it is still null and
 * inserts every pair; kwFindValueByCmd returns the value stored for the exact string it is given.
 * Lookups must follow loadInto, since the field starts null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.im.activity.LSLinkManActivity;
import com.quarinex.im.activity.LSMailListActivity;
import com.quarinex.im.activity.LSMemberDetialActivity;
import com.quarinex.im.activity.LSMemberListActivity;
import com.quarinex.im.activity.LSOrganizationalActivity;
import com.quarinex.im.activity.LSSearchMailLinkActivity;
import com.quarinex.im.activity.MsgBoxContainerActivity;
import com.quarinex.im.activity.MsgBoxDetailActivity;
import com.quarinex.im.fragment.MsgBoxFragment;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_msgbox implements IRouteRoot,CommandValueProvider{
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
        // Similar keys map to different classes: "biimmsgbox" resolves to MsgBoxContainerActivity
        // while "immsgbox" resolves to MsgBoxFragment.
        routes.put("biimmsgbox",MsgBoxContainerActivity.class);
        routes.put("bimpubliclist",MsgBoxDetailActivity.class);
        routes.put("immsgbox",MsgBoxFragment.class);
        routes.put("lslinklist",LSLinkManActivity.class);
        routes.put("lsmaillist",LSMailListActivity.class);
        routes.put("lsmemberdetial",LSMemberDetialActivity.class);
        routes.put("lsmemberlist",LSMemberListActivity.class);
        // The key is matched exactly as written, so callers must pass "lsrganizational" with this
        // spelling.
        routes.put("lsrganizational",LSOrganizationalActivity.class);
        routes.put("lssearchlinkman",LSSearchMailLinkActivity.class);

    }


}
