/*
 * Builds log text recursively: bundleToString walks the keys and hands each value to
 * valueToString, which sends nested Bundles back into bundleToString and prints arrays element by
 * element. intentToString reuses bundleToString for the extras. A null Bundle or Intent gives the
 * text "null".
 */
package stringify;

import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Readable text of Android containers for logs: a Bundle as {key=value, ...}, an Intent with its action,
 * data, component, flags and extras.
 */
public class ObjectStringUtils {

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        // The flag puts ", " only between entries, so an empty bundle gives "{}" and keys a=1, b=2
        // give "{a=1, b=2}".
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(key).append('=').append(valueToString(bundle.get(key)));
        }
        return sb.append('}').toString();
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        return "Intent{action=" + intent.getAction()
                + ", data=" + intent.getData()
                + ", component=" + (intent.getComponent() == null ? null : intent.getComponent().flattenToShortString())
                + ", flags=0x" + Integer.toHexString(intent.getFlags())
                + ", extras=" + bundleToString(intent.getExtras()) + "}";
    }

    private static String valueToString(Object value) {
        if (value instanceof Bundle) {
            return bundleToString((Bundle) value);
        }
        // deepToString also expands arrays nested inside, so a String[] {"x"} gives "[x]".
        // Primitive arrays other than int[] and long[] reach String.valueOf and print as the array
        // object's default text.
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.toString((long[]) value);
        }
        return String.valueOf(value);
    }
}
