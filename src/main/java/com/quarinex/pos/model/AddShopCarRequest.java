/*
 * Request body for adding one main SKU to the cart. MainSkuInfo holds that SKU's batch list and
 * its child SKUs. Each ChildSkuInfo has an ERP code and its own batches, and BatchInfo pairs a
 * batch number with a quantity. The fastjson @JSONField annotations on the getters fix the
 * serialized keys in capitalised form, for example "MainSkuInfo" instead of the default
 * "mainSkuInfo".
 */
package com.quarinex.pos.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class AddShopCarRequest implements Serializable, PosModel {


    /**
     * Stays null until setMainSkuInfo is called; nothing here creates a default.
     */
    private MainSkuInfo MainSkuInfo;

    @JSONField(name = "MainSkuInfo")
    public AddShopCarRequest.MainSkuInfo getMainSkuInfo() {
        return MainSkuInfo;
    }

    public void setMainSkuInfo(AddShopCarRequest.MainSkuInfo mainSkuInfo) {
        MainSkuInfo = mainSkuInfo;
    }


    /**
     * Both lists start empty, so a main SKU with no batches or children serializes empty arrays,
     * unless a setter has replaced a list with null.
     */
    public static class MainSkuInfo implements Serializable, PosModel {

        private ArrayList<BatchInfo> BatchInfo = new ArrayList<>();

        private ArrayList<ChildSkuInfo> ChildSkuInfo = new ArrayList<>();

        @JSONField(name = "BatchInfo")
        public ArrayList<AddShopCarRequest.BatchInfo> getBatchInfo() {
            return BatchInfo;
        }

        @JSONField(name = "ChildSkuInfo")
        public ArrayList<AddShopCarRequest.ChildSkuInfo> getChildSkuInfo() {
            return ChildSkuInfo;
        }

        public void setBatchInfo(ArrayList<AddShopCarRequest.BatchInfo> batchInfo) {
            BatchInfo = batchInfo;
        }

        public void setChildSkuInfo(ArrayList<AddShopCarRequest.ChildSkuInfo> childSkuInfo) {
            ChildSkuInfo = childSkuInfo;
        }
    }

    /**
     * Num is a primitive, so an unset quantity goes out as 0.
     */
    public static class BatchInfo implements Serializable, PosModel {
        private String BatchNo;
        private int Num;
        @JSONField(name = "BatchNo")
        public String getBatchNo() {
            return BatchNo;
        }

        @JSONField(name = "Num")
        public int getNum() {
            return Num;
        }

        public void setBatchNo(String batchNo) {
            BatchNo = batchNo;
        }

        public void setNum(int num) {
            Num = num;
        }


    }

    /**
     * Groups a child SKU's ERP code with its own batch list, reusing the same BatchInfo type as
     * the main SKU.
     */
    public static class ChildSkuInfo implements Serializable, PosModel {

        private ArrayList<BatchInfo> BatchInfo = new ArrayList<>();

        private String ErpCode;

        @JSONField(name = "BatchInfo")
        public ArrayList<AddShopCarRequest.BatchInfo> getBatchInfo() {
            return BatchInfo;
        }

        @JSONField(name = "ErpCode")
        public String getErpCode() {
            return ErpCode;
        }

        public void setBatchInfo(ArrayList<AddShopCarRequest.BatchInfo> batchInfo) {
            BatchInfo = batchInfo;
        }

        public void setErpCode(String erpCode) {
            ErpCode = erpCode;
        }
    }

}
