/*
 * Holds the provider id, goods code and nullable isZenPin flag given to the constructor.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class AddCarEvent implements PosModel {

    public int provideId;
    public String goodsCode;
    public Boolean isZenPin;

    public AddCarEvent(int prividerId, String goodsCode, Boolean isZenPin) {
        this.provideId = prividerId;
        this.goodsCode = goodsCode;
        this.isZenPin=isZenPin;
    }
}
