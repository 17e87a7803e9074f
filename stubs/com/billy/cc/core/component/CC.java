// Stand-in for the CC component bus (com.billy.cc, not served): obtainBuilder(name) /
// setActionName / addParam / setContext / build build a call; call() calls it and waits,
// callAsync() calls it without waiting; enableVerboseLog/enableDebug/enableRemoteCC switch verbose
// log, debug and remote calls. The library's build plugin lists the app's components; COMPONENTS
// is that list.
// A call finds the component by its name and runs its onCall (on the main thread when it asks
// for it); an unknown component gives error code -5.
package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {
    /** The components the build plugin registers (class names, each with a no-arg constructor). */
    static final String[] COMPONENTS = {
            "com.solrito.printer.register.SquirrelsPrinterComponent",
    };

    private static final Map<String, IComponent> registered = new ConcurrentHashMap<>();
    private static final Map<String, CC> running = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static boolean verboseLog;
    private static boolean debug;
    private static boolean remoteCC;

    private final String componentName;
    private final String actionName;
    private final Context context;
    private final Map<String, Object> params;
    private final String callId;
    private CCResult result;
    private final CountDownLatch resultLatch = new CountDownLatch(1);

    private CC(Builder builder) {
        this.componentName = builder.componentName;
        this.actionName = builder.actionName;
        this.context = builder.context;
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        this.callId = componentName + ":" + ids.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableRemoteCC(boolean enable) {
        remoteCC = enable;
    }

    /** Sends the result of an action whose onCall returned true. */
    public static void sendCCResult(String callId, CCResult result) {
        CC cc = running.remove(callId);
        if (cc != null) {
            cc.setResult(result);
        }
    }

    public String getComponentName() {
        return componentName;
    }

    public String getActionName() {
        return actionName;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getCallId() {
        return callId;
    }

    /** Calls the component and waits for its result. */
    public CCResult call() {
        IComponent component = find(componentName);
        if (component == null) {
            return CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName);
        }
        running.put(callId, this);
        invoke(component);
        try {
            resultLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result;
    }

    /** Calls the component without waiting; returns the call id. */
    public String callAsync() {
        final IComponent component = find(componentName);
        if (component != null) {
            running.put(callId, this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    invoke(component);
                }
            }, "CC-" + callId).start();
        }
        return callId;
    }

    private void invoke(final IComponent component) {
        boolean mainThread = component instanceof IMainThread
                && ((IMainThread) component).shouldActionRunOnMainThread(componentName, this);
        if (mainThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callComponent(component);
                }
            });
        } else {
            callComponent(component);
        }
    }

    private void callComponent(IComponent component) {
        boolean willSend;
        try {
            willSend = component.onCall(this);
        } catch (RuntimeException e) {
            running.remove(callId);
            setResult(CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, String.valueOf(e)));
            return;
        }
        if (!willSend && running.remove(callId) != null) {
            setResult(CCResult.error(CCResult.CODE_ERROR_CALLBACK_NOT_INVOKED, "component sent no result"));
        }
    }

    private void setResult(CCResult result) {
        this.result = result;
        resultLatch.countDown();
    }

    private static synchronized IComponent find(String name) {
        if (registered.isEmpty()) {
            for (String className : COMPONENTS) {
                try {
                    IComponent component = (IComponent) Class.forName(className).getConstructor().newInstance();
                    registered.put(component.getName(), component);
                } catch (Exception ignored) {
                    // not in this build
                }
            }
        }
        return registered.get(name);
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private Context context;
        private final Map<String, Object> params = new HashMap<>();

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        /** The context of the call. */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
