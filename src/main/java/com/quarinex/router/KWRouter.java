/*
 * The builder collects the application, the autoRegister flag, the degrade and path-replace
 * services and the interceptors. build writes them into the Router singleton and the shared
 * Warehouse, then starts LogisticsCenter with a single-thread executor. Router.navigation reads
 * the services and interceptors set here.
 */
package com.quarinex.router;

import android.app.Application;

import com.quarinex.router.core.LogisticsCenter;
import com.quarinex.router.core.Warehouse;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.IInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sets the router up once: the application, where route tables come from (autoRegister false:
 * the manifest meta-data), the degrade and path-replace services and the interceptors.
 */
public class KWRouter {

    public static class Builder {
        private Application application;
        private boolean autoRegister;
        private DegradeService degradeService;
        private PathReplaceService pathReplaceService;
        /**
         * Kept in insertion order, which is the order navigation runs them.
         */
        private final List<IInterceptor> interceptors = new ArrayList<>();

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setAutoRegister(boolean autoRegister) {
            this.autoRegister = autoRegister;
            return this;
        }

        public Builder setDegradeService(DegradeService degradeService) {
            this.degradeService = degradeService;
            return this;
        }

        public Builder setPathReplaceService(PathReplaceService pathReplaceService) {
            this.pathReplaceService = pathReplaceService;
            return this;
        }

        /**
         * An interceptor added twice is held twice.
         */
        public Builder kwAddInterceptor(IInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Router build() {
            Router router = Router.getInstance();
            // Router falls back to this context when navigation is given a null one.
            router.mContext = application;
            router.degradeService = degradeService;
            router.pathReplaceService = pathReplaceService;
            // The order is fixed: suspend, then add the interceptors, then init.
            LogisticsCenter.suspend();
            // Adds to the shared Warehouse list that Router.navigation iterates.
            Warehouse.interceptors.addAll(interceptors);
            // One core and one maximum thread with an unbounded queue, so tasks given to
            // LogisticsCenter run one after another, never in parallel.
            LogisticsCenter.init(application, new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>()), autoRegister);
            // Returns the same object as Router.getInstance().
            return router;
        }
    }
}
