/*
 * Holds one goods line with an item number, picture, price, product code and title, all nullable.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class WriteOffGoodsDetail implements PosModel {

    /**
     * The item number is a string, not a numeric count, and is not parsed here.
     */
    @Nullable
    private String itemNum;
    @Nullable
    private String itemPic;
    /**
     * The price is a boxed Long, so it can be null, and unboxing it without a check throws
     * NullPointerException. It holds a whole number, and no unit is defined here.
     */
    @Nullable
    private Long itemPrice;
    @Nullable
    private String itemProductCode;
    @Nullable
    private String itemTitle;

    @Nullable
    public final String getItemNum() {
        return this.itemNum;
    }

    @Nullable
    public final String getItemPic() {
        return this.itemPic;
    }

    @Nullable
    public final Long getItemPrice() {
        return this.itemPrice;
    }

    @Nullable
    public final String getItemProductCode() {
        return this.itemProductCode;
    }

    @Nullable
    public final String getItemTitle() {
        return this.itemTitle;
    }

    public final void setItemNum(@Nullable String itemNum) {
        this.itemNum = itemNum;
    }

    public final void setItemPic(@Nullable String itemPic) {
        this.itemPic = itemPic;
    }

    public final void setItemPrice(@Nullable Long itemPrice) {
        this.itemPrice = itemPrice;
    }

    public final void setItemProductCode(@Nullable String itemProductCode) {
        this.itemProductCode = itemProductCode;
    }

    public final void setItemTitle(@Nullable String itemTitle) {
        this.itemTitle = itemTitle;
    }

}
