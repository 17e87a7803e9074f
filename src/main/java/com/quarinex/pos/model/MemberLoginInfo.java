/*
 * Mutable bean that describes a member through string identity, name, contact, level, tier and
 * balance fields plus two int flags, each behind a plain getter and setter. Nothing is computed or
 * validated, so strings start as null and ints as 0 until they are set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * A member as the POS knows it after search or login.
 */
public class MemberLoginInfo implements PosModel, Serializable {
    private String belongStore;
    /** Non-empty when the member has set a trade (pay) password. */
    private String is_set_tradepassword;
    /**
     * isUserCodeQuery is an int, not a boolean, so it defaults to 0 and accepts any value; the
     * class gives no meaning to particular numbers.
     */
    private int isUserCodeQuery;
    private String level_name;
    private String mobile_num;
    private String name;
    /**
     * Like isUserCodeQuery, needVerifyCode is an int that defaults to 0, and nothing here limits
     * it to 0 or 1.
     */
    private int needVerifyCode;
    private String nick_name;
    /**
     * pt_balance is held as text, so any arithmetic on it needs parsing and must handle null or
     * non-numeric content.
     */
    private String pt_balance;
    private String real_name;
    private String tier_level;
    private String tier_name;
    private String uid;

    public String getBelongStore() {
        return belongStore;
    }

    public void setBelongStore(String belongStore) {
        this.belongStore = belongStore;
    }

    public int getIsUserCodeQuery() {
        return isUserCodeQuery;
    }

    public void setIsUserCodeQuery(int isUserCodeQuery) {
        this.isUserCodeQuery = isUserCodeQuery;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNeedVerifyCode() {
        return needVerifyCode;
    }

    public void setNeedVerifyCode(int needVerifyCode) {
        this.needVerifyCode = needVerifyCode;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getPt_balance() {
        return pt_balance;
    }

    public void setPt_balance(String pt_balance) {
        this.pt_balance = pt_balance;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getTier_level() {
        return tier_level;
    }

    public void setTier_level(String tier_level) {
        this.tier_level = tier_level;
    }

    public String getTier_name() {
        return tier_name;
    }

    public void setTier_name(String tier_name) {
        this.tier_name = tier_name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The accessors for is_set_tradepassword come after all the others even though the field is
     * declared second; member order has no effect on behaviour or on the bean property name.
     */
    public String getIs_set_tradepassword() {
        return is_set_tradepassword;
    }

    public void setIs_set_tradepassword(String is_set_tradepassword) {
        this.is_set_tradepassword = is_set_tradepassword;
    }
}
