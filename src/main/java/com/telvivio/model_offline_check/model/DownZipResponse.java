package com.telvivio.model_offline_check.model;

import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class DownZipResponse implements Serializable {
    private String result;

    public DownZipResponse() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
