/*
 * Decorates another degrade service: each lost route is logged as a warning, then passed on to the
 * delegate with the same context and postcard.
 */
package com.quarinex.shell.interceptor.router;

import android.content.Context;

import com.quarinex.router.AbstractRouter;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.service.DegradeService;

/**
 * Hands a lost route to the wrapped degrade service, logging it first.
 */
public class DegradeServiceWrapper implements DegradeService {
    private final DegradeService degradeService;

    public DegradeServiceWrapper(DegradeService degradeService) {
        this.degradeService = degradeService;
    }

    @Override
    public void onLost(Context context, Postcard postcard) {
        AbstractRouter.logger.warning("KRouter::", "No route for " + postcard.getPath());
        // A null delegate is allowed; a lost route is then only logged, and nothing else happens.
        if (degradeService != null) {
            degradeService.onLost(context, postcard);
        }
    }
}
