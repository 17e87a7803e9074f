package com.quarinex.pos.view.keyboard;

/** Told the whole password typed so far after every key. */
public interface OnPasswordChangedListener {
    void onPasswordChanged(String psw);
}
