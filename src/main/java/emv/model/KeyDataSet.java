/*
 * Holds six byte-array parameters and a bit count for a key, and writes them to a Parcel. The
 * write order is p, q, r, x, y, n, then groupBits; a reader must use the same order. The A and B
 * accessors read and write fields q and r.
 */
package emv.model;

import android.os.Parcel;

public class KeyDataSet {
    public byte[] p;
    public byte[] q;
    public byte[] r;
    public byte[] x;
    public byte[] y;
    public byte[] n;

    public int groupBits;

    /**
     * Each array is written with writeByteArray, which records its length. Null arrays are passed
     * through to the Parcel as they stand.
     */
    public void writeToParcel(Parcel parcel) {
        parcel.writeByteArray(this.p);
        parcel.writeByteArray(this.q);
        parcel.writeByteArray(this.r);
        parcel.writeByteArray(this.x);
        parcel.writeByteArray(this.y);
        parcel.writeByteArray(this.n);

        parcel.writeInt(this.groupBits);
    }

    /**
     * Returns field q; no accessor is named after q or r.
     */
    public byte[] getA() {
        return this.q;
    }

    /**
     * Returns field r.
     */
    public byte[] getB() {
        return this.r;
    }

    public int getGroupBits() {
        return this.groupBits;
    }

    public byte[] getN() {
        return this.n;
    }

    public byte[] getP() {
        return this.p;
    }

    public byte[] getX() {
        return this.x;
    }

    public byte[] getY() {
        return this.y;
    }

    public void setA(byte[] q) {
        this.q = q;
    }

    public void setB(byte[] r) {
        this.r = r;
    }

    public void setGroupBits(int groupBits) {
        this.groupBits = groupBits;
    }

    public void setN(byte[] n) {
        this.n = n;
    }

    public void setP(byte[] p) {
        this.p = p;
    }

    public void setX(byte[] x) {
        this.x = x;
    }

    public void setY(byte[] y) {
        this.y = y;
    }
}
