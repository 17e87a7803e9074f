/*
 * Carries an int type code, an untyped payload and an isYpdm flag. The receiver uses the code to
 * decide how to cast the payload.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class NormalReturnEvent implements PosModel {

    /**
     * Codes 1 to 11 name query, add, change and batch-add operations on the shopping and gift
     * carts, followed by the SKU variants.
     */
    public final static int QUERYCAR = 1;
    public final static int ADDSHOPCAR = 2;
    public final static int CHANGESHOPCAR = 3;
    public final static int BATCHADDSHOPCAR = 4;
    public final static int ADDGIFTCAR = 5;
    public final static int CHANGEGIFTCAR = 6;
    public final static int BATCHADDGIFTCAR = 7;

    public final static int SKUADDSELECTSHOPCAR = 8;
    public final static int SKUADDSELECTGIFTCAR = 9;
    public final static int SKUADDSHOPCAR = 10;
    public final static int SKUADDGIFTCAR = 11;

    private boolean isYpdm;

    private int type;
    /**
     * Untyped payload, so nothing checks that its class matches the type code.
     */
    private Object object;

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }

    public boolean isYpdm() {
        return isYpdm;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYpdm(boolean ypdm) {
        isYpdm = ypdm;
    }


}
