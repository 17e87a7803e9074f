/*
 * Wraps one list of PosOrderGiftActiveModel entries. The getter returns the stored ArrayList
 * itself, so changes a caller makes to it show up here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class PosOrderGiftModel implements PosModel, Serializable {
    private ArrayList<PosOrderGiftActiveModel> refundGiftInfoList;

    public ArrayList<PosOrderGiftActiveModel> getRefundGiftInfoList() {
        return refundGiftInfoList;
    }

    public void setRefundGiftInfoList(ArrayList<PosOrderGiftActiveModel> refundGiftInfoList) {
        this.refundGiftInfoList = refundGiftInfoList;
    }
}
