// Stand-in for WheelView (com.contrarywind), not served: an item that gives its own wheel text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
