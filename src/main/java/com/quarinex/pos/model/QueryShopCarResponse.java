/*
 * Models a cart reply as nested beans: the response holds a list of SkuListBean lines, a line may
 * hold ChildInfoBean entries, and both lines and children hold lists of the one BatchInfoBean
 * type. Apart from accessors, the only logic is batch conversion. Each transform2AddBatchInfo
 * method passes its own batchInfo list to the static BatchInfoBean.toAddBatchInfos, which splits
 * each packed batchNo into an AddBatchInfo. All nested types are static classes that implement
 * PosModel and Serializable, so each can be built, passed and serialized alone. No field has an
 * initializer, so lists, maps and strings start null, ints at 0 and booleans at false.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.PosModel;

/**
 * The server-side cart: lines, totals in fen, source 1 = return cart.
 * batchNo joins valiBatchNum,productDate,expirateDate,validityBarCode,validityState with commas.
 */
public class QueryShopCarResponse implements PosModel, Serializable {
    /**
     * A single cart-level figure taken as set; nothing in this class sums the lines' shouldPay or
     * salePrice values to produce or check it.
     */
    private int realPay;
    /**
     * Null until set; getSkuList hands back this same list object, so a caller that adds or
     * removes lines changes the cart itself.
     */
    private List<SkuListBean> skuList;
    /**
     * Any int is stored; no check here limits source to known values.
     */
    private int source;
    private String prePick;

    public int getRealPay() {
        return realPay;
    }

    public void setRealPay(int realPay) {
        this.realPay = realPay;
    }

    public List<SkuListBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListBean> skuList) {
        this.skuList = skuList;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPrePick() {
        return prePick;
    }

    public void setPrePick(String prePick) {
        this.prePick = prePick;
    }

    /**
     * One cart line. Its batchInfo uses ChildInfoBean.BatchInfoBean, the same type the child
     * entries use, so line batches and child batches go through the same toAddBatchInfos
     * conversion.
     */
    public static class SkuListBean implements PosModel, Serializable {
        private String baseBarCode;
        private List<ChildInfoBean.BatchInfoBean> batchInfo;
        private List<ChildInfoBean> childInfo;
        private String goodsCode;
        private String goodsName;
        private int goodsType;
        private String handRebate;
        private int handRebateType;
        private String koulv;
        private String lineRebate4Show;
        private int meterageType;
        private String revPackDiscountMoney;
        /**
         * The revise, sale, sequence and shouldPay ints default to 0 when never set, so a 0 read
         * back cannot be told apart from a value that was never supplied.
         */
        private int reviseNum;
        private int revisePrice;
        private int reviseWeight;
        private int saleAmount;
        private int saleAmount2;
        private int salePrice;
        private int sequence;
        private int shouldPay;
        /**
         * Fully qualified because this file imports only ArrayList and List; keys and values are
         * both strings, and the map is held by reference and null until set.
         */
        private java.util.Map<String, String> spec;
        private String spuId;
        private String skuId;
        private String trademanId;
        private String trademanName;
        private int validType;
        /**
         * weight is kept as text while reviseWeight is an int; no conversion between the two
         * happens in this class.
         */
        private String weight;
        private String yijia;
        private String batchPricePoint;
        /**
         * These three flags default to false when never set, and each has an is-prefixed getter.
         */
        private boolean clearPromotion;
        private boolean combinationBatchGoods;
        private boolean commonBatchGoods;

        public String getBaseBarCode() {
            return baseBarCode;
        }

        public void setBaseBarCode(String baseBarCode) {
            this.baseBarCode = baseBarCode;
        }

        public List<ChildInfoBean.BatchInfoBean> getBatchInfo() {
            return batchInfo;
        }

        public void setBatchInfo(List<ChildInfoBean.BatchInfoBean> batchInfo) {
            this.batchInfo = batchInfo;
        }

        public List<ChildInfoBean> getChildInfo() {
            return childInfo;
        }

        public void setChildInfo(List<ChildInfoBean> childInfo) {
            this.childInfo = childInfo;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public String getHandRebate() {
            return handRebate;
        }

        public void setHandRebate(String handRebate) {
            this.handRebate = handRebate;
        }

        public int getHandRebateType() {
            return handRebateType;
        }

        public void setHandRebateType(int handRebateType) {
            this.handRebateType = handRebateType;
        }

        public String getKoulv() {
            return koulv;
        }

        public void setKoulv(String koulv) {
            this.koulv = koulv;
        }

        public String getLineRebate4Show() {
            return lineRebate4Show;
        }

        public void setLineRebate4Show(String lineRebate4Show) {
            this.lineRebate4Show = lineRebate4Show;
        }

        public int getMeterageType() {
            return meterageType;
        }

        public void setMeterageType(int meterageType) {
            this.meterageType = meterageType;
        }

        public String getRevPackDiscountMoney() {
            return revPackDiscountMoney;
        }

        public void setRevPackDiscountMoney(String revPackDiscountMoney) {
            this.revPackDiscountMoney = revPackDiscountMoney;
        }

        public int getReviseNum() {
            return reviseNum;
        }

        public void setReviseNum(int reviseNum) {
            this.reviseNum = reviseNum;
        }

        public int getRevisePrice() {
            return revisePrice;
        }

        public void setRevisePrice(int revisePrice) {
            this.revisePrice = revisePrice;
        }

        public int getReviseWeight() {
            return reviseWeight;
        }

        public void setReviseWeight(int reviseWeight) {
            this.reviseWeight = reviseWeight;
        }

        public int getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(int saleAmount) {
            this.saleAmount = saleAmount;
        }

        public int getSaleAmount2() {
            return saleAmount2;
        }

        public void setSaleAmount2(int saleAmount2) {
            this.saleAmount2 = saleAmount2;
        }

        public int getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(int salePrice) {
            this.salePrice = salePrice;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public int getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(int shouldPay) {
            this.shouldPay = shouldPay;
        }

        public java.util.Map<String, String> getSpec() {
            return spec;
        }

        public void setSpec(java.util.Map<String, String> spec) {
            this.spec = spec;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getTrademanId() {
            return trademanId;
        }

        public void setTrademanId(String trademanId) {
            this.trademanId = trademanId;
        }

        public String getTrademanName() {
            return trademanName;
        }

        public void setTrademanName(String trademanName) {
            this.trademanName = trademanName;
        }

        public int getValidType() {
            return validType;
        }

        public void setValidType(int validType) {
            this.validType = validType;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getYijia() {
            return yijia;
        }

        public void setYijia(String yijia) {
            this.yijia = yijia;
        }

        public String getBatchPricePoint() {
            return batchPricePoint;
        }

        public void setBatchPricePoint(String batchPricePoint) {
            this.batchPricePoint = batchPricePoint;
        }

        public boolean isClearPromotion() {
            return clearPromotion;
        }

        public void setClearPromotion(boolean clearPromotion) {
            this.clearPromotion = clearPromotion;
        }

        public boolean isCombinationBatchGoods() {
            return combinationBatchGoods;
        }

        public void setCombinationBatchGoods(boolean combinationBatchGoods) {
            this.combinationBatchGoods = combinationBatchGoods;
        }

        public boolean isCommonBatchGoods() {
            return commonBatchGoods;
        }

        public void setCommonBatchGoods(boolean commonBatchGoods) {
            this.commonBatchGoods = commonBatchGoods;
        }

        /**
         * Converts this line's own batchInfo, not the children's, by delegating to
         * toAddBatchInfos. A null batchInfo gives an empty list, and each call builds a new list
         * of new objects, so editing the result leaves this line unchanged.
         */
        public ArrayList<AddBatchInfo> transform2AddBatchInfo() {
            return ChildInfoBean.BatchInfoBean.toAddBatchInfos(batchInfo);
        }

        /**
         * A child entry under a line. It carries two parallel groups of fields, one plain and one
         * with an X suffix; only the plain batchInfo list is ever converted, by
         * transform2AddBatchInfo.
         */
        public static class ChildInfoBean implements PosModel, Serializable {
            private int amount;
            private String baseBarCode;
            private List<BatchInfoBean> batchInfo;
            private String goodsCode;
            private String goodsName;
            private int validType;
            private boolean valid;
            private String baseBarCodeX;
            /**
             * batchInfoX is only stored and returned; no method here converts it.
             */
            private List<BatchInfoBean> batchInfoX;
            private String goodsCodeX;
            private String goodsNameX;
            private int validTypeX;
            private int meterageTypeX;
            private String weightX;

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getBaseBarCode() {
                return baseBarCode;
            }

            public void setBaseBarCode(String baseBarCode) {
                this.baseBarCode = baseBarCode;
            }

            public List<BatchInfoBean> getBatchInfo() {
                return batchInfo;
            }

            public void setBatchInfo(List<BatchInfoBean> batchInfo) {
                this.batchInfo = batchInfo;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public int getValidType() {
                return validType;
            }

            public void setValidType(int validType) {
                this.validType = validType;
            }

            public boolean isValid() {
                return valid;
            }

            public void setValid(boolean valid) {
                this.valid = valid;
            }

            public String getBaseBarCodeX() {
                return baseBarCodeX;
            }

            public void setBaseBarCodeX(String baseBarCodeX) {
                this.baseBarCodeX = baseBarCodeX;
            }

            public List<BatchInfoBean> getBatchInfoX() {
                return batchInfoX;
            }

            public void setBatchInfoX(List<BatchInfoBean> batchInfoX) {
                this.batchInfoX = batchInfoX;
            }

            public String getGoodsCodeX() {
                return goodsCodeX;
            }

            public void setGoodsCodeX(String goodsCodeX) {
                this.goodsCodeX = goodsCodeX;
            }

            public String getGoodsNameX() {
                return goodsNameX;
            }

            public void setGoodsNameX(String goodsNameX) {
                this.goodsNameX = goodsNameX;
            }

            public int getValidTypeX() {
                return validTypeX;
            }

            public void setValidTypeX(int validTypeX) {
                this.validTypeX = validTypeX;
            }

            public int getMeterageTypeX() {
                return meterageTypeX;
            }

            public void setMeterageTypeX(int meterageTypeX) {
                this.meterageTypeX = meterageTypeX;
            }

            public String getWeightX() {
                return weightX;
            }

            public void setWeightX(String weightX) {
                this.weightX = weightX;
            }

            /**
             * Delegates this child's plain batchInfo to toAddBatchInfos, giving an empty list when
             * it is null; batchInfoX is not read.
             */
            public ArrayList<AddBatchInfo> transform2AddBatchInfo() {
                return BatchInfoBean.toAddBatchInfos(batchInfo);
            }

            /**
             * One batch entry: a packed batchNo string plus an int count. It sits inside
             * ChildInfoBean but is also the element type of SkuListBean.batchInfo.
             */
            public static class BatchInfoBean implements PosModel, Serializable {
                private String batchNo;
                private int num;

                public String getBatchNo() {
                    return batchNo;
                }

                public void setBatchNo(String batchNo) {
                    this.batchNo = batchNo;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                /**
                 * Returns num, the same value as getNum; toAddBatchInfos reads the num field
                 * directly and copies it into the AddBatchInfo number.
                 */
                public int getNumber() {
                    return num;
                }

                /**
                 * Turns each batch entry into one AddBatchInfo, keeping order and duplicates, so
                 * for a non-null list the output size equals the input size. Elements must be
                 * non-null, since each one's batchNo is read directly. Example: batchNo
                 * "B7,P,E,C,S" with num 3 splits into five parts and fills batchNo B7, start P,
                 * end E, barcode C, state S and number 3.
                 */
                public static ArrayList<AddBatchInfo> toAddBatchInfos(List<BatchInfoBean> list) {
                    // A new list on each call, returned even when nothing is added, so callers
                    // never receive null.
                    ArrayList<AddBatchInfo> out = new ArrayList<>();
                    // A null list yields the empty list rather than an exception.
                    if (list == null) {
                        return out;
                    }
                    for (BatchInfoBean bean : list) {
                        AddBatchInfo info = new AddBatchInfo();
                        // A null batchNo becomes a zero-length array, so every positional check
                        // below fails and only the count is copied. split drops trailing empty
                        // parts: "B7,P,E,," gives three parts, so no barcode or state is set.
                        String[] arr = bean.batchNo == null ? new String[0] : bean.batchNo.split(",");
                        // With no parts, which happens for null and for a string of only commas
                        // such as ",,", the raw batchNo is used as is; otherwise the first part is
                        // used, so "B7" with no commas becomes B7 and nothing else is filled.
                        info.setBatchNo(arr.length > 0 ? arr[0] : bean.batchNo);
                        // Start and end are set only together, when at least three parts exist;
                        // with exactly two parts, as in "B7,P", the second part is dropped.
                        if (arr.length > 2) {
                            info.setStartTime(arr[1]);
                            info.setEndTime(arr[2]);
                        }
                        // The fourth part, when present, becomes the barcode; a fifth part is
                        // needed for the state below.
                        if (arr.length > 3) {
                            info.setValBarCode(arr[3]);
                        }
                        // Parts past the fifth are ignored.
                        if (arr.length > 4) {
                            info.setValidityState(arr[4]);
                        }
                        // The count is copied for every entry, including those whose batchNo
                        // yielded no parts.
                        info.setNumber(bean.num);
                        out.add(info);
                    }
                    return out;
                }
            }
        }
    }
}
