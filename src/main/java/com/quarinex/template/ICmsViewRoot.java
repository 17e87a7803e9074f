package com.quarinex.template;

import android.view.View;

/**
 * A CMS view registry (generated KW$$KTemplate$$* tables): template id to view class.
 */
public interface ICmsViewRoot {

    void loadInto();

    Class<? extends View> getModuleView(String tmpid);
}
