/*
 * Drives a ScalableVideoView through playback. A Builder collects the view, an optional event
 * listener and an autoplay flag. The private constructor copies them and hooks a VideoStateHelper
 * whose position updates are forwarded as PLAY_PROGRESS events. playVideo sets the source, loops
 * it and prepares asynchronously; once prepared it starts playback and, half a second later,
 * switches to centered fit scaling and reports PLAY_BEGIN. Resume, pause and stop print the stack
 * trace of any exception instead of throwing.
 */
package com.quarinex.album.video;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;

public class ScalableVideoManager extends BaseVideoManager<ScalableVideoView> {


    @Override
    public void resumeVideo() {
        try {
            // start() is called only when the view is not already playing, but paused is cleared
            // either way.
            if (!videoView.isPlaying()) {
                videoView.start();
                videoView.invalidate();
            }
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playVideo(String videoPath) {

        try {
            videoView.setDataSource(videoPath);
            videoView.setLooping(true);
            // prepareAsync returns at once and start runs only in the prepared callback, so a
            // pauseVideo call made before preparation finishes sees isPlaying false and does
            // nothing.
            videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed task checks videoView for null because it runs 500 ms
                            // later, outside the callback that started playback.
                            if (videoView != null) {
                                videoView.setScalableType(ScalableType.FIT_CENTER);
                                videoView.invalidate();

                                if (listener != null) {
                                    listener.onPlayEvent(IVideoViewManager.PlayEvent.PLAY_BEGIN, null);
                                }
                            }
                        }
                    }, 500);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseVideo() {
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
                // paused is set only when a pause actually happened, so calling pauseVideo on an
                // idle view leaves the flag unchanged.
                paused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopVideo() {
        try {
            // stop and release run only while the view is playing; on a paused or unprepared view
            // neither is called.
            if (videoView.isPlaying()) {
                videoView.stop();
                videoView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private ScalableVideoManager(Builder builder) {
        this.autoPlay = Builder.getAutoPlay(builder);
        this.videoView = Builder.getVideoView(builder);
        this.listener = Builder.getListener(builder);

        videoStateHelper = new VideoStateHelper(videoView);
        videoStateHelper.setVideoStateListener(new VideoStateHelper.VideoStateListener() {
            @Override
            public void onStateChanged(int position, boolean completed) {
                // Progress is forwarded only when both a listener and the eventData bundle exist;
                // the same bundle is overwritten on each update, so a listener that keeps it sees
                // later values.
                if (listener != null && eventData != null) {
                    eventData.putInt(IVideoViewManager.KEY_PLAY_PROGRESS_MS, position);
                    eventData.putBoolean(IVideoViewManager.KEY_PLAY_COMPLETED, completed);
                    listener.onPlayEvent(IVideoViewManager.PlayEvent.PLAY_PROGRESS, eventData);
                }
            }
        });
    }

    public static final class Builder {

        private ScalableVideoView videoView;
        private PlayEventListener listener;
        /**
         * Defaults to true when setAutoPlay is never called.
         */
        private boolean autoPlay = true;

        public static boolean getAutoPlay(Builder builder) {
            return builder.autoPlay;
        }

        public static ScalableVideoView getVideoView(Builder builder) {
            return builder.videoView;
        }

        public static PlayEventListener getListener(Builder builder) {
            return builder.listener;
        }


        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setListener(PlayEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setVideoView(ScalableVideoView videoView) {
            this.videoView = videoView;
            return this;
        }

        public ScalableVideoManager build() {
            return new ScalableVideoManager(this);
        }
    }
}
