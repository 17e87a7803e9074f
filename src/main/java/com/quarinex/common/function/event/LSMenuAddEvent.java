package com.quarinex.common.function.event;

/**
 * The user's tool menu changed (what happened, e.g. saved) and the H5 callback to answer.
 */
public class LSMenuAddEvent {
    private final String action;
    private final String h5CallBack;

    public LSMenuAddEvent(String action, String h5CallBack) {
        this.action = action;
        this.h5CallBack = h5CallBack;
    }

    public String getAction() {
        return action;
    }

    public String getH5CallBack() {
        return h5CallBack;
    }
}
