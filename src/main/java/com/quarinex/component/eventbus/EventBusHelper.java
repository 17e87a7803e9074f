/*
 * All three calls go through EventBus.getDefault(), so they share one process-wide bus. A null
 * subscriber is ignored by register and unregister, and the isRegistered checks make repeated
 * calls do nothing.
 */
package com.quarinex.component.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's EventBus calls: registering twice or unregistering an unknown subscriber is harmless.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        // Delivers to subscribers registered through register on this same default bus.
        EventBus.getDefault().post(event);
    }
}
