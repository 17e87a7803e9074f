package com.quarinex.template.v3.core.auchor;

import com.quarinex.template.v3.view.CmsViewListener;

/**
 * A CMS page listener that can also be told an anchor was clicked (scroll to that module).
 */
public interface IAnchorClickListener extends CmsViewListener {

    default void onAnchorClick(String anchor) {
    }
}
