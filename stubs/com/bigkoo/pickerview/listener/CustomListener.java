// Stand-in for PickerView (com.bigkoo.pickerview), not served: gets the custom layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
