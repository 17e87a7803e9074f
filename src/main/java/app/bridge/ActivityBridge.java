package app.bridge;

import android.app.Activity;

import app.pos.PosModel;

public interface ActivityBridge {

    PosModel getDelegate();

    void attach(Activity activity);

}
