package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One Android MediaPlayer on the given audio stream, playing a file or URL; completion and errors
 * go to the listener.
 */
public class AudioMediaPlayer {

    /**
     * Hears the end of a playback or its failure.
     */
    public interface ApiWrapper {
        void onCompletion();

        void onError();
    }

    private final MediaPlayer player = new MediaPlayer();
    private ApiWrapper listener;

    public AudioMediaPlayer(Context context, int streamType) {
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onError();
            }
            return true;
        });
    }

    public void setOnAudioMediaPlayerListener(ApiWrapper listener) {
        this.listener = listener;
    }

    /** Loads the path and starts playing it. */
    public void play(String path) throws IOException {
        player.reset();
        player.setDataSource(path);
        player.prepare();
        player.start();
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
