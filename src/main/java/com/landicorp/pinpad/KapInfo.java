/*
 * Holds the state of one KAP: its label, configuration, mode and key counts, plus three key groups
 * for PIN, protected and master keys. Each key group pairs a KeyCount with its own configuration
 * object. The three constructors differ only in how the configuration and counts are filled, and
 * all of them create fresh key-group objects. The dump methods log fields at debug level, pass
 * each nested object one indent level deeper, and write null in place of a missing child.
 */
package com.landicorp.pinpad;

import android.util.Log;





public class KapInfo {
    public String mLabel;
    public KapCfg mCfg;

    public int mKapMode;
    public int mKeysNum;
    public int mSavedSymmetricKeysNum;
    public int mSavedAsymmetricKeysNum;

    public PinKeyInfo mPinKeys;
    public ProtectedKeyInfo mProtectedKeys;
    public MasterKeyInfo mMasterKeys;

    /**
     * Values recognised by modeName; mKapMode set to anything else is logged as unknown.
     */
    public static final int MODE_LPTKM = 0x00;
    public static final int MODE_WORK = 0x01;
    public static final int MODE_INVALID = -1;
    public static final int MAX_KEY_COUNT = 15;

    public static class KeyCount {
        public int mKeysNum;

        public KeyCount(int keysNum) {
            mKeysNum = keysNum;
        }

        public KeyCount() {
        }

        /**
         * 65535 is shown as unknown rather than as a count; any other value, including 0 from the
         * no-argument constructor, is printed as is.
         */
        public void dump(String TAG, int indentLevel) {
            String w = Utils.indent(indentLevel);

            Log.d(TAG, w + "mKeysNum : " + (65535 == mKeysNum ? "unknown" : mKeysNum));
        }
    }

    /**
     * Pairs a PIN key count with its configuration; both start as new default objects but are
     * public and may be set to null, which dump tolerates.
     */
    public static class PinKeyInfo {
        public KeyCount mBase;
        public PinKeyCfg mCfg;

        public PinKeyInfo() {
            mBase = new KeyCount();
            mCfg = new PinKeyCfg();
        }

        public void dump(String TAG, int indentLevel) {
            String w = Utils.indent(indentLevel);

            Log.d(TAG, w + "mBase : ");
            if (null == mBase) Log.d(TAG, w + "\t" + "null");
            else mBase.dump(TAG, indentLevel + 1);

            Log.d(TAG, w + "mCfg : ");
            if (null == mCfg) Log.d(TAG, w + "\t" + "null");
            else mCfg.dump(TAG, indentLevel + 1);
        }
    }

    public static class ProtectedKeyInfo {
        public KeyCount mBase;
        public ProtectedKeyCfg mCfg;

        public ProtectedKeyInfo() {
            mBase = new KeyCount();
            mCfg = new ProtectedKeyCfg();
        }

        public void dump(String TAG, int indentLevel) {
            String w = Utils.indent(indentLevel);

            Log.d(TAG, w + "mBase : ");
            if (null == mBase) Log.d(TAG, w + "\t" + "null");
            else mBase.dump(TAG, indentLevel + 1);

            Log.d(TAG, w + "mCfg : ");
            if (null == mCfg) Log.d(TAG, w + "\t" + "null");
            else mCfg.dump(TAG, indentLevel + 1);
        }
    }

    public static class MasterKeyInfo {
        public KeyCount mBase;
        public MasterKeyCfg mCfg;


        public MasterKeyInfo() {
            mBase = new KeyCount();
            mCfg = new MasterKeyCfg();
        }

        public void dump(String TAG, int indentLevel) {
            String w = Utils.indent(indentLevel);

            Log.d(TAG, w + "mBase : ");
            if (null == mBase) Log.d(TAG, w + "\t" + "null");
            else mBase.dump(TAG, indentLevel + 1);

            Log.d(TAG, w + "mCfg : ");
            if (null == mCfg) Log.d(TAG, w + "\t" + "null");
            else mCfg.dump(TAG, indentLevel + 1);
        }
    }


    /**
     * Returns a display label for a mode constant; values other than MODE_INVALID, MODE_LPTKM and
     * MODE_WORK, such as 2, map to unknown.
     */
    public static String modeName(int mode) {
        switch (mode) {
            case KapInfo.MODE_INVALID:
                return "invalie";
            case KapInfo.MODE_LPTKM:
                return "LPTKM";
            case KapInfo.MODE_WORK:
                return "Work Mode";
            default:
                return "unknown";
        }
    }

    public KapInfo(String label, int kapMode, int keysNum, int savedSymmetricKeysNum, int savedAsymmetricKeysNum) {
        this.mLabel = label;

        this.mKapMode = kapMode;
        this.mKeysNum = keysNum;
        this.mSavedSymmetricKeysNum = savedSymmetricKeysNum;
        this.mSavedAsymmetricKeysNum = savedAsymmetricKeysNum;

        this.mCfg = new KapCfg();

        this.mPinKeys = new PinKeyInfo();
        this.mProtectedKeys = new ProtectedKeyInfo();
        this.mMasterKeys = new MasterKeyInfo();
    }

    /**
     * Stores cfg as given, whereas the first constructor always makes a new KapCfg; a null cfg is
     * handled by dump, which prints null for it.
     */
    public KapInfo(String label, KapCfg cfg, int kapMode, int keysNum, int savedSymmetricKeysNum, int savedAsymmetricKeysNum) {
        this.mLabel = label;
        this.mCfg = cfg;

        this.mKapMode = kapMode;
        this.mKeysNum = keysNum;
        this.mSavedSymmetricKeysNum = savedSymmetricKeysNum;
        this.mSavedAsymmetricKeysNum = savedAsymmetricKeysNum;

        this.mPinKeys = new PinKeyInfo();
        this.mProtectedKeys = new ProtectedKeyInfo();
        this.mMasterKeys = new MasterKeyInfo();
    }

    /**
     * Default state: no label, mode MODE_INVALID and all counts 0, so dump shows the mode through
     * its invalid label.
     */
    public KapInfo() {
        this.mLabel = null;
        this.mCfg = new KapCfg();

        this.mKapMode = MODE_INVALID;
        this.mKeysNum = 0;
        this.mSavedSymmetricKeysNum = 0;
        this.mSavedAsymmetricKeysNum = 0;

        this.mPinKeys = new PinKeyInfo();
        this.mProtectedKeys = new ProtectedKeyInfo();
        this.mMasterKeys = new MasterKeyInfo();
    }

    public void dump(String TAG, int indentLevel) {
        String w = Utils.indent(indentLevel);

        Log.d(TAG, w + "mLabel : " + mLabel);

        Log.d(TAG, w + "mCfg : ");
        if (null == mCfg) Log.d(TAG, w + "\t" + "null");
        else mCfg.dump(TAG, indentLevel + 1);

        Log.d(TAG, w + "mKapMode : " + KapInfo.modeName(mKapMode));
        Log.d(TAG, w + "mKeysNum : " + (65535 == mKeysNum ? "unknown" : mKeysNum));
        Log.d(TAG, w + "mSavedSymmetricKeysNum : " + (65535 == mSavedSymmetricKeysNum ? "unknown" : mSavedSymmetricKeysNum));
        // The asymmetric count is printed as stored, without the 65535 check applied to the two
        // counts above.
        Log.d(TAG, w + "mSavedAsymmetricKeysNum : " + mSavedAsymmetricKeysNum);
    }
}
