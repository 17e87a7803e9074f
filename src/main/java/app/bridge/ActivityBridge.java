/*
 * Contract for objects that hand out a PosModel and accept an Activity through attach.
 */
package app.bridge;

import android.app.Activity;

import model.PosModel;

public interface ActivityBridge {

    PosModel getDelegate();

    void attach(Activity activity);

}
