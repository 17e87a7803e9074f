// Stand-in for the Landi EPT SDK (com.landicorp.android.eptapi), not served: the EMV GPO (get processing
// options) parameter block, kept as the bytes the terminal exchanges.
package com.landicorp.android.eptapi.emv.process.data;

public class GPOParameter {
    private byte[] data = new byte[0];

    public boolean fromBinary(byte[] bytes) {
        if (bytes == null) return false;
        data = bytes.clone();
        return true;
    }

    public byte[] toBinary() {
        return data.clone();
    }
}
