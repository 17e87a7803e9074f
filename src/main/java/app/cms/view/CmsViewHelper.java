/*
 * Both getters return null and bindListener does nothing, whatever listener or pageId is passed,
 * so every caller has to cope with a null container and key.
 */
package app.cms.view;

import android.view.ViewGroup;

import com.quarinex.template.v3.view.CmsViewListener;

public final class CmsViewHelper {

    public static ViewGroup getContainerView(CmsViewListener listener) {
        return null;
    }

    public static String getListenerKey(CmsViewListener listener) {
        return null;
    }

    public static void bindListener(CmsViewListener listener, String pageId) {
        return;
    }
}
