/*
 * Polls a ScalableVideoView every INTERVAL_MS by posting a Runnable to the view itself. start()
 * arms the loop and stop() ends it, and each tick reports the position and a completed flag to the
 * listener while the video plays.
 */
package com.quarinex.album.video;

import com.yqritc.scalablevideoview.ScalableVideoView;

/**
 * Watches a playing video: every half second while it plays, tells the listener its position (ms)
 * and whether it has reached its end.
 */
public class VideoStateHelper {

    private static final long INTERVAL_MS = 500;

    private final ScalableVideoView videoView;
    private VideoStateListener listener;
    private boolean running;
    private boolean wasPlaying;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean playing = videoView.isPlaying();
            // Reporting one more tick after playback stops (wasPlaying) means the tick after the
            // video ends still reaches the listener, with its completed flag.
            if ((playing || wasPlaying) && listener != null) {
                int position = videoView.getCurrentPosition();
                int duration = videoView.getDuration();
                // Completed needs a known duration. Position 10000 with duration 10000 gives true,
                // while a duration of 0 or -1 never counts as completed.
                listener.onStateChanged(position, duration > 0 && position >= duration);
            }
            wasPlaying = playing;
            videoView.postDelayed(this, INTERVAL_MS);
        }
    };

    public VideoStateHelper(ScalableVideoView videoView) {
        this.videoView = videoView;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The running check keeps a second start from queuing a second polling loop.
        if (!running) {
            running = true;
            videoView.postDelayed(tick, INTERVAL_MS);
        }
    }

    public void stop() {
        running = false;
        videoView.removeCallbacks(tick);
    }

    public interface VideoStateListener {
        void onStateChanged(int position, boolean completed);
    }
}
