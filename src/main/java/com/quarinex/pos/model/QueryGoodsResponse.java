/*
 * Models a goods query response in three nested layers: the response holds one products object,
 * that object holds a list of rows, and each row can hold a list of bound entries. Rows mix
 * descriptive fields such as codes, barcodes, title, specification, price and weight with counters
 * and flags such as index, returnNum and select that callers can change in place. Bound entries
 * reuse batch, validity-detail and SPU types from other model classes, so this response shares its
 * inner shapes with the shop-car and validity responses.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.PosModel;

public class QueryGoodsResponse implements PosModel, Serializable {
    /**
     * Null until set. To reach the rows, check products and then rows for null.
     */
    private ProductsBean products;

    public ProductsBean getProducts() {
        return products;
    }

    public void setProducts(ProductsBean products) {
        this.products = products;
    }

    /**
     * Static nested and Serializable, like the row and bound-entry types below. The whole tree can
     * then go through Java serialization with the response, as long as the classes it references
     * from other files support it too.
     */
    public static class ProductsBean implements PosModel, Serializable {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean implements PosModel, Serializable {
            /**
             * This is an ArrayList here but a List in VecBindPoBean, so moving a list from a bound
             * entry to a row needs an ArrayList copy or cast.
             */
            private ArrayList<AddBatchInfo> addBatchInfoList;
            /**
             * amount is text while areaPrice is an int, so combining them needs parsing first.
             */
            private String amount;
            private int areaPrice;
            private String baseBarCode;
            /**
             * Starts at -1 instead of Java's default 0, so getPackRate returns -1 until a value is
             * assigned. A caller can test for -1 to tell that no pack rate was set.
             */
            private int packRate = -1;
            /**
             * Reuses the batch entry type nested inside QueryShopCarResponse, so rows and shop-car
             * children hold batch objects of the same class.
             */
            private List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> batchInfo;
            private String erpCode;
            private String erpType;
            private String giftinfonew;
            /**
             * A plain int with no link to the row's position in the rows list, so keeping the two
             * in step is up to whoever sets it.
             */
            private int index;
            private int islotcontrol;
            private int measureProperty;
            private String number;
            /**
             * Each bound entry has its own returnNum, and the two fields are separate, so neither
             * updates the other.
             */
            private int returnNum;
            private String sequence;
            private String skuBarCode;
            private String skuId;
            private String skuNumMatch;
            private String skuTitle;
            private String specification;
            private String spuId;
            /**
             * Null until set. Each entry carries its own count and its own batch, detail and SPU
             * lists.
             */
            private List<VecBindPoBean> vecBindPo;
            private int weight2g;
            /**
             * Both flags default to false when the data does not set them.
             */
            private boolean moreOne;
            private boolean select;
            /**
             * skuType is an int and skulist is a String, and neither is parsed or checked here.
             */
            private int skuType;
            private String skulist;

            public ArrayList<AddBatchInfo> getAddBatchInfoList() {
                return addBatchInfoList;
            }

            /**
             * Stores the reference as it is, so later changes to the passed list show through this
             * row.
             */
            public void setAddBatchInfoList(ArrayList<AddBatchInfo> addBatchInfoList) {
                this.addBatchInfoList = addBatchInfoList;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getAreaPrice() {
                return areaPrice;
            }

            public void setAreaPrice(int areaPrice) {
                this.areaPrice = areaPrice;
            }

            public String getBaseBarCode() {
                return baseBarCode;
            }

            public void setBaseBarCode(String baseBarCode) {
                this.baseBarCode = baseBarCode;
            }

            public int getPackRate() {
                return packRate;
            }

            /**
             * Accepts any int, including -1, which then reads the same as a pack rate that was
             * never set.
             */
            public void setPackRate(int packRate) {
                this.packRate = packRate;
            }

            public List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> getBatchInfo() {
                return batchInfo;
            }

            public void setBatchInfo(List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> batchInfo) {
                this.batchInfo = batchInfo;
            }

            public String getErpCode() {
                return erpCode;
            }

            public void setErpCode(String erpCode) {
                this.erpCode = erpCode;
            }

            public String getErpType() {
                return erpType;
            }

            public void setErpType(String erpType) {
                this.erpType = erpType;
            }

            public String getGiftinfonew() {
                return giftinfonew;
            }

            public void setGiftinfonew(String giftinfonew) {
                this.giftinfonew = giftinfonew;
            }

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getIslotcontrol() {
                return islotcontrol;
            }

            public void setIslotcontrol(int islotcontrol) {
                this.islotcontrol = islotcontrol;
            }

            public int getMeasureProperty() {
                return measureProperty;
            }

            public void setMeasureProperty(int measureProperty) {
                this.measureProperty = measureProperty;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public int getReturnNum() {
                return returnNum;
            }

            public void setReturnNum(int returnNum) {
                this.returnNum = returnNum;
            }

            public String getSequence() {
                return sequence;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public String getSkuBarCode() {
                return skuBarCode;
            }

            public void setSkuBarCode(String skuBarCode) {
                this.skuBarCode = skuBarCode;
            }

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getSkuNumMatch() {
                return skuNumMatch;
            }

            public void setSkuNumMatch(String skuNumMatch) {
                this.skuNumMatch = skuNumMatch;
            }

            public String getSkuTitle() {
                return skuTitle;
            }

            public void setSkuTitle(String skuTitle) {
                this.skuTitle = skuTitle;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getSpuId() {
                return spuId;
            }

            public void setSpuId(String spuId) {
                this.spuId = spuId;
            }

            /**
             * Returns the live list, not a copy, so adding or removing entries changes this row.
             */
            public List<VecBindPoBean> getVecBindPo() {
                return vecBindPo;
            }

            public void setVecBindPo(List<VecBindPoBean> vecBindPo) {
                this.vecBindPo = vecBindPo;
            }

            public int getWeight2g() {
                return weight2g;
            }

            public void setWeight2g(int weight2g) {
                this.weight2g = weight2g;
            }

            public boolean isMoreOne() {
                return moreOne;
            }

            public void setMoreOne(boolean moreOne) {
                this.moreOne = moreOne;
            }

            /**
             * The is prefix follows the JavaBeans convention for booleans, which bean-aware tools
             * map to a property named select.
             */
            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getSkuType() {
                return skuType;
            }

            public void setSkuType(int skuType) {
                this.skuType = skuType;
            }

            public String getSkulist() {
                return skulist;
            }

            public void setSkulist(String skulist) {
                this.skulist = skulist;
            }

            /**
             * A bound entry of a row. Several fields ending in X sit beside same-named row fields:
             * erpCode, islotcontrol, skuId, spuId, specification, skuBarCode and skuTitle. They
             * are distinct fields, so setting one on the entry leaves the row's value unchanged.
             */
            public static class VecBindPoBean implements PosModel, Serializable {
                /**
                 * Declared as List, unlike the row's ArrayList field of the same name, so any List
                 * implementation can be set here.
                 */
                private List<AddBatchInfo> addBatchInfoList;
                /**
                 * Holds the same shop-car batch entry type as the row's batchInfo list.
                 */
                private List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> childInfo;
                /**
                 * count and returnNum are the entry's only quantity fields, and both default to 0.
                 */
                private int count;
                /**
                 * Holds detail entries of the result type from SingleValidityPeriodResponse2, so
                 * each bound entry carries its own validity details.
                 */
                private List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailBeans;
                private String erpCodeX;
                private int islotcontrolX;
                /**
                 * Separate from skuIdX, and nothing here keeps the two equal.
                 */
                private String selectSkuId;
                private String skuIdX;
                private String specificationX;
                /**
                 * Holds SPU sku-list entries from SpuDetailBean, one list for each bound entry.
                 */
                private List<SpuDetailBean.SpuSkulistBean> spuBean;
                private String spuIdX;
                private int returnNum;
                private String skuBarCodeX;
                private String skuTitleX;

                public List<AddBatchInfo> getAddBatchInfoList() {
                    return addBatchInfoList;
                }

                public void setAddBatchInfoList(List<AddBatchInfo> addBatchInfoList) {
                    this.addBatchInfoList = addBatchInfoList;
                }

                public List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> getChildInfo() {
                    return childInfo;
                }

                /**
                 * Stores the given list reference without copying, so the caller and this entry
                 * share one list.
                 */
                public void setChildInfo(List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> childInfo) {
                    this.childInfo = childInfo;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> getDetailBeans() {
                    return detailBeans;
                }

                public void setDetailBeans(List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailBeans) {
                    this.detailBeans = detailBeans;
                }

                public String getErpCodeX() {
                    return erpCodeX;
                }

                public void setErpCodeX(String erpCodeX) {
                    this.erpCodeX = erpCodeX;
                }

                public int getIslotcontrolX() {
                    return islotcontrolX;
                }

                public void setIslotcontrolX(int islotcontrolX) {
                    this.islotcontrolX = islotcontrolX;
                }

                public String getSelectSkuId() {
                    return selectSkuId;
                }

                public void setSelectSkuId(String selectSkuId) {
                    this.selectSkuId = selectSkuId;
                }

                public String getSkuIdX() {
                    return skuIdX;
                }

                public void setSkuIdX(String skuIdX) {
                    this.skuIdX = skuIdX;
                }

                public String getSpecificationX() {
                    return specificationX;
                }

                public void setSpecificationX(String specificationX) {
                    this.specificationX = specificationX;
                }

                public List<SpuDetailBean.SpuSkulistBean> getSpuBean() {
                    return spuBean;
                }

                public void setSpuBean(List<SpuDetailBean.SpuSkulistBean> spuBean) {
                    this.spuBean = spuBean;
                }

                public String getSpuIdX() {
                    return spuIdX;
                }

                public void setSpuIdX(String spuIdX) {
                    this.spuIdX = spuIdX;
                }

                public int getReturnNum() {
                    return returnNum;
                }

                public void setReturnNum(int returnNum) {
                    this.returnNum = returnNum;
                }

                public String getSkuBarCodeX() {
                    return skuBarCodeX;
                }

                public void setSkuBarCodeX(String skuBarCodeX) {
                    this.skuBarCodeX = skuBarCodeX;
                }

                public String getSkuTitleX() {
                    return skuTitleX;
                }

                public void setSkuTitleX(String skuTitleX) {
                    this.skuTitleX = skuTitleX;
                }
            }
        }
    }
}
