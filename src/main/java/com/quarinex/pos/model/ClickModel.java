package com.quarinex.pos.model;

import model.PosModel;

/** Which part of a virtual-service row the user clicked; the list adapters report it to their host. */
public enum ClickModel implements PosModel {
    CLICK_ON_SALE_MAN,
    CLICK_ON_BUY_COUNT,
    CLICK_ON_DPZK,
    CLICK_ON_DPZK_NOT_GIFT,
    CLICK_ON_DEL
}
