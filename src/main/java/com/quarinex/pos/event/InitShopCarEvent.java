/*
 * Holds one source string that the constructor sets and that stays publicly writable.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class InitShopCarEvent implements PosModel {
    public  String source;

    public InitShopCarEvent(String source) {
        this.source = source;
    }
}
