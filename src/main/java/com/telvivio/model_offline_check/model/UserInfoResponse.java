package com.telvivio.model_offline_check.model;

import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class UserInfoResponse implements Serializable {
    private UserInfoModel result;

    public UserInfoResponse() {
    }

    public UserInfoModel getResult() {
        return result;
    }

    public void setResult(UserInfoModel result) {
        this.result = result;
    }

}
