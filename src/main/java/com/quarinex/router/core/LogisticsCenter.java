/*
 * Resolves a Postcard to a destination class and fills in its routing data. init stores the
 * context and executor and, outside debug mode, loads route roots from manifest meta-data through
 * RouterRegisterUtil into CmdValueCenter. completion then copies URL query parameters into extras,
 * picks a lookup key, asks CmdValueCenter for the class, sets the route type and, for providers,
 * builds the instance. Both entry points are synchronized on the class, and suspend empties the
 * registries again.
 */
package com.quarinex.router.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.router.AbstractRouter;
import com.quarinex.router.RouterConfig;
import com.quarinex.router.enums.RouteType;
import com.quarinex.router.enums.TypeKind;
import com.quarinex.router.exception.HandlerException;
import com.quarinex.router.exception.NoRouteFoundException;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.template.ICmdValueRoot;
import com.quarinex.router.facade.template.IProvider;
import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.router.util.RouterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import command.CommandValueProvider;

/**
 * Logistics center, manager of routing table.
 */
public class LogisticsCenter {
    /**
     * Assigned by init and kept for the life of the process; it is null before init runs.
     */
    public static Context mContext;                            // Global context
    public static ThreadPoolExecutor executor;

    /**
     * Completion the postcard by route metas
     *
     * @param context  ctx
     * @param postcard Incomplete postcard, should completion by this method.
     */
    public synchronized static void completion(Context context, Postcard postcard) {
        if (null == postcard) {
            throw new NoRouteFoundException("KRouter::No postcard!");
        }

        String path = postcard.getPath();
        if (path != null) {
            Uri uri = Uri.parse(path);
            if (!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getScheme())) {
                Map<String, String> params = com.quarinex.router.util.TextUtils.splitQueryParameters(uri);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Every parameter is sent as STRING, so setValue stores it with withString
                    // whatever it looks like; entries with an empty key or value are dropped
                    // there.
                    setValue(postcard,
                            TypeKind.STRING.ordinal(),
                            entry.getKey(),
                            params.get(entry.getKey()));
                }
            }
        }
        //其实是获取cmd
        String scheme=RouterUtils.changeUrlScheme(RouterConfig.scheme,path,postcard.getExtras());
        // The computed scheme is stored in the extras under the key UkFXX1BBVEg, next to the
        // copied query parameters.
        postcard.withString("UkFXX1BBVEg",scheme);
        Class<?> destination=null;
        String destinationKey= postcard.getExtras().getString("cmd");
        if(TextUtils.isEmpty(destinationKey)){
            destinationKey=scheme;
            destination=CmdValueCenter.findValueByCmd(destinationKey);
            if (null == destination) {
                throw new NoRouteFoundException("KRouter::" + "There is no route match the path [" + postcard.getPath() + "]");
            }
        }else{
            destination=CmdValueCenter.findValueByCmd(destinationKey);
            if (null == destination) {
                throw new NoRouteFoundException("KRouter::" + "There is no route match the path [" + postcard.getPath() + "]");
            }
        }
        // Records whichever key was actually used, the cmd extra or the scheme.
        postcard.setDestinationKey(destinationKey);
        postcard.setDestination(destination);
        // The type comes from the destination's class hierarchy, so the switch below depends on
        // getRouteType's check order.
        postcard.setType(getRouteType(destination));

        switch (postcard.getType()) {
            case PROVIDER:
                IProvider provider;
                try {
                    // Providers need a public no-argument constructor. A new instance is built and
                    // initialised with the given context on each completion. Any failure,
                    // including one thrown by init, surfaces as HandlerException carrying the
                    // original message.
                    provider = (IProvider) destination.getConstructor().newInstance();
                    provider.init(context);
                } catch (Exception e) {
                    throw new HandlerException("Init provider failed! " + e.getMessage());
                }
                postcard.setProvider(provider);
                postcard.greenChannel();
                break;
            case FRAGMENT:
                // Providers and fragments get greenChannel. FRAGMENT falls through to default,
                // which adds nothing, and all other types are left as they are.
                postcard.greenChannel();
            default:
                break;
        }
    }

    /**
     * get route type
     *
     * @param destination dest class
     * @return RouteType
     */
    private static RouteType getRouteType(Class<?> destination) {
        try {
            // The first matching check wins, so a class that is both an Activity and an IProvider
            // is typed ACTIVITY; platform and androidx fragments both map to FRAGMENT. Any
            // Throwable from the checks is logged and yields UNKNOWN.
            if (Activity.class.isAssignableFrom(destination)) {
                return RouteType.ACTIVITY;
            } else if (Fragment.class.isAssignableFrom(destination) || androidx.fragment.app.Fragment.class.isAssignableFrom(destination)) {
                return RouteType.FRAGMENT;
            } else if (IProvider.class.isAssignableFrom(destination)) {
                return RouteType.PROVIDER;
            } else if (Service.class.isAssignableFrom(destination)) {
                return RouteType.SERVICE;
            } else if (BroadcastReceiver.class.isAssignableFrom(destination)) {
                return RouteType.BOARDCAST;
            }
        } catch (Throwable t) {
            AbstractRouter.logger.warning("KRouter::", "LogisticsCenter getRouteType failed! " + t.getMessage());
        }

        return RouteType.UNKNOWN;
    }

    /**
     * LogisticsCenter init, load the router map.
     */
    public synchronized static void init(Context context, ThreadPoolExecutor tpe, boolean debuggable) throws HandlerException {
        mContext = context;
        executor = tpe;
        // The non-debuggable branch reads manifest meta-data; what it registers into
        // CmdValueCenter is what completion can later resolve.
        if (debuggable) {
            loadRouterMap();
        } else {
            loadRouterMap(context);
        }
    }

    private static void loadRouterMap() {
    }

    /**
     * Load the route roots registered in the manifest meta-data.
     */
    private static void loadRouterMap(Context context) {
        RouterRegisterUtil.getRegisterInfo(context, new RouterRegisterUtil.LoadRegisterCallback() {
            @Override
            public void callback(IRouteRoot routeRoot) {
                registerRouteRoot(routeRoot);
            }
        });
    }

    /**
     * register by class name
     *
     * @param className cls name
     */
    private static void register(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object obj = clazz.getConstructor().newInstance();
                if (obj instanceof IRouteRoot) {
                    registerRouteRoot((IRouteRoot) obj);
                } else if (obj instanceof ICmdValueRoot) {
                    registerCmdValueRoot((ICmdValueRoot) obj);
                }
            } catch (Exception e) {
                //找不到是正常的
            }
        }
    }


    private static void registerCmdValueRoot(ICmdValueRoot cmdValueRoot) {
        List<Class<? extends CommandValueProvider>> classes = new ArrayList<>();
        if (cmdValueRoot != null) {
            cmdValueRoot.loadInto(classes);
            for (Class<? extends CommandValueProvider> clazz : classes) {
                try {
                    CmdValueCenter.addCmdValue(clazz.getConstructor().newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void registerRouteRoot(IRouteRoot routeRoot) {
        // loadInto runs before the root is added. The root must also implement
        // CommandValueProvider or the cast throws ClassCastException. A second root of an already
        // registered class still runs loadInto but is not added again.
        if (routeRoot != null) {
            routeRoot.loadInto();
            CmdValueCenter.addCmdValue((CommandValueProvider) routeRoot);
        }
    }

    /**
     * Set value by known type
     *
     * @param postcard postcard
     * @param typeDef  type
     * @param key      key
     * @param value    value
     */
    private static void setValue(Postcard postcard, Integer typeDef, String key, String value) {
        // Empty keys or values set nothing. Parse failures are caught and logged, so "abc" passed
        // as INT leaves the extra unset instead of failing the routing.
        if (com.quarinex.router.util.TextUtils.isEmpty(key) || com.quarinex.router.util.TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // typeDef is unboxed for each comparison with an ordinal, so the checks compare
            // numbers. A null typeDef, OBJECT and unrecognised ordinals all store the value as a
            // string.
            if (null != typeDef) {
                if (typeDef == TypeKind.BOOLEAN.ordinal()) {
                    postcard.withBoolean(key, Boolean.parseBoolean(value));
                } else if (typeDef == TypeKind.BYTE.ordinal()) {
                    postcard.withByte(key, Byte.valueOf(value));
                } else if (typeDef == TypeKind.SHORT.ordinal()) {
                    postcard.withShort(key, Short.valueOf(value));
                } else if (typeDef == TypeKind.INT.ordinal()) {
                    postcard.withInt(key, Integer.valueOf(value));
                } else if (typeDef == TypeKind.LONG.ordinal()) {
                    postcard.withLong(key, Long.valueOf(value));
                } else if (typeDef == TypeKind.FLOAT.ordinal()) {
                    postcard.withFloat(key, Float.valueOf(value));
                } else if (typeDef == TypeKind.DOUBLE.ordinal()) {
                    postcard.withDouble(key, Double.valueOf(value));
                } else if (typeDef == TypeKind.STRING.ordinal()) {
                    postcard.withString(key, value);
                } else if (typeDef == TypeKind.PARCELABLE.ordinal()) {
                    // Parcelable type, not support now.
                } else if (typeDef == TypeKind.OBJECT.ordinal()) {
                    postcard.withString(key, value);
                } else {
                    postcard.withString(key, value);
                }
            } else {
                postcard.withString(key, value);
            }
        } catch (Throwable ex) {
            AbstractRouter.logger.warning("KRouter::", "LogisticsCenter setValue failed! " + ex.getMessage());
        }
    }

    public static void suspend() {
        // Once both registries are cleared, completion throws NoRouteFoundException for every path
        // until roots are registered again, for example by calling init.
        CmdValueCenter.clear();
        Warehouse.clear();
    }
}
