// Stand-in for WheelView (com.contrarywind), not served: told the index a wheel settled on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
