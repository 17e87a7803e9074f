/*
 * Maps two preview commands to fragment classes: "albumpreview" to PicPreviewFragment and
 * "videopreview" to VideoPreviewFragment. loadInto allocates the map if needed and inserts both,
 * and kwFindValueByCmd returns the stored class or null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.universalmedia.video.ui.fragment.PicPreviewFragment;
import com.quarinex.universalmedia.video.ui.fragment.VideoPreviewFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$universalmedia implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // Throws NullPointerException before loadInto has run.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("albumpreview",PicPreviewFragment.class);
        routes.put("videopreview",VideoPreviewFragment.class);

    }


}
