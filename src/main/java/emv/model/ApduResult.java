/*
 * Holds the result code and status word of an APDU exchange and writes them to a Parcel. The
 * status word is stored as one int. Result is a nullable Integer, so an unset result can be
 * detected.
 */
package emv.model;

import android.os.Parcel;

public class ApduResult {
    public Integer result;
    public int sw1Sw2;

    public ApduResult() {
    }

    public void setSw1Sw2(int sw1, int sw2) {
        // Packs the two status bytes into one int, with sw1 high and sw2 low. For example, sw1
        // 0x90 and sw2 0x00 give 0x9000. Masking with 255 stops a negative byte value from
        // sign-extending into the upper bits.
        this.sw1Sw2 = (sw1 & 255) << 8 | sw2 & 255;
    }

    public void writeToParcel(Parcel parcel) {
        // Result must be set before writing. It is written first and the status word second, so a
        // reader must read them in that order.
        if (this.result == null) {
            throw new IllegalStateException("result show be seted!");
        } else {
            parcel.writeInt(this.result);
            parcel.writeInt(this.sw1Sw2);
        }
    }

    public int getResult() {
        return this.result;
    }

    public int getSw1Sw2() {
        return this.sw1Sw2;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSW(int sw1Sw2) {
        this.sw1Sw2 = sw1Sw2;
    }
}
