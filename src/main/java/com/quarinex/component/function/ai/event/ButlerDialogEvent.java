/*
 * Carries a location flag and a store name. The constructor sets both, and they stay exposed as
 * public mutable fields.
 */
package com.quarinex.component.function.ai.event;

import model.PosModel;

public class ButlerDialogEvent implements PosModel {


    public boolean canLocation;
    public String storeName;

    public ButlerDialogEvent(boolean canLocation, String storeName) {
        this.canLocation = canLocation;
        this.storeName = storeName;
    }
}
