/*
 * Mutable bean of one int amount and four string codes and names, each with a plain getter and
 * setter and no logic.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * A payment of the original order that a refund goes back to.
 */
public class OldPaidListBean implements PosModel, Serializable {
    /**
     * canReturnMoney is an int, so an unset value reads as 0 and cannot be told apart from an
     * explicit zero; the type also caps it at Integer.MAX_VALUE.
     */
    private int canReturnMoney;
    /**
     * oldCenterWaterNo capitalises Center while PaidListBean names its field oldcenterWaterNo, so
     * the bean property names of the two classes differ and need explicit mapping.
     */
    private String oldCenterWaterNo;
    private String oldInterfaceCode;
    private String oldpaymentCode;
    private String oldPaymentName;

    public int getCanReturnMoney() {
        return canReturnMoney;
    }

    public void setCanReturnMoney(int canReturnMoney) {
        this.canReturnMoney = canReturnMoney;
    }

    public String getOldCenterWaterNo() {
        return oldCenterWaterNo;
    }

    public void setOldCenterWaterNo(String oldCenterWaterNo) {
        this.oldCenterWaterNo = oldCenterWaterNo;
    }

    public String getOldInterfaceCode() {
        return oldInterfaceCode;
    }

    public void setOldInterfaceCode(String oldInterfaceCode) {
        this.oldInterfaceCode = oldInterfaceCode;
    }

    public String getOldpaymentCode() {
        return oldpaymentCode;
    }

    public void setOldpaymentCode(String oldpaymentCode) {
        this.oldpaymentCode = oldpaymentCode;
    }

    public String getOldPaymentName() {
        return oldPaymentName;
    }

    public void setOldPaymentName(String oldPaymentName) {
        this.oldPaymentName = oldPaymentName;
    }
}
