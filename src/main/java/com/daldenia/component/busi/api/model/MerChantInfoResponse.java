/*
 * Merchant-info reply from a remote service, held as a plain bean: a status code, a success flag,
 * a message and a nested content object. The payload is reached through two levels: getContent()
 * gives a MerChantInfoData, whose getResult() gives the MerChantInfoBean with the merchant fields.
 * Any level may be null if it was never set.
 */
package com.daldenia.component.busi.api.model;

import android.text.TextUtils;

import model.PosModel;

public class MerChantInfoResponse implements PosModel {

    private String code;
    /**
     * Kept apart from code: isSuccess() returns this stored flag, while isSuccessful() works only
     * from code, so the two can disagree.
     */
    private boolean success;
    private String msg;
    private MerChantInfoData content;

    public String getCode() {
        return code;
    }

    public MerChantInfoData getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        // TextUtils.equals is null-safe, so a null code gives false instead of throwing; only the
        // exact string "0" counts as success.
        return TextUtils.equals("0", code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(MerChantInfoData content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Merchant details: an id, a numeric app type, a logo URL, a platform number and a short name.
     */
    public static class MerChantInfoBean implements PosModel {
        private String appOrigId;
        private int appType;
        private String logoPicUrl;
        private String platformNum;
        private String shortName;

        public String getAppOrigId() {
            return appOrigId;
        }

        public int getAppType() {
            return appType;
        }

        public String getLogoPicUrl() {
            return logoPicUrl;
        }

        public String getPlatformNum() {
            return platformNum;
        }

        public String getShortName() {
            return shortName;
        }

        public void setAppOrigId(String appOrigId) {
            this.appOrigId = appOrigId;
        }

        public void setAppType(int appType) {
            this.appType = appType;
        }

        public void setLogoPicUrl(String logoPicUrl) {
            this.logoPicUrl = logoPicUrl;
        }

        public void setPlatformNum(String platformNum) {
            this.platformNum = platformNum;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }
    }

    /**
     * Wrapper between the reply and the bean; a null result here means no merchant data came back.
     */
    public static class MerChantInfoData implements PosModel {
        private MerChantInfoBean result;

        public MerChantInfoBean getResult() {
            return result;
        }

        public void setResult(MerChantInfoBean result) {
            this.result = result;
        }
    }
}
