/*
 * One-time start-up. The first init call adds model roots, then view roots, as
 * CmsTemplateRegisterUtil reports them, and each root loads its table when it is added. Later
 * calls return at once.
 */
package com.quarinex.template;

import android.app.Application;

import com.quarinex.template.utils.CmsTemplateRegisterUtil;

/**
 * CMS template start-up: registers the model and view roots the manifest meta-data names.
 */
public final class KWTemplate {

    private static boolean initialized;

    private KWTemplate() {
    }

    public static synchronized void init(Application application, boolean debug) {
        if (initialized) {
            return;
        }
        // The flag is set before registering, so a registration that throws is not retried by a
        // later call.
        initialized = true;
        CmsTemplateRegisterUtil.getRegisterModelInfo(application, root -> CmsViewData.getInstance().addModelRoot(root));
        CmsTemplateRegisterUtil.getRegisterViewInfo(application, root -> CmsViewData.getInstance().addViewRoot(root));
    }
}
