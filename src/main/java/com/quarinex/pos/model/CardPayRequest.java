/*
 * A mutable bean for one card payment against an order. Each of its seventeen fields has a plain
 * getter and setter that store and return the value unchanged, with no checks. It implements
 * PosModel and Serializable, and no field is marked transient, so the whole object, every field
 * included, goes wherever those types are handled. Callers fill it through the setters in any
 * order before passing it on.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Pay an order with member (stored-value or entity) cards; amounts in fen.
 */
public class CardPayRequest implements PosModel, Serializable {
    /**
     * Unlike the total below, which is kept as a String, the paid amount is an int, so an unset
     * value reads 0 and cannot be told apart from a real zero.
     */
    private int payAmount;
    /**
     * Stored as text exactly as set; nothing here parses it or compares it with payAmount, so the
     * two can disagree.
     */
    private String cardPayTotalAmount;
    private String virtualSku;
    /**
     * A plain String field with no transient modifier, so it is part of the serialized form like
     * every other field.
     */
    private String password;
    /**
     * The customer identity fields are independent Strings; this class requires none of them and
     * each stays null until set.
     */
    private String uid;
    private String userNickname;
    private String userName;
    private String userMobile;
    private String orderCode;
    private String cardPayType;
    private String cardCode;
    private String paymentCode;
    /**
     * createPin and createPinName are set separately; nothing here keeps the pair consistent.
     */
    private String createPin;
    private String createPinName;
    private String storeCode;
    private String storeName;
    /**
     * An int like payAmount, so an unset source reads 0.
     */
    private int source;

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getCardPayTotalAmount() {
        return cardPayTotalAmount;
    }

    public void setCardPayTotalAmount(String cardPayTotalAmount) {
        this.cardPayTotalAmount = cardPayTotalAmount;
    }

    public String getVirtualSku() {
        return virtualSku;
    }

    public void setVirtualSku(String virtualSku) {
        this.virtualSku = virtualSku;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCardPayType() {
        return cardPayType;
    }

    public void setCardPayType(String cardPayType) {
        this.cardPayType = cardPayType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getCreatePin() {
        return createPin;
    }

    public void setCreatePin(String createPin) {
        this.createPin = createPin;
    }

    public String getCreatePinName() {
        return createPinName;
    }

    public void setCreatePinName(String createPinName) {
        this.createPinName = createPinName;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
