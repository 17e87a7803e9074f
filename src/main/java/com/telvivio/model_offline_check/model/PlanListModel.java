package com.telvivio.model_offline_check.model;

import java.io.Serializable;
import java.util.ArrayList;

/** Bean of the offline stock count, filled by Gson from the backend answers and stored as JSON in the local database. */
public class PlanListModel implements Serializable {
    private ArrayList<DataModel> list;

    public PlanListModel() {
    }

    public ArrayList<DataModel> getList() {
        return list;
    }

    public void setList(ArrayList<DataModel> list) {
        this.list = list;
    }

}
