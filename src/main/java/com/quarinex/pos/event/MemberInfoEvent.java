/*
 * Holds one MemberLoginInfo, which stays null until setInfo is called.
 */
package com.quarinex.pos.event;

import com.quarinex.pos.model.MemberLoginInfo;

import model.PosModel;

public class MemberInfoEvent implements PosModel {
    private MemberLoginInfo info;

    public MemberLoginInfo getInfo() {
        return info;
    }

    public void setInfo(MemberLoginInfo info) {
        this.info = info;
    }
}
