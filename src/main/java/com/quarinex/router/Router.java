/*
 * Keeps one lazily created Router whose context and services KWRouter.Builder fills in. navigation
 * resolves the postcard through LogisticsCenter. Unless the postcard is on the green channel, it
 * then hands the postcard to each interceptor with a fresh ChainCallback. _navigation acts on the
 * postcard's type: it starts an activity or service, builds a fragment or returns a provider. A
 * missing route, an interrupting interceptor, a failed fragment construction or an unknown type
 * each yield null.
 */
package com.quarinex.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarinex.router.core.LogisticsCenter;
import com.quarinex.router.core.Warehouse;
import com.quarinex.router.exception.NoRouteFoundException;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.service.DegradeService;
import com.quarinex.router.facade.service.PathReplaceService;
import com.quarinex.router.facade.template.IInterceptor;

/**
 * Opens screens by route command: build(path) gives a Postcard; navigation completes it from the
 * route tables, passes it through the interceptors in the order added, then starts the activity
 * or creates the fragment. A path no table knows goes to the degrade service.
 */
public class Router extends AbstractRouter {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built Router.
     */
    private static volatile Router instance;

    /**
     * Package-private so KWRouter.Builder can set it.
     */
    Context mContext;
    DegradeService degradeService;
    PathReplaceService pathReplaceService;

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        // Every path may be rewritten before the postcard is made; with no service set, the path
        // is used as given.
        if (pathReplaceService != null) {
            path = pathReplaceService.forString(path);
        }
        return new Postcard(path);
    }

    public Object kwOpenRouter(Context context, String url) {
        return build(url).navigation(context);
    }

    public Object kwOpenRouter(Context context, String url, Bundle bundle) {
        return build(url).with(bundle).navigation(context);
    }

    public Object navigation(Context context, Postcard postcard, int requestCode) {
        // A null context falls back to the builder's application. That context is not an Activity,
        // which changes the flags and result handling in _navigation.
        Context ctx = null == context ? mContext : context;
        try {
            // The route must resolve here before getDestination and getType are read; an unknown
            // route throws NoRouteFoundException.
            LogisticsCenter.completion(ctx, postcard);
        } catch (NoRouteFoundException ex) {
            logger.warning("KRouter::", ex.getMessage());
            if (null != degradeService) {
                // With no degrade service set, a missing route is only logged.
                degradeService.onLost(ctx, postcard);
            }
            return null;
        }
        // Green-channel postcards skip every interceptor.
        if (!postcard.isGreenChannel()) {
            for (IInterceptor interceptor : Warehouse.interceptors) {
                // Each interceptor gets a fresh callback, and it is read as soon as process
                // returns. An interceptor that answers later, for example from another thread,
                // therefore counts as an interrupt.
                ChainCallback callback = new ChainCallback();
                interceptor.process(ctx, postcard, callback);
                if (null == callback.next) {
                    logger.info("KRouter::", "Navigation interrupted by " + interceptor.getClass().getSimpleName());
                    return null;
                }
                // An interceptor may replace the postcard, and the next interceptor sees the
                // replacement.
                postcard = callback.next;
            }
        }
        return _navigation(ctx, postcard, requestCode);
    }

    private Object _navigation(Context context, Postcard postcard, int requestCode) {
        Class<?> destination = postcard.getDestination();
        switch (postcard.getType()) {
            case ACTIVITY:
                Intent intent = new Intent(context, destination);
                intent.putExtras(postcard.getExtras());
                // -1 means no flags were set, and explicit flags replace the intent's flags
                // entirely. Example: the application context with no flags gets
                // FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a
                // non-activity context.
                if (-1 != postcard.getFlags()) {
                    intent.setFlags(postcard.getFlags());
                } else if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A negative requestCode or a non-Activity context starts the activity without
                // waiting for a result.
                if (requestCode >= 0 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                // The postcard is returned, not the intent.
                return postcard;
            case FRAGMENT:
                try {
                    // The destination needs a public no-argument constructor; any failure is
                    // logged and yields null.
                    Object instance = destination.getConstructor().newInstance();
                    // Platform and androidx fragments both get the extras as arguments; any other
                    // object is returned without them.
                    if (instance instanceof android.app.Fragment) {
                        ((android.app.Fragment) instance).setArguments(postcard.getExtras());
                    } else if (instance instanceof androidx.fragment.app.Fragment) {
                        ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
                    }
                    return instance;
                } catch (Exception ex) {
                    logger.error("KRouter::", "Fetch fragment instance error, " + ex);
                    return null;
                }
            case PROVIDER:
                // No intent is built; the provider comes straight from the postcard.
                return postcard.getProvider();
            case SERVICE:
                Intent service = new Intent(context, destination);
                service.putExtras(postcard.getExtras());
                // Like the activity case, returns the postcard after starting.
                context.startService(service);
                return postcard;
            default:
                // Any other type yields null.
                return null;
        }
    }

    /** Records the answer of one interceptor; no answer counts as an interrupt. */
    private static final class ChainCallback implements InterceptorCallback {
        /**
         * Only the value held when process returns counts; the Throwable given to onInterrupt is
         * not kept.
         */
        Postcard next;

        @Override
        public void onContinue(Postcard postcard) {
            next = postcard;
        }

        @Override
        public void onInterrupt(Throwable exception) {
            // Resets next, so an interrupt that follows a continue still stops the chain.
            next = null;
        }
    }
}
