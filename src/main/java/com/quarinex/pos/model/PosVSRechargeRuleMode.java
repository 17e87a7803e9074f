/*
 * Holds one recharge rule: the renew and give prices, the bonus days, a service package master id
 * and the rule's own id. Every value is a String, so callers must parse and validate any amounts.
 * Each accessor only reads or writes its field.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosVSRechargeRuleMode implements PosModel, Serializable {
    /**
     * Amounts are kept as text, not numbers, and are null until something sets them.
     */
    private String renewPrice;
    private String givePrice;
    /** Days added to the package's validity by this activity. */
    private String giveTime;
    /**
     * Points the rule at a service package by id. Nothing in this class checks that the id exists.
     */
    private String servicePkgMasId;
    private String id;

    public String getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getGivePrice() {
        return givePrice;
    }

    public void setGivePrice(String givePrice) {
        this.givePrice = givePrice;
    }

    public String getServicePkgMasId() {
        return servicePkgMasId;
    }

    public void setServicePkgMasId(String servicePkgMasId) {
        this.servicePkgMasId = servicePkgMasId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiveTime() {
        return giveTime;
    }

    public void setGiveTime(String giveTime) {
        this.giveTime = giveTime;
    }
}
