/*
 * Mutable bean for a gateway answer, made up of string status, code and message fields, amount
 * strings, and two lists: one of the nested FundChannelListBean and one of
 * PosGateWayRequestGoodsModel. Every field has a plain getter and setter with no parsing or
 * validation, so status checks and amount arithmetic fall to callers working on raw strings.
 * PaidListBean reuses FundChannelListBean, so changing that nested class affects both kinds of
 * data.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Answer of the pay gateway.
 */
public class PayResponseModel implements PosModel, Serializable {
    /**
     * The list is stored and returned by reference. A null list and an empty list are distinct
     * states, and the class does not normalise one into the other.
     */
    private List<FundChannelListBean> fund_channel_list;
    private String out_trade_no;
    private String pay_type;
    private String sub_mch_id;
    private String sub_pay_type;
    /**
     * total_fee is text, so callers must parse it and handle null or non-numeric content before
     * doing arithmetic.
     */
    private String total_fee;
    private String wallet_bonus_type;
    private List<PosGateWayRequestGoodsModel> wallet_bonus_detail;
    /**
     * trade_state and refund_state are separate strings, and the class never derives either of
     * them from result_code, return_code or err_code.
     */
    private String trade_state;
    private String err_code_des;
    private String refund_state;
    private String err_code;
    private String discountmode;
    private String merdiscountlist;
    private String isallaftersale;
    private String allaftersale_reason;
    /**
     * out_refund_no and out_trade_no are independent strings; nothing here links a refund number
     * to its trade number.
     */
    private String out_refund_no;
    private String result_code;
    /**
     * return_code and result_code are set independently, and the class does not check that they
     * agree with each other or with return_msg.
     */
    private String return_code;
    private String return_msg;
    private String refund_fee;

    public List<FundChannelListBean> getFund_channel_list() {
        return fund_channel_list;
    }

    public void setFund_channel_list(List<FundChannelListBean> fund_channel_list) {
        this.fund_channel_list = fund_channel_list;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSub_mch_id() {
        return sub_mch_id;
    }

    public void setSub_mch_id(String sub_mch_id) {
        this.sub_mch_id = sub_mch_id;
    }

    public String getSub_pay_type() {
        return sub_pay_type;
    }

    public void setSub_pay_type(String sub_pay_type) {
        this.sub_pay_type = sub_pay_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getWallet_bonus_type() {
        return wallet_bonus_type;
    }

    public void setWallet_bonus_type(String wallet_bonus_type) {
        this.wallet_bonus_type = wallet_bonus_type;
    }

    public List<PosGateWayRequestGoodsModel> getWallet_bonus_detail() {
        return wallet_bonus_detail;
    }

    public void setWallet_bonus_detail(List<PosGateWayRequestGoodsModel> wallet_bonus_detail) {
        this.wallet_bonus_detail = wallet_bonus_detail;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(String trade_state) {
        this.trade_state = trade_state;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getDiscountmode() {
        return discountmode;
    }

    public void setDiscountmode(String discountmode) {
        this.discountmode = discountmode;
    }

    public String getMerdiscountlist() {
        return merdiscountlist;
    }

    public void setMerdiscountlist(String merdiscountlist) {
        this.merdiscountlist = merdiscountlist;
    }

    public String getIsallaftersale() {
        return isallaftersale;
    }

    public void setIsallaftersale(String isallaftersale) {
        this.isallaftersale = isallaftersale;
    }

    public String getAllaftersale_reason() {
        return allaftersale_reason;
    }

    public void setAllaftersale_reason(String allaftersale_reason) {
        this.allaftersale_reason = allaftersale_reason;
    }

    public String getOut_refund_no() {
        return out_refund_no;
    }

    public void setOut_refund_no(String out_refund_no) {
        this.out_refund_no = out_refund_no;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    /**
     * Static nested bean of an amount string and a fund channel string; PaidListBean also holds
     * lists of this type, so one list instance can be shared between a response and a paid line.
     */
    public static class FundChannelListBean implements PosModel, Serializable {
        /**
         * amount is text, so summing a channel list means parsing each entry and deciding how to
         * treat null.
         */
        private String amount;
        private String fund_channel;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFund_channel() {
            return fund_channel;
        }

        public void setFund_channel(String fund_channel) {
            this.fund_channel = fund_channel;
        }
    }

    /**
     * Like total_fee, refund_fee is stored as raw text, and no check relates it to the total.
     */
    public String getRefund_fee() {
        return refund_fee;
    }

    public void setRefund_fee(String refund_fee) {
        this.refund_fee = refund_fee;
    }
}
