/*
 * start builds a MediaRecorder, sets it up in the order it requires (source, format, encoder,
 * output file, prepare, start), and keeps it only once recording has started. stop clears it and
 * releases it. A second start while recording does nothing, and stop without start does nothing.
 */
package com.quarinex.component.function.kwim.audio;

import android.media.MediaRecorder;

/** Records the microphone into one file (AAC), from start to stop. */
public class AudioRecorder {

    private final String audioFilePath;
    private MediaRecorder recorder;

    public AudioRecorder(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(audioFilePath);
            r.prepare();
            r.start();
            // Stored only after start succeeds, so a failed start leaves recorder null and start
            // can be called again.
            recorder = r;
        } catch (Exception e) {
            // Releases the half-set-up recorder before rethrowing, with the original error as the
            // cause.
            r.release();
            throw new IllegalStateException("Could not start recording to " + audioFilePath, e);
        }
    }

    public void stop() {
        MediaRecorder r = recorder;
        // Cleared before stopping, so a stop that throws still leaves no stale recorder behind.
        recorder = null;
        if (r == null) {
            return;
        }
        try {
            r.stop();
        } catch (RuntimeException ignored) {
            // stopped before any data was recorded
        }
        r.release();
    }
}
