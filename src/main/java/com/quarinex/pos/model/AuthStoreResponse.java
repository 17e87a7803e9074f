/*
 * Models the stores a user is authorised for as a three-level tree: result holds CityBean entries,
 * each city holds DistrictBean entries, and each district holds StoreBean entries. All list fields
 * start empty rather than null, so an untouched level can be iterated without a null check. Only
 * setters can replace a list, with null included.
 */
package com.quarinex.pos.model;

import java.util.ArrayList;

import model.PosModel;

public class AuthStoreResponse implements PosModel {


    private ArrayList<CityBean> result = new ArrayList<>();

    public ArrayList<CityBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<CityBean> result) {
        this.result = result;
    }

    /**
     * A leaf store. It repeats its district's code and name, so a single StoreBean still knows its
     * district outside the tree.
     */
    public static class StoreBean implements PosModel {

        private String districtCode;
        private String districtName;
        private String storeCode;
        private String storeName;

        public String getDistrictCode() {
            return districtCode;
        }

        public String getDistrictName() {
            return districtName;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

    }

    /**
     * A district holding its own stores; storeList starts empty.
     */
    public static class DistrictBean implements PosModel {
        private String districtCode;
        private String districtName;
        private ArrayList<StoreBean> storeList = new ArrayList<>();

        public String getDistrictCode() {
            return districtCode;
        }

        public String getDistrictName() {
            return districtName;
        }

        public ArrayList<StoreBean> getStoreList() {
            return storeList;
        }

        public void setDistrictCode(String districtCode) {
            this.districtCode = districtCode;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public void setStoreList(ArrayList<StoreBean> storeList) {
            this.storeList = storeList;
        }

    }

    /**
     * Top level of the tree; a city's districtList starts empty and is reached through getResult.
     */
    public static class CityBean implements PosModel {

        private String cityCode;
        private String cityName;
        private ArrayList<DistrictBean> districtList = new ArrayList<>();

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public ArrayList<DistrictBean> getDistrictList() {
            return districtList;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setDistrictList(ArrayList<DistrictBean> districtList) {
            this.districtList = districtList;
        }

    }
}
