/*
 * Wraps a list of PosCashierPaymentChangeModel and is marked Serializable.
 */
package com.quarinex.pos.event;

import com.quarinex.pos.model.PosCashierPaymentChangeModel;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosCashierPayChangeEvent implements PosModel, Serializable{
    private List<PosCashierPaymentChangeModel> listModel;
    /**
     * Stores the given list reference, so later changes to that list show through getListModel.
     */
    public PosCashierPayChangeEvent(List<PosCashierPaymentChangeModel> list){
        this.listModel = list;
    }


    public List<PosCashierPaymentChangeModel> getListModel() {
        return listModel;
    }

    public void setListModel(List<PosCashierPaymentChangeModel> listModel) {
        this.listModel = listModel;
    }
}
