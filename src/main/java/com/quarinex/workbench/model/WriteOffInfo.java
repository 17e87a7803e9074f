/*
 * A read-only data holder: every field has a getter and none has a setter.
 */
package com.quarinex.workbench.model;

import java.util.List;

/**
 * An order waiting to be written off: the buyer, the order and its goods.
 */
public class WriteOffInfo {
    private String orderId;
    private String uid;
    private String headPic;
    private String nickName;
    private String userPhoneNo;
    private String orderTime;
    /**
     * The goods count is held as text, not as a number.
     */
    private String orderSkuNum;
    /**
     * Boxed Long, so an unset total reads as null rather than 0.
     */
    private Long orderTotalPrice;
    /**
     * One entry for each sku of the order; it is null when unset.
     */
    private List<WriteOffGoodsDetail> skuInfoList;

    public String getOrderId() { return orderId; }
    public String getUid() { return uid; }
    public String getHeadPic() { return headPic; }
    public String getNickName() { return nickName; }
    public String getUserPhoneNo() { return userPhoneNo; }
    public String getOrderTime() { return orderTime; }
    public String getOrderSkuNum() { return orderSkuNum; }
    public Long getOrderTotalPrice() { return orderTotalPrice; }
    public List<WriteOffGoodsDetail> getSkuInfoList() { return skuInfoList; }
}
