package com.quarinex.pos.util;

/**
 * The pay types the cashier knows, by the backend's interface code (INTERFACE_TYPE, the
 * pay type's interface_code) and the gateway's pay_type (PAYTYPE_IDENTIFY). CATEGORY is the
 * pay category of PayTypeCodes.getPayTypeNumber: 1 cash, 2 gateway/wallet, 5 stored-value card,
 * 6 Agricultural Bank, 7 YinSheng, 8 market coupon page, 9 intelligent cashier.
 */
public enum PayType {

    XJ("0018", "cash", 1),
    QB("3340", "wallet", 2),
    CZK("3341", "card", 5),
    UNIO("3342", "unionpay", 2),
    MARKET_COUPON("3343", "market_coupon", 8),
    WX("3001", "wxpay", 2),
    ALIPAY("3002", "alipay", 2),
    JH("3018", "jhpay", 2),
    NH("6001", "abc_card", 6),
    NH_WXPAY("6002", "abc_wxpay", 6),
    NH_ALIPAY("6003", "abc_alipay", 6),
    NH_JH("6004", "abc_jhpay", 6),
    YS_WXPAY("7001", "ys_wxpay", 7),
    YS_ALIPAY("7002", "ys_alipay", 7),
    YS_JH("7003", "ys_jhpay", 7),
    INTELLIGENT_WX("9001", "intelligent_wxpay", 9),
    INTELLIGENT_ALI("9002", "intelligent_alipay", 9),
    INTELLIGENT_JH("9003", "intelligent_jhpay", 9),
    INTELLIGENT_YSF("9004", "intelligent_ysf", 9),
    INTELLIGENT_CCB("9005", "intelligent_ccb", 9),
    INTELLIGENT_CMB("9006", "intelligent_cmb", 9),
    INTELLIGENT_JHBC("9007", "intelligent_jhbc", 9),
    INTELLIGENT_SZRMB("9008", "intelligent_szrmb", 9);

    public final String INTERFACE_TYPE;
    public final String PAYTYPE_IDENTIFY;
    public final int CATEGORY;

    PayType(String interfaceType, String payTypeIdentify, int category) {
        this.INTERFACE_TYPE = interfaceType;
        this.PAYTYPE_IDENTIFY = payTypeIdentify;
        this.CATEGORY = category;
    }

    /**
     * The pay type of an interface code, or null for a code that is not listed here.
     */
    public static PayType getByInterfaceType(String interfaceType) {
        for (PayType type : values()) {
            if (type.INTERFACE_TYPE.equals(interfaceType)) {
                return type;
            }
        }
        return null;
    }
}
