// Stand-in for Tencent LiteAV (com.tencent.rtmp), not served: a video-on-demand player over Android's
// MediaPlayer, rendering into a TXCloudVideoView and reporting the LiteAV event codes to its listener.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_EVT_VOD_LOADING_END = 2014;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;
    private int renderMode;
    private int renderRotation;
    private boolean prepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared) return;
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_PLAY_PROGRESS_MS", mediaPlayer.getCurrentPosition());
            bundle.putInt("EVT_PLAY_DURATION_MS", mediaPlayer.getDuration());
            event(PLAY_EVT_PLAY_PROGRESS, bundle);
            if (mediaPlayer.isPlaying()) handler.postDelayed(this, 500);
        }
    };

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    /** 0 fill the view, 1 fit inside it. */
    public void setRenderMode(int mode) {
        // The mode is only stored and never applied, so the picture keeps the TextureView's
        // stretch to the view's bounds, unlike LiteAV, which fills (0) or fits (1) the video in
        // the view.
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
        if (playerView != null) playerView.getVideoView().setRotation(rotation);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    private void event(int code, Bundle bundle) {
        if (listener != null) listener.onPlayEvent(this, code, bundle == null ? new Bundle() : bundle);
    }

    /** Starts playing url; returns 0, or -1 when the url is empty. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(false);
        mediaPlayer = new MediaPlayer();
        attachSurface();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            // The first-frame event is sent as soon as preparation ends, before any frame is
            // drawn, unlike LiteAV, which sends it when the first video frame arrives.
            event(PLAY_EVT_RCV_FIRST_I_FRAME, null);
            event(PLAY_EVT_PLAY_BEGIN, null);
            handler.post(progress);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progress);
            progress.run();
            event(PLAY_EVT_PLAY_END, null);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) event(PLAY_EVT_PLAY_LOADING, null);
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) event(PLAY_EVT_VOD_LOADING_END, null);
            return false;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Every MediaPlayer error, whatever its cause, is reported as the network-disconnect
            // code, unlike LiteAV, which reports distinct error codes.
            event(PLAY_ERR_NET_DISCONNECT, null);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
            event(PLAY_EVT_PLAY_LOADING, null);
            return 0;
        } catch (Exception e) {
            event(PLAY_ERR_NET_DISCONNECT, null);
            return -1;
        }
    }

    private void attachSurface() {
        if (playerView == null) return;
        TextureView textureView = playerView.getVideoView();
        if (textureView.isAvailable()) {
            mediaPlayer.setSurface(new Surface(textureView.getSurfaceTexture()));
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) mediaPlayer.setSurface(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
        handler.removeCallbacks(progress);
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(progress);
        }
    }

    /** Seeks to a position in seconds. */
    public void seek(int seconds) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(seconds * 1000);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** Stops and releases the player; returns 0. */
    public int stopPlay(boolean clearLastFrame) {
        // clearLastFrame is ignored here, unlike LiteAV, which clears the last shown image when it
        // is true.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            if (prepared) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        return 0;
    }
}
