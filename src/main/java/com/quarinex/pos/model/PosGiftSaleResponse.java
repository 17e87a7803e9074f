/*
 * Holds a gift-sale answer as a tree: result wraps a rule list, and each rule carries its own sku
 * list plus a list of stages, each with a further sku list. Each sku may carry one RuleinfonewBean
 * with per-sku rule detail. Rules and stages both have a select flag with a setter, so the tree
 * can be marked after it is read. The same idea often has a different Java type at different
 * levels (stageMode, stage, skuId), so values moved between levels need conversion.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Stays null until set, and rules are reached through getResult().getRuleList(), so both steps can
 * be null.
 */
public class PosGiftSaleResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /**
         * Stays null until set, so looping over getRuleList() without a null check throws
         * NullPointerException.
         */
        private List<RuleListBean> ruleList;

        public List<RuleListBean> getRuleList() {
            return ruleList;
        }

        public void setRuleList(List<RuleListBean> ruleList) {
            this.ruleList = ruleList;
        }

        public static class RuleListBean implements PosModel, Serializable {
            /**
             * The primitive int fields here (giftGrantAmt, giftSendType, ruleId, stageMode and
             * rulePrice) read 0 until set, so an absent value and a real 0 look alike.
             */
            private int giftGrantAmt;
            private int giftSendType;
            private int ruleId;
            /**
             * Sku list attached directly to the rule, separate from the sku lists held inside each
             * entry of stages.
             */
            private List<SkuListBean> skuList;
            /**
             * stageMode is an int here but a String in SkuListBean and RuleinfonewBean, so
             * comparing a rule with its skus needs a parse or a toString, for example 2 against
             * "2".
             */
            private int stageMode;
            private List<StagesBean> stages;
            /**
             * A plain boolean that is false until setSelect(true), kept apart from the select flag
             * that each StagesBean holds.
             */
            private boolean select;
            private int rulePrice;

            public int getGiftGrantAmt() {
                return giftGrantAmt;
            }

            public void setGiftGrantAmt(int giftGrantAmt) {
                this.giftGrantAmt = giftGrantAmt;
            }

            public int getGiftSendType() {
                return giftSendType;
            }

            public void setGiftSendType(int giftSendType) {
                this.giftSendType = giftSendType;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public List<SkuListBean> getSkuList() {
                return skuList;
            }

            public void setSkuList(List<SkuListBean> skuList) {
                this.skuList = skuList;
            }

            public int getStageMode() {
                return stageMode;
            }

            public void setStageMode(int stageMode) {
                this.stageMode = stageMode;
            }

            public List<StagesBean> getStages() {
                return stages;
            }

            public void setStages(List<StagesBean> stages) {
                this.stages = stages;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getRulePrice() {
                return rulePrice;
            }

            public void setRulePrice(int rulePrice) {
                this.rulePrice = rulePrice;
            }

            /**
             * One stage of a rule with its own sku list and select flag. num, stage and
             * dialogNumber are all kept as Strings.
             */
            public static class StagesBean implements PosModel, Serializable {
                private String num;
                private List<SkuListBean> skuList;
                /**
                 * A String here while RuleinfonewBean.stage is an int, so matching a sku to its
                 * stage means converting one side. For example, Integer.parseInt on this value
                 * throws NumberFormatException for anything that is not digits.
                 */
                private String stage;
                private boolean select;
                private String dialogNumber;

                public String getNum() {
                    return num;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public List<SkuListBean> getSkuList() {
                    return skuList;
                }

                public void setSkuList(List<SkuListBean> skuList) {
                    this.skuList = skuList;
                }

                public String getStage() {
                    return stage;
                }

                public void setStage(String stage) {
                    this.stage = stage;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public String getDialogNumber() {
                    return dialogNumber;
                }

                public void setDialogNumber(String dialogNumber) {
                    this.dialogNumber = dialogNumber;
                }
            }

            /**
             * One gift sku line, used both in RuleListBean.skuList and in StagesBean.skuList.
             */
            public static class SkuListBean implements PosModel, Serializable {
                /**
                 * amount, count, price and sendNum are primitive ints that read 0 until set.
                 * count2 beside them is an Integer that can stay null, and unboxing a null count2
                 * into an int throws NullPointerException.
                 */
                private int amount;
                private int count;
                private Integer count2;
                private String gaseBarCode;
                private String goodsCode;
                private String goodsName;
                private String goodsName2;
                private String orderStageValue;
                private int price;
                /**
                 * Optional detail object that stays null unless set, so reading through
                 * getRuleinfonewBean() needs a null check.
                 */
                private RuleinfonewBean ruleinfonewBean;
                private int sendNum;
                /**
                 * skuId and spuId are Strings here, while RuleinfonewBean keeps skuId as a long
                 * and the spu as a String named spu.
                 */
                private String skuId;
                private String spuId;
                private String stageMode;
                private String validType;

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public int getCount() {
                    return count;
                }

                public void setCount(int count) {
                    this.count = count;
                }

                public Integer getCount2() {
                    return count2;
                }

                public void setCount2(Integer count2) {
                    this.count2 = count2;
                }

                public String getGaseBarCode() {
                    return gaseBarCode;
                }

                public void setGaseBarCode(String gaseBarCode) {
                    this.gaseBarCode = gaseBarCode;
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

                public String getGoodsName2() {
                    return goodsName2;
                }

                public void setGoodsName2(String goodsName2) {
                    this.goodsName2 = goodsName2;
                }

                public String getOrderStageValue() {
                    return orderStageValue;
                }

                public void setOrderStageValue(String orderStageValue) {
                    this.orderStageValue = orderStageValue;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public RuleinfonewBean getRuleinfonewBean() {
                    return ruleinfonewBean;
                }

                public void setRuleinfonewBean(RuleinfonewBean ruleinfonewBean) {
                    this.ruleinfonewBean = ruleinfonewBean;
                }

                public int getSendNum() {
                    return sendNum;
                }

                public void setSendNum(int sendNum) {
                    this.sendNum = sendNum;
                }

                public String getSkuId() {
                    return skuId;
                }

                public void setSkuId(String skuId) {
                    this.skuId = skuId;
                }

                public String getSpuId() {
                    return spuId;
                }

                public void setSpuId(String spuId) {
                    this.spuId = spuId;
                }

                public String getStageMode() {
                    return stageMode;
                }

                public void setStageMode(String stageMode) {
                    this.stageMode = stageMode;
                }

                public String getValidType() {
                    return validType;
                }

                public void setValidType(String validType) {
                    this.validType = validType;
                }

                /**
                 * Per-sku rule detail. batchInfo reuses the batch type nested in
                 * QueryShopCarResponse, so changes to that type change this shape too.
                 */
                public static class RuleinfonewBean implements PosModel, Serializable {
                    private List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> batchInfo;
                    /**
                     * reqNum is an Integer and may be null, unlike totalNum, ruleId and stage,
                     * which are ints that read 0 until set.
                     */
                    private Integer reqNum;
                    private String erpCode;
                    private String orderStageValue;
                    private int ruleId;
                    /**
                     * A long, so converting from SkuListBean's String skuId needs Long.parseLong,
                     * which throws NumberFormatException for non-digits or values beyond the long
                     * range.
                     */
                    private long skuId;
                    private String spu;
                    private int stage;
                    private String stageMode;
                    /**
                     * stageNum is a String beside the int stage and the String stageMode; all
                     * three are stored independently, with no check that they agree.
                     */
                    private String stageNum;
                    private int totalNum;
                    private String trademanId;
                    private String trademanName;

                    /**
                     * Returns the stored list itself, so edits made through the returned list
                     * change this object.
                     */
                    public List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> getBatchInfo() {
                        return batchInfo;
                    }

                    public void setBatchInfo(List<QueryShopCarResponse.SkuListBean.ChildInfoBean.BatchInfoBean> batchInfo) {
                        this.batchInfo = batchInfo;
                    }

                    public Integer getReqNum() {
                        return reqNum;
                    }

                    public void setReqNum(Integer reqNum) {
                        this.reqNum = reqNum;
                    }

                    public String getErpCode() {
                        return erpCode;
                    }

                    public void setErpCode(String erpCode) {
                        this.erpCode = erpCode;
                    }

                    public String getOrderStageValue() {
                        return orderStageValue;
                    }

                    public void setOrderStageValue(String orderStageValue) {
                        this.orderStageValue = orderStageValue;
                    }

                    public int getRuleId() {
                        return ruleId;
                    }

                    public void setRuleId(int ruleId) {
                        this.ruleId = ruleId;
                    }

                    public long getSkuId() {
                        return skuId;
                    }

                    public void setSkuId(long skuId) {
                        this.skuId = skuId;
                    }

                    public String getSpu() {
                        return spu;
                    }

                    public void setSpu(String spu) {
                        this.spu = spu;
                    }

                    public int getStage() {
                        return stage;
                    }

                    public void setStage(int stage) {
                        this.stage = stage;
                    }

                    public String getStageMode() {
                        return stageMode;
                    }

                    public void setStageMode(String stageMode) {
                        this.stageMode = stageMode;
                    }

                    public String getStageNum() {
                        return stageNum;
                    }

                    public void setStageNum(String stageNum) {
                        this.stageNum = stageNum;
                    }

                    public int getTotalNum() {
                        return totalNum;
                    }

                    public void setTotalNum(int totalNum) {
                        this.totalNum = totalNum;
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
                }
            }
        }
    }
}
