/*
 * Contract for a video player wrapper: lifecycle hooks, path and playback controls, and a listener
 * that receives begin, progress and end events.
 */
package com.quarinex.album.video;

import android.os.Bundle;

public interface IVideoViewManager{

    enum PlayEvent{
        PLAY_BEGIN, PLAY_PROGRESS, PLAY_END
    }

    void onDestroy();
    void onPause();
    void setVideoPath(String videoPath);
    void playVideo(String videoPath);
    void resumeVideo();
    void pauseVideo();
    void stopVideo();

    /**
     * Bundle keys for event data; the progress and completed keys are filled by
     * ScalableVideoManager.
     */
    String KEY_PLAY_PROGRESS_MS  = "EVENT_DATA_PLAY_PROGRESS_MS";
    String KEY_PLAY_DURATION_MS  = "EVENT_DATA_PLAY_DURATION_MS";
    String KEY_PLAY_COMPLETED = "EVENT_DATA_PLAY_COMPLETED";

    public interface PlayEventListener {
        void onPlayEvent(PlayEvent event, Bundle eventData);
    }
}
