// Stand-in for the Landi pinpad SDK (com.landicorp.pinpad), not served: dump helpers.
package com.landicorp.pinpad;

public final class Utils {
    private Utils() {
    }

    /** level tab characters, the indent of a nested dump line. */
    public static String indent(int level) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < level; i++) sb.append('\t');
        return sb.toString();
    }
}
