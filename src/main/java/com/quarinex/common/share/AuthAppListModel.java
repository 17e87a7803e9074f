package com.quarinex.common.share;

import com.quarinex.common.authapp.AuthAppModel;

import java.util.List;

import model.PosModel;

/**
 * The authorised mini programs of a platform, as {@code app.tracking.AuthAppApi.getAuthAppList} returns them
 * (each item as the router's {@link AuthAppModel.Data}).
 */
public class AuthAppListModel implements PosModel {

    private List<AuthAppModel.Data> list;

    public List<AuthAppModel.Data> getList() {
        return list;
    }

    public void setList(List<AuthAppModel.Data> list) {
        this.list = list;
    }
}
