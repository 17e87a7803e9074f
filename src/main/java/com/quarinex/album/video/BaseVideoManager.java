package com.quarinex.album.video;

import android.os.Bundle;
import android.view.View;

/**
 * What the video managers share: the view they play into, the listener told of begin and progress,
 * the Bundle progress is reported in, and the helper that watches the playing position. Setting a
 * path plays it (when autoPlay) and starts watching; pause and destroy follow the page.
 */
public abstract class BaseVideoManager<V extends View> implements IVideoViewManager {

    protected V videoView;
    protected PlayEventListener listener;
    protected boolean autoPlay;
    protected boolean paused;
    protected Bundle eventData = new Bundle();
    protected VideoStateHelper videoStateHelper;

    @Override
    public void setVideoPath(String videoPath) {
        if (autoPlay) {
            playVideo(videoPath);
        }
        if (videoStateHelper != null) {
            videoStateHelper.start();
        }
    }

    @Override
    public void onPause() {
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        if (videoStateHelper != null) {
            videoStateHelper.stop();
        }
        stopVideo();
    }
}
