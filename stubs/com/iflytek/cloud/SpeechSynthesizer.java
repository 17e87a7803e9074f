// Stand-in for the XunFei (iFlytek) speech SDK's SpeechSynthesizer (not served): the device
// stand-in records every text it is asked to speak and completes at once.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechSynthesizer {

    /** Texts spoken so far, in order, as a run can read them. */
    public static final List<String> SPOKEN = Collections.synchronizedList(new ArrayList<String>());

    private final String appKey;
    private boolean speaking;

    private SpeechSynthesizer(String appKey) {
        this.appKey = appKey;
    }

    public static SpeechSynthesizer createSynthesizer(Context context, String appKey) {
        return new SpeechSynthesizer(appKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public void startSpeaking(String text, Listener listener) {
        speaking = true;
        SPOKEN.add(text);
        speaking = false;
        if (listener != null) {
            listener.onCompleted(appKey == null || appKey.isEmpty() ? "appKey missing" : null);
        }
    }

    public void stopSpeaking() {
        speaking = false;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public interface Listener {
        void onCompleted(String error);
    }
}
