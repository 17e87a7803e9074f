package com.quarinex.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Media sounds for broadcasts: a sound is the name of a raw resource of the app or a file path.
 */
public final class LSMediaPlayerUtils {

    private LSMediaPlayerUtils() {
    }

    /** Whether the sound is one that can be played as media. */
    public static boolean isPlayable(Context context, String sound) {
        return rawId(context, sound) != 0 || isFile(sound);
    }

    /** A player for the sound, or null when it is none. */
    public static MediaPlayer create(Context context, String sound) {
        int raw = rawId(context, sound);
        if (raw != 0) {
            return MediaPlayer.create(context, raw);
        }
        if (isFile(sound)) {
            return MediaPlayer.create(context, Uri.fromFile(new File(sound)));
        }
        return null;
    }

    private static int rawId(Context context, String sound) {
        if (context == null || TextUtils.isEmpty(sound)) {
            return 0;
        }
        return context.getResources().getIdentifier(sound, "raw", context.getPackageName());
    }

    private static boolean isFile(String sound) {
        return !TextUtils.isEmpty(sound) && new File(sound).isFile();
    }
}
