/*
 * Reads the push platform number from this app's own manifest meta-data and turns every failure
 * path (no package info, no meta-data bundle, no key, text that is not a number) into 0, so
 * callers always get an int to compare.
 */
package pushsettings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Which third-party push platform the app uses: manifest meta-data "push_platform"
 * (3 = Umeng, sound-only; 5 = Umeng; anything else or absent = none).
 */
public class PushSettings {

    public static final String KEY_PUSH_PLATFORM = "push_platform";

    /**
     * GET_META_DATA is required here; without it info.metaData is left unfilled and the method
     * would always return 0.
     */
    public static int getPushPlatform(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return 0;
            }
            Object value = metaData.get(KEY_PUSH_PLATFORM);
            // The stored value may arrive as an Integer or as text, so it goes through toString
            // and trim first; " 5" gives 5, while "abc" throws NumberFormatException and ends in
            // the catch below.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            return 0;
        }
    }
}
