package com.quarinex.pos.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Pay categories of interface codes and the numbers and times sent to the pay gateway.
 */
public class PayTypeCodes {

    private static final Random RANDOM = new Random();

    /**
     * The pay category of an interface code (see PayType); 0 for a code that is not listed.
     */
    public static int getPayTypeNumber(String interfaceCode) {
        PayType type = PayType.getByInterfaceType(interfaceCode);
        return type == null ? 0 : type.CATEGORY;
    }

    /**
     * Gateway trade number of an order: the order code, the time in milliseconds and three random
     * digits, so every attempt on one order gets its own number.
     */
    public static String createOutTradeNo(String orderCode) {
        return orderCode + System.currentTimeMillis() + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
    }

    /**
     * Gateway refund number of a return order, built like createOutTradeNo with an "R" marker.
     */
    public static String createRefundNo(String returnOrderCode) {
        return "R" + createOutTradeNo(returnOrderCode);
    }

    /**
     * The current time as the gateway expects it: yyyyMMddHHmmss.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
