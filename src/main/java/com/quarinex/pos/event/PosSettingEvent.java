/*
 * Carries one haveSetting flag, reachable through both the public field and its accessors.
 */
package com.quarinex.pos.event;

import model.PosModel;

public class PosSettingEvent implements PosModel {
    public PosSettingEvent(boolean haveSetting) {
        this.haveSetting = haveSetting;
    }

    public boolean isHaveSetting() {
        return haveSetting;
    }

    public void setHaveSetting(boolean haveSetting) {
        this.haveSetting = haveSetting;
    }

    public boolean haveSetting;
}
