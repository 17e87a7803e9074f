/*
 * Holds one list of SpuDetailBean under the underscored name bind_spulist, with accessors named to
 * match; the list is null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class SpuBean implements PosModel, Serializable {
    private List<SpuDetailBean> bind_spulist;

    public List<SpuDetailBean> getBind_spulist() {
        return bind_spulist;
    }

    public void setBind_spulist(List<SpuDetailBean> bind_spulist) {
        this.bind_spulist = bind_spulist;
    }
}
