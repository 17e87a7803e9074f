/*
 * Request body listing gift items to add to the cart. Each GiftInfo reuses the BatchInfo and
 * ChildSkuInfo types from AddShopCarRequest and adds an ERP code, a quantity and a SKU id. The
 * lists start empty rather than null, but the setters accept any replacement.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class AddGiftCarRequest implements Serializable, PosModel {
    private ArrayList<GiftInfo> GiftInfoList = new ArrayList<>();

    public ArrayList<GiftInfo> getGiftInfoList() {
        return GiftInfoList;
    }

    public void setGiftInfoList(ArrayList<GiftInfo> giftInfoList) {
        GiftInfoList = giftInfoList;
    }

    /**
     * Carries no JSON name annotations, unlike AddShopCarRequest, so its key names come from the
     * serializer's default naming, not from the capitalised field spelling.
     */
    public static class GiftInfo implements Serializable, PosModel {
        private ArrayList<AddShopCarRequest.BatchInfo> BatchInfo = new ArrayList<>();
        private ArrayList<AddShopCarRequest.ChildSkuInfo> ChildSkuInfo = new ArrayList<>();
        private String ErpCode;
        /**
         * Num and SkuId are primitives, so they default to 0 when unset.
         */
        private int Num;
        private int SkuId;

        public ArrayList<AddShopCarRequest.BatchInfo> getBatchInfo() {
            return BatchInfo;
        }

        public ArrayList<AddShopCarRequest.ChildSkuInfo> getChildSkuInfo() {
            return ChildSkuInfo;
        }

        public String getErpCode() {
            return ErpCode;
        }

        public int getNum() {
            return Num;
        }

        public int getSkuId() {
            return SkuId;
        }

        public void setBatchInfo(ArrayList<AddShopCarRequest.BatchInfo> batchInfo) {
            BatchInfo = batchInfo;
        }

        public void setChildSkuInfo(ArrayList<AddShopCarRequest.ChildSkuInfo> childSkuInfo) {
            ChildSkuInfo = childSkuInfo;
        }

        public void setErpCode(String erpCode) {
            ErpCode = erpCode;
        }

        public void setNum(int num) {
            Num = num;
        }

        public void setSkuId(int skuId) {
            SkuId = skuId;
        }

    }
}
