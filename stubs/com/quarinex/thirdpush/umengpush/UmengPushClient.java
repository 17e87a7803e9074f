// Stand-in for the app's Umeng push module (com.quarinex.thirdpush, over the Umeng push SDK; neither is served).
// Registering gives the device a token kept in the "umeng_push" preferences with the options it was
// registered with (sound-only, open an activity on click), where the push client and a run can read it.
package com.quarinex.thirdpush.umengpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengPushClient {
    public static final String PREFS = "umeng_push";
    public static final String KEY_TOKEN = "device_token";
    public static final String KEY_ONLY_AUDIO = "only_use_audio";
    public static final String KEY_OPEN_ACTIVITY = "open_activity";

    private Context context;
    private boolean onlyUseAudio;

    public void setONLY_USE_AUDIO(boolean onlyUseAudio) {
        this.onlyUseAudio = onlyUseAudio;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers the device (once: the token is kept) and records the options; returns the device token. */
    public String register(boolean isOpenActivity) {
        if (context == null) throw new IllegalStateException("init(context) first");
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        prefs.edit().putString(KEY_TOKEN, token)
                .putBoolean(KEY_ONLY_AUDIO, onlyUseAudio)
                .putBoolean(KEY_OPEN_ACTIVITY, isOpenActivity)
                .apply();
        return token;
    }

    /** The token of a registered device, or null. */
    public static String getDeviceToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
