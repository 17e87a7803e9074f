package com.quarinex.component.function.statistic;

import android.content.Context;

import java.util.Map;

/**
 * The tracking client the shell registers in ComponentHub: our own track modules (clicks, page
 * views) and events sent to the outside channels.
 */
public interface IKWTrackClient {

    enum TrackChannel {
        SELF, UMENG
    }

    void reportTrackModule(TrackModule.MaiDianType type, TrackModule trackModule);

    void reportChannelEvent(TrackChannel channel, Context context, String eventId, Map<String, Object> params);

    void reportChannelPageExit(TrackChannel channel, Context context);

    String getSessionId();
}
