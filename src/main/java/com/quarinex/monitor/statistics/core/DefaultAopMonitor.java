/*
 * Forwards monitor events to the track client held by ComponentHub, and drops them when no client
 * is registered. A click is reported twice: once as a CLICK track module and once as a UMENG
 * channel event. A page entry becomes a PAGE track module. A page exit reports a SELF-channel page
 * exit and uses neither the event nor the parameter.
 */
package com.quarinex.monitor.statistics.core;

import android.text.TextUtils;

import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statistic.TrackModule;
import com.quarinex.component.internal.ComponentHub;
import com.quarinex.monitor.model.EventInfo;
import com.quarinex.monitor.statistics.IAopMonitor;

import java.util.HashMap;
import java.util.Map;

public class DefaultAopMonitor implements IAopMonitor {

    public DefaultAopMonitor() {
    }

    @Override
    public void onClickEvent(EventInfo eventInfo, String param) {
        if (ComponentHub.getInstance().getTrackClient() != null) {

            //自定义打点
            TrackModule trackModule = new TrackModule.Builder()
                    .setBussinessType(eventInfo.getBusinessId())
                    .setPageDescription(eventInfo.getPageDescription())
                    .setPageId2(eventInfo.getPageLevelId())
                    .setViewId2(eventInfo.getEventId())
                    .setClickParam2(param)
                    .build();
            ComponentHub.getInstance().getTrackClient().reportTrackModule(TrackModule.MaiDianType.CLICK, trackModule);
            //友盟打点
            Map<String, Object> map = null;
            // The UMENG map stays null when param is null or empty, so no "param" entry is sent; a
            // value such as "42" is sent as {"param": "42"}.
            if (!TextUtils.isEmpty(param)) {
                map = new HashMap<>();
                map.put("param", param);
            }
            ComponentHub.getInstance().getTrackClient().reportChannelEvent(IKWTrackClient.TrackChannel.UMENG, null, eventInfo.getEventId(), map);
        }
    }

    @Override
    public void onPageEnterEvent(EventInfo eventInfo, String param) {
        if (ComponentHub.getInstance().getTrackClient() != null) {
            // This track module has the same fields as the click's, except that the parameter goes
            // into the view-param slot instead of the click-param slot.
            TrackModule trackModule = new TrackModule.Builder()
                    .setBussinessType(eventInfo.getBusinessId())
                    .setPageDescription(eventInfo.getPageDescription())
                    .setPageId2(eventInfo.getPageLevelId())
                    .setViewId2(eventInfo.getEventId())
                    .setViewParam2(param)
                    .build();
            ComponentHub.getInstance().getTrackClient().reportTrackModule(TrackModule.MaiDianType.PAGE, trackModule);
        }
    }

    @Override
    public void onPageExitEvent(EventInfo eventInfo, String param) {
        if (ComponentHub.getInstance().getTrackClient() != null) {
            // The exit report carries only the channel and a null second argument, so nothing
            // identifies which page or event was left.
            ComponentHub.getInstance().getTrackClient().reportChannelPageExit(IKWTrackClient.TrackChannel.SELF, null);

        }
    }
}
