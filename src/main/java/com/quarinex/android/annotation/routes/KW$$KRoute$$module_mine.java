/*
 * Maps eight commands to mine screens: seven activity classes and one fragment class,
 * CMSMineFragmentNew under "newminehomepage". loadInto creates the backing HashMap only when it is
 * null and then puts each pair, so calling it again neither clears nor duplicates entries.
 * kwFindValueByCmd is a single get on that map; it throws if loadInto never ran and returns null
 * for unknown commands.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.mine.activity.HideActivity;
import com.quarinex.mine.activity.LSBluetoothSettingActivity;
import com.quarinex.mine.activity.LSSettingActivity;
import com.quarinex.mine.activity.LSSuggestionActivity;
import com.quarinex.mine.activity.LSUpdatePassWordActivity;
import com.quarinex.mine.activity.LSUserInfoActivity;
import com.quarinex.mine.activity.TangShiVoiceSettingActivity;
import com.quarinex.mine.fragment.CMSMineFragmentNew;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_mine implements IRouteRoot,CommandValueProvider{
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
        routes.put("bluetoothsetting",LSBluetoothSettingActivity.class);
        routes.put("feedback",LSSuggestionActivity.class);
        routes.put("lshide",HideActivity.class);
        routes.put("lsupdate",LSUpdatePassWordActivity.class);
        routes.put("lsuserinfo",LSUserInfoActivity.class);
        routes.put("newminehomepage",CMSMineFragmentNew.class);
        // Keys are case-sensitive, so "Setup" would not resolve.
        routes.put("setup",LSSettingActivity.class);
        routes.put("tangshi_voice_setting",TangShiVoiceSettingActivity.class);

    }


}
