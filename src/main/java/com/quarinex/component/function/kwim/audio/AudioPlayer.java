/*
 * Plays audio files through an AudioMediaPlayer while keeping player calls off the caller's
 * thread. Public methods post messages to a Handler bound to the constructing thread's Looper. Its
 * handleMessage starts PlayerThread on first use and forwards each request to that worker's own
 * Handler, which calls the media player or the PosSettingUtil. Completion and error callbacks
 * re-enter the first Handler and end in MSG_STOP_DELAYED, which reports onPlayEnd and clears
 * currentAudioPath. The constructor must run on a thread that has a Looper.
 */
package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 音频播放器
 */
public class AudioPlayer  implements Handler.Callback, AudioMediaPlayer.ApiWrapper {

    private static final String THREAD_NAME = "play_audio_thread";

    private static final int MSG_PLAY = 999;
    private static final int MSG_PREPARE = 1000;
    private static final int MSG_START = 1001;
    private static final int MSG_STOP_DELAYED = 1002;
    private static final int MSG_PAUSE = 1003;
    private static final int MSG_RESET = 1004;
    private static final int MSG_RELEASE = 1005;
    private static final int MSG_SEEK = 996;

    /**
     * Created with the constructor thread's Looper, so this class's handleMessage and both
     * PlayCallback methods run on that thread.
     */
    private final Handler handler = new Handler(this);
    /**
     * Held weakly so the player does not keep the Context alive; getCurrentVolume returns 0 once
     * it is collected or cleared by release().
     */
    private WeakReference<Context> contextRef;

    private String currentAudioPath;
    private final int streamType;

    private AudioMediaPlayer mediaPlayer;
    private PlayerThread playerThread;
    /**
     * When true, a finished or failed playback seeks back through replay() and reports onPlayEnd
     * 500 ms later instead of at once.
     */
    private boolean playStone;
    private PlayCallback onAudioPlayListener;
    /**
     * Receives the seek requests that seekToStart routes through the worker thread.
     */
    private PosSettingUtil effectPlayer;

    public interface PlayCallback {
        void onPlayStart(String currentAudioPath);
        void onPlayEnd(String currentAudioPath);
    }


    public AudioPlayer(Context context) {
        this(context, AudioManager.STREAM_MUSIC);
    }

    public AudioPlayer(Context context, int streamType) {
        this.contextRef    = new WeakReference<>(context);
        this.streamType = streamType;
        this.mediaPlayer = new AudioMediaPlayer(context, streamType);
        this.mediaPlayer.setOnAudioMediaPlayerListener(this);
        this.effectPlayer = new PosSettingUtil(context);
    }

    @Override
    public void onCompletion() {
        // Completion is funnelled into MSG_START so the end-of-play logic runs on this object's
        // handler thread.
        handler.sendEmptyMessage(MSG_START);
    }

    @Override
    public void onError() {
        // An error takes the same path as completion: MSG_PAUSE re-posts MSG_START, so listeners
        // still get onPlayEnd.
        handler.sendEmptyMessage(MSG_PAUSE);
    }


    /**
     * Lazily creates and starts PlayerThread on the first call; later calls do nothing, so each
     * forwarding case in handleMessage can call it before queueing work.
     */
    public void stopPlayer() {
        if (playerThread == null) {
            playerThread = new PlayerThread();
            playerThread.start();
        }
    }

    public String getCurrentAudioPath() {
        return currentAudioPath;
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public int getCurrentVolume() {
        // Returns the system volume for this player's stream type, or 0 when the Context is gone.
        Context context = contextRef.get();
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(streamType);
        }
        return 0;
    }

    /**
     * Reaches the worker as its MSG_STOP, which calls mediaPlayer.stop() without clearing
     * currentAudioPath or calling any listener.
     */
    public void stop() {
        handler.sendMessage(handler.obtainMessage(MSG_RESET));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY: {
                if (onAudioPlayListener != null) {
                    // Fires before the worker has even reset the player, so it marks an accepted
                    // request rather than audible sound.
                    onAudioPlayListener.onPlayStart((String) msg.obj);
                }
                stopPlayer();
                playerThread.queuePlay(msg.obj);
                return true;
            }
            case MSG_PREPARE: {
                stopPlayer();
                playerThread.queuePrepare(msg.obj);
                return true;
            }
            case MSG_START: {
                // Example: with playStone true, completion posts a seek with arg 2 and onPlayEnd
                // follows 500 ms later; with it false, onPlayEnd follows on the next loop pass.
                if(playStone){
                    replay();
                    handler.sendEmptyMessageDelayed(MSG_STOP_DELAYED, 500);
                }else{
                    handler.sendEmptyMessage(MSG_STOP_DELAYED);
                }
                return true;
            }
            case MSG_PAUSE: {
                handler.sendEmptyMessage(MSG_START);
                return true;
            }
            case MSG_STOP_DELAYED: {
                if (onAudioPlayListener != null) {
                    onAudioPlayListener.onPlayEnd(getCurrentAudioPath());
                }
                // Cleared only after notifying, so onPlayEnd receives the path that just finished.
                currentAudioPath = null;
                return true;
            }
            case MSG_RELEASE: {
                stopPlayer();
                playerThread.queueRelease(msg.obj);
                return true;
            }
            case MSG_RESET: {
                stopPlayer();
                playerThread.queueStop(msg.obj);
                return true;
            }
            case MSG_SEEK: {
                stopPlayer();
                playerThread.queueSeek(msg.arg1);
                return true;
            }
        }
        return false;
    }

    public void prepare(String audioPath){
        // currentAudioPath is cleared here; on the worker this resets the player.
        this.currentAudioPath = null;
        handler.sendMessage(handler.obtainMessage(MSG_PREPARE, audioPath));
    }

    public void play(String audioPath) {
        // Set at once on the caller's thread, so getCurrentAudioPath reports the new path before
        // the worker starts playing it.
        this.currentAudioPath = audioPath;
        handler.sendMessage(handler.obtainMessage(MSG_PLAY, audioPath));
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Releases the media player and effect player directly on the calling thread, then quits the
     * worker's Looper.
     */
    public void release(){
        if(mediaPlayer!=null){
            mediaPlayer.release();
        }
        if(effectPlayer!=null){
            effectPlayer.release();
        }
        if (playerThread != null && playerThread.getLooper() != null) {
            playerThread.getLooper().quit();
        }

        if (contextRef != null) {
            contextRef.clear();
        }

        onAudioPlayListener = null;
    }

    public void pause() {
        // Posts MSG_RELEASE, which the worker turns into mediaPlayer.pause(); the current path is
        // kept and no listener fires.
        this.handler.sendMessage(handler.obtainMessage(MSG_RELEASE));
    }

    public void replay(){
        seekToStart();
    }

    public void seekToStart(){
       // Sends 2 as arg1; the worker passes it unchanged to effectPlayer.play.
       handler.sendMessage(handler.obtainMessage(MSG_SEEK, 2, 0));
    }

    public void setOnAudioPlayListener(PlayCallback onAudioPlayListener) {
        this.onAudioPlayListener = onAudioPlayListener;
    }

    public void setPlayStone(boolean playStone) {
        this.playStone = playStone;
    }

    /**
     * Worker thread with its own Looper; its Handler is created on the first queue call and runs
     * all player operations in the order they were queued.
     */
    public class PlayerThread extends HandlerThread implements Handler.Callback {

        /**
         * These reuse names from AudioPlayer with other values: inside this class MSG_PLAY,
         * MSG_RESET, MSG_SEEK and MSG_RELEASE mean these, while MSG_PAUSE still resolves to the
         * outer constant. Equal numbers such as 1002 do not collide because each set is read only
         * by its own Handler.
         */
        private static final int MSG_PLAY = 1002;
        private static final int MSG_STOP = 1003;
        private static final int MSG_RESET = 1004;
        private static final int MSG_SEEK = 1005;
        private static final int MSG_RELEASE = 1006;

        private Handler handler;

        public PlayerThread() {
            super(THREAD_NAME);
        }

        private void stopMediaPlayer() {
            AudioPlayer.this.mediaPlayer.stop();
        }

        /**
         * An IllegalStateException or IOException from play() is logged and sent as the outer
         * MSG_PAUSE, which leads to onPlayEnd like an error callback.
         */
        private void setDataSource(String audioPath) {
            try {
                AudioPlayer.this.mediaPlayer.play(audioPath);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                AudioPlayer.this.handler.sendEmptyMessage(MSG_PAUSE);
            } catch (IOException e) {
                e.printStackTrace();
                AudioPlayer.this.handler.sendEmptyMessage(MSG_PAUSE);
            }
        }

        private void seekMediaPlayer(int pos) {
            if(AudioPlayer.this.effectPlayer!=null){
                AudioPlayer.this.effectPlayer.play(pos);
            }
        }

        private void queueSeek(int pos) {
            ensureHandler();
            handler.sendMessage(handler.obtainMessage(MSG_SEEK, pos, 0));
        }

        private void queueStop(Object object) {
            ensureHandler();
            handler.sendMessage(handler.obtainMessage(MSG_STOP, object));
        }

        private void queuePlay(Object object) {
            ensureHandler();
            handler.sendMessage(handler.obtainMessage(MSG_PLAY, object));
        }

        private void queueRelease(Object object) {
            ensureHandler();
            handler.sendMessage(handler.obtainMessage(MSG_RELEASE, object));
        }

        private void queuePrepare(Object object) {
            ensureHandler();
            // Prepare requests are queued as MSG_RESET, so the worker only resets the player and
            // ignores the path in object.
            handler.sendMessage(handler.obtainMessage(MSG_RESET, object));
        }

        private void releaseMediaPlayer() {
            AudioPlayer.this.mediaPlayer.pause();
        }

        private void resetMediaPlayer() {
            AudioPlayer.this.mediaPlayer.reset();
        }

        /**
         * getLooper() blocks until the started thread has its Looper, so the thread must already
         * be started; the Handler is built once and reused.
         */
        public void ensureHandler() {
            if (handler == null) {
                handler = new Handler(getLooper(), this);
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Seek is handled first because it carries its value in arg1, not a path in obj.
            if(msg.what == MSG_SEEK){
                seekMediaPlayer(msg.arg1);
                return true;
            }
            String path = null;
            // A non-String obj leaves path null, so MSG_PLAY just resets the player without
            // loading anything.
            if (msg.obj instanceof String) {
                path = (String) msg.obj;
            }
            switch (msg.what) {
                case MSG_PLAY:
                    resetMediaPlayer();
                    if (path != null) {
                        setDataSource(path);
                    }
                    break;
                case MSG_STOP:
                    stopMediaPlayer();
                    break;
                case MSG_RESET:
                    resetMediaPlayer();
                    break;
                case MSG_RELEASE:
                    releaseMediaPlayer();
                    break;
            }
            return true;
        }
    }
}
