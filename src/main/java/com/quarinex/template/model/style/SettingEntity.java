/*
 * Holds module settings (an anchor, an interval, a lazy flag, and enable and edit flags) with
 * JavaBean accessors and a field-by-field copy through clone.
 */
package com.quarinex.template.model.style;

import model.PosModel;

public class SettingEntity implements Cloneable, PosModel {

    /**
     * Both underscore flags default to true, so a fresh instance is enabled and editable until a
     * setter clears them; anchor, interval and lazy start as null, 0 and false.
     */
    private boolean _enable = true;
    private boolean _allow_edit = true;


    private String anchor;
    private int interval;

    private boolean lazy;

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public boolean is_allow_edit() {
        return _allow_edit;
    }

    public void set_allow_edit(boolean _allow_edit) {
        this._allow_edit = _allow_edit;
    }

    public boolean is_enable() {
        return _enable;
    }

    public void set_enable(boolean _enable) {
        this._enable = _enable;
    }

    /**
     * Object.clone copies every field shallowly, which fully separates the copies here because
     * every field is a primitive or an immutable String.
     */
    @Override
    public SettingEntity clone() throws CloneNotSupportedException {
        SettingEntity cloneEntity = (SettingEntity) super.clone();
        return cloneEntity;
    }
}
