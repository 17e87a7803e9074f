/*
 * Wraps an ArrayList of ConsumerInfo records; getResult returns the stored list itself, or null if
 * none was set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class ConsumerListResponse implements PosModel, Serializable {
    private ArrayList<ConsumerInfo> result;

    public ArrayList<ConsumerInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<ConsumerInfo> result) {
        this.result = result;
    }
}
