/*
 * Carries uid and posid strings, which are public and also have accessors.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class QueryShopEvent  implements PosModel {

    public String getPosid() {
        return posid;
    }

    public String getUid() {
        return uid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String uid;
    public String posid;


    /**
     * Leaves both uid and posid null until the setters assign them.
     */
    public QueryShopEvent(){

    }

    public QueryShopEvent(String uid ,String posid){
        this.uid=uid;
        this.posid=posid;
    }
}
