package com.quarinex.pushspeak;

import android.content.Context;

/**
 * Turns the push voice broadcast on or off for this process (the login page turns it off until
 * someone is logged in again).
 */
public class SpeakServiceUtils {

    private static volatile boolean running;

    public static void managerSpeakService(Context context, boolean on) {
        running = on;
    }

    public static boolean isRunning() {
        return running;
    }
}
