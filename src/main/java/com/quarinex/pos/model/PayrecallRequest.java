/*
 * Mutable request bean that pairs scalar strings (platform number, pay number, pay detail,
 * timestamp, sign, remark, old bill number, wallet coupon) with three structured parts. These are
 * a gift discount whose type is nested in CardListResponse, an ArrayList of nested
 * PayVouchersDetail entries, and a nested WalletDiscountBean that holds its own list of
 * SkuListBean lines. All members are plain getters and setters, and the class computes neither
 * payDetail nor sign.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.PosModel;

/**
 * Write-back of a payment made on an order.
 * One electronic voucher used on the payment.
 */
public class PayrecallRequest implements PosModel, Serializable {
    /**
     * giveDiscount's type is nested in CardListResponse, so this class depends on that one; the
     * field is null until set.
     */
    private CardListResponse.GiveDiscountModel giveDiscount;
    /**
     * walletCoupon is a String here and in PaidListBean, but a boolean in PayTypeInfo, so moving
     * values between these classes needs conversion.
     */
    private String walletCoupon;
    private String _platform_num;
    private String paynumber;
    /**
     * payDetail is a single string kept apart from the structured lists, and nothing keeps it
     * consistent with payVouchersDetail or walletDiscount.
     */
    private String payDetail;
    private String timestamp;
    private String sign;
    private String remark;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and a caller
     * holding another List type must copy into one first. The reference is stored without copying.
     */
    private ArrayList<PayVouchersDetail> payVouchersDetail;
    private String oldbillNumber;
    /**
     * walletDiscount is null until set; the class does not build it from the voucher list or from
     * the gift discount.
     */
    private WalletDiscountBean walletDiscount;

    public CardListResponse.GiveDiscountModel getGiveDiscount() {
        return giveDiscount;
    }

    public void setGiveDiscount(CardListResponse.GiveDiscountModel giveDiscount) {
        this.giveDiscount = giveDiscount;
    }

    public String getWalletCoupon() {
        return walletCoupon;
    }

    public void setWalletCoupon(String walletCoupon) {
        this.walletCoupon = walletCoupon;
    }

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getPaynumber() {
        return paynumber;
    }

    public void setPaynumber(String paynumber) {
        this.paynumber = paynumber;
    }

    public String getPayDetail() {
        return payDetail;
    }

    public void setPayDetail(String payDetail) {
        this.payDetail = payDetail;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public ArrayList<PayVouchersDetail> getPayVouchersDetail() {
        return payVouchersDetail;
    }

    public void setPayVouchersDetail(ArrayList<PayVouchersDetail> payVouchersDetail) {
        this.payVouchersDetail = payVouchersDetail;
    }

    public String getOldbillNumber() {
        return oldbillNumber;
    }

    public void setOldbillNumber(String oldbillNumber) {
        this.oldbillNumber = oldbillNumber;
    }

    public WalletDiscountBean getWalletDiscount() {
        return walletDiscount;
    }

    public void setWalletDiscount(WalletDiscountBean walletDiscount) {
        this.walletDiscount = walletDiscount;
    }

    /**
     * Static nested bean of a SKU list plus total, lucky money and red pack type strings. Nothing
     * checks the figures against each other: SKU lines with luckyAmount 3 and 5 next to luckyMoney
     * 10 are stored exactly as given.
     */
    public static class WalletDiscountBean implements PosModel, Serializable {
        /**
         * Typed as List here, unlike the ArrayList used for payVouchersDetail, so any List
         * implementation is accepted and kept by reference.
         */
        private List<SkuListBean> skuList;
        private String totalAmount;
        private String luckyMoney;
        private String redPackType;

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuListBean> skuList) {
            this.skuList = skuList;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getLuckyMoney() {
            return luckyMoney;
        }

        public void setLuckyMoney(String luckyMoney) {
            this.luckyMoney = luckyMoney;
        }

        public String getRedPackType() {
            return redPackType;
        }

        public void setRedPackType(String redPackType) {
            this.redPackType = redPackType;
        }

        /**
         * Per-SKU line holding three identifiers (skuId, skuErpCode, skuTradeId) and two amount
         * strings. No identifier is required or checked for uniqueness, so duplicate SKUs in a
         * list are kept.
         */
        public static class SkuListBean implements PosModel, Serializable {
            private String skuId;
            private String skuErpCode;
            private String skuTradeId;
            /**
             * renewAmount and luckyAmount are text, so adding them up requires parsing and a rule
             * for null values.
             */
            private String renewAmount;
            private String luckyAmount;

            public String getSkuId() {
                return skuId;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public String getSkuErpCode() {
                return skuErpCode;
            }

            public void setSkuErpCode(String skuErpCode) {
                this.skuErpCode = skuErpCode;
            }

            public String getSkuTradeId() {
                return skuTradeId;
            }

            public void setSkuTradeId(String skuTradeId) {
                this.skuTradeId = skuTradeId;
            }

            public String getRenewAmount() {
                return renewAmount;
            }

            public void setRenewAmount(String renewAmount) {
                this.renewAmount = renewAmount;
            }

            public String getLuckyAmount() {
                return luckyAmount;
            }

            public void setLuckyAmount(String luckyAmount) {
                this.luckyAmount = luckyAmount;
            }
        }
    }

    /**
     * Static nested bean for one entry of payVouchersDetail, holding a batch number, a coupon code
     * and coupon money as unchecked strings; the same coupon code may appear more than once in the
     * list.
     */
    public static class PayVouchersDetail implements PosModel, Serializable {
        private String batchNum;
        private String couponCode;
        /**
         * couponMoney is text, so totalling the voucher list means parsing each entry and handling
         * null.
         */
        private String couponMoney;

        public String getBatchNum() {
            return batchNum;
        }

        public void setBatchNum(String batchNum) {
            this.batchNum = batchNum;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

        public String getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(String couponMoney) {
            this.couponMoney = couponMoney;
        }
    }
}
