// Stand-in for the Landi pinpad SDK (com.landicorp.pinpad), not served: the key area (KAP) configuration: its lock state and usage flags.
package com.landicorp.pinpad;

import android.util.Log;

public class KapCfg {
    public int mAlgorithm;
    public int mFlags;

    public KapCfg() {
    }

    public KapCfg(int algorithm, int flags) {
        mAlgorithm = algorithm;
        mFlags = flags;
    }

    public void dump(String tag, int indentLevel) {
        String w = Utils.indent(indentLevel);
        Log.d(tag, w + "mAlgorithm : " + mAlgorithm);
        Log.d(tag, w + "mFlags : 0x" + Integer.toHexString(mFlags));
    }
}
