/*
 * Models the packages a user can write off: a top-level list of packages, each with its name,
 * type, recharge price, remaining count and a list of items that have their own counts. Packages
 * and items both carry a select flag, so callers can mark choices on these same objects.
 * PosWriteOffRequest takes this same package type, so marked packages can be sent back with the
 * store, user, order and cashier codes.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosWriteOffModel implements PosModel, Serializable {

    /**
     * Null until set, so callers must null-check it before iterating.
     */
    private List<UsableListBean> usableList;

    public List<UsableListBean> getUsableList() {
        return usableList;
    }

    public void setUsableList(List<UsableListBean> usableList) {
        this.usableList = usableList;
    }

    /**
     * Both nested classes are static, so they can be created without an outer PosWriteOffModel.
     * They implement Serializable because serializing the outer model also serializes every
     * element of its lists.
     */
    public static class UsableListBean implements PosModel, Serializable {
        private List<ItemListBean> itemList;
        private String pkgName;
        private String pkgType;
        /**
         * rechargePrice and surplusNum are ints that default to 0, so a package whose data left
         * them out reads as zero rather than as missing.
         */
        private int rechargePrice;
        private int surplusNum;
        /**
         * Defaults to false, so a newly built or parsed package is unselected until something sets
         * the flag.
         */
        private boolean select;

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            this.itemList = itemList;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getPkgType() {
            return pkgType;
        }

        public void setPkgType(String pkgType) {
            this.pkgType = pkgType;
        }

        public int getRechargePrice() {
            return rechargePrice;
        }

        public void setRechargePrice(int rechargePrice) {
            this.rechargePrice = rechargePrice;
        }

        public int getSurplusNum() {
            return surplusNum;
        }

        public void setSurplusNum(int surplusNum) {
            this.surplusNum = surplusNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public static class ItemListBean implements PosModel, Serializable {
            private String buyType;
            private int consumption;
            private int count;
            /**
             * remaining is a String while count and consumption are ints, so any arithmetic with
             * it needs parsing first.
             */
            private String remaining;
            private String useType;
            /**
             * This item-level flag is separate from the package's flag, and setting one never
             * changes the other.
             */
            private boolean select;

            public String getBuyType() {
                return buyType;
            }

            public void setBuyType(String buyType) {
                this.buyType = buyType;
            }

            public int getConsumption() {
                return consumption;
            }

            public void setConsumption(int consumption) {
                this.consumption = consumption;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getRemaining() {
                return remaining;
            }

            public void setRemaining(String remaining) {
                this.remaining = remaining;
            }

            public String getUseType() {
                return useType;
            }

            public void setUseType(String useType) {
                this.useType = useType;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
