package com.quarinex.pos.util;

/**
 * Business parameters of the POS read from the business-param service (erp-base-service
 * businessParam/query): which business they belong to and which parameter they are. A value of
 * "0" means batch (validity) input is not enforced for that business.
 */
public enum PosBusinessParam {

    线下销售("OFFLINE_SALE", "BATCH_INPUT_CONTROL"),
    线下退货("OFFLINE_RETURN", "BATCH_INPUT_CONTROL");

    private final String businessCode;
    private final String paramCode;

    PosBusinessParam(String businessCode, String paramCode) {
        this.businessCode = businessCode;
        this.paramCode = paramCode;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getParamCode() {
        return paramCode;
    }
}
