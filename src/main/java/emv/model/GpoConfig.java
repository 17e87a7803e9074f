/*
 * Holds GPO processing settings: five int flags plus a GPOParameter, converted to and from one
 * byte array. The layout is five 4-byte ints at offsets 0, 4, 8, 12 and 16, followed by the
 * GPOParameter bytes from offset 20. toBinary writes this layout in the same order that fromBinary
 * reads it. A change to one method must be matched in the other.
 */
package emv.model;

import codec.BinarySerializable;
import codec.ByteUtils;

import com.landicorp.android.eptapi.emv.process.data.GPOParameter;

public class GpoConfig implements BinarySerializable {
    public int pseFlag;
    public int flashCardFlag;
    public int autoMatchAppVersion;
    public int recoveryFlag;
    public int iccLogQueryEnabled;
    public GPOParameter gpoParameter = new GPOParameter();

    public GpoConfig() {
    }

    @Override
    public boolean fromBinary(byte[] bytes) {
        // Each flag takes four bytes in field order. Input shorter than 20 bytes cannot fill every
        // flag.
        this.pseFlag = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, 0, 4));
        this.flashCardFlag = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, 4, 4));
        this.autoMatchAppVersion = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, 8, 4));
        this.recoveryFlag = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, 12, 4));
        this.iccLogQueryEnabled = ByteUtils.bytesToInt(ByteUtils.subBytes(bytes, 16, 4));
        // Passes the bytes from offset 20 on (length argument -1) to the nested parameter. Its
        // result is the result of the whole parse; the flags above are already assigned even when
        // it fails.
        return this.gpoParameter.fromBinary(ByteUtils.subBytes(bytes, 20, -1));
    }

    public GPOParameter getGPOParameter() {
        return this.gpoParameter;
    }

    public void setAutoMatchAppVersion(int autoMatchAppVersion) {
        this.autoMatchAppVersion = autoMatchAppVersion;
    }

    public void setFlashCardFlag(int flashCardFlag) {
        this.flashCardFlag = flashCardFlag;
    }

    /**
     * Replaces the nested object used by both toBinary and fromBinary, so it must not be null.
     */
    public void setGPOParameter(GPOParameter parameter) {
        this.gpoParameter = parameter;
    }

    public void setICCLogQueryEnabled(boolean enable) {
        // Stored as 1 or 0 so the boolean fits its 4-byte int slot in the binary layout.
        this.iccLogQueryEnabled = enable ? 1 : 0;
    }

    public void setPSEFlag(int pseFlag) {
        this.pseFlag = pseFlag;
    }

    public void setRecoveryFlag(int recoveryFlag) {
        this.recoveryFlag = recoveryFlag;
    }

    @Override
    public byte[] toBinary() {
        // Serialized first but appended last, after the five flag ints.
        byte[] gpoBin = this.gpoParameter.toBinary();
        return ByteUtils.concat(ByteUtils.intToBytes(this.pseFlag), ByteUtils.intToBytes(this.flashCardFlag), ByteUtils.intToBytes(this.autoMatchAppVersion), ByteUtils.intToBytes(this.recoveryFlag), ByteUtils.intToBytes(this.iccLogQueryEnabled), gpoBin);
    }
}
