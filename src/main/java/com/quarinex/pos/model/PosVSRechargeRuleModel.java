/*
 * Wraps the list of rechargeable rule entries in one object. The list is whatever the setter or a
 * deserializer assigns, so it is null when nothing has set it.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosVSRechargeRuleModel implements PosModel, Serializable {
    private List<PosVSRechargeRuleListModel> rechargeableList;

    public List<PosVSRechargeRuleListModel> getRechargeableList() {
        return rechargeableList;
    }

    public void setRechargeableList(List<PosVSRechargeRuleListModel> rechargeableList) {
        this.rechargeableList = rechargeableList;
    }
}
