/*
 * Static entry point taking an anchor click listener and a reference string.
 */
package ui.anchor;

import com.quarinex.template.v3.core.auchor.IAnchorClickListener;

public final class AnchorClicks {
    public static void dispatchAnchorClick(IAnchorClickListener anchorClickHandler, String reference) {}
}
