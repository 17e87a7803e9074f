package com.telvivio.model_offline_check.model;

import java.io.Serializable;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class DataDetailModel implements Serializable {
    private String itemCode;
    private String itemName;

    public DataDetailModel() {
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

}
