package com.quarinex.component.function.kwim.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The audio player's short sound effects: play(n) sounds effect n (1 a beep, 2 a double beep,
 * other numbers an acknowledgement tone) for 150 ms.
 */
public class PosSettingUtil {

    private ToneGenerator toneGenerator;

    public PosSettingUtil(Context context) {
        this.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
    }

    public void play(int effect) {
        if (toneGenerator == null) {
            return;
        }
        int tone = effect == 1 ? ToneGenerator.TONE_PROP_BEEP
                : effect == 2 ? ToneGenerator.TONE_PROP_BEEP2 : ToneGenerator.TONE_PROP_ACK;
        toneGenerator.startTone(tone, 150);
    }

    public void release() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
