/*
 * A singleton that wraps the default EventBus and records every subscriber registered through add,
 * so clear can unregister them all in one pass. Both methods lock the single instance, so add and
 * clear never interleave.
 */
package com.fennoria.p2p.tnp2p;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers subscribers on the default EventBus and remembers them, so that all of them can be
 * unregistered at once when the app exits.
 */
public class EventBusRegistry {

    private static final EventBusRegistry INSTANCE = new EventBusRegistry();

    private final List<Object> subscribers = new ArrayList<>();

    private EventBusRegistry() {
    }

    public static EventBusRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the subscriber unless it already is.
     */
    public synchronized void add(Object subscriber) {
        // The check keeps EventBus from rejecting a second registration of the same object. An
        // object that was already registered elsewhere is still recorded below.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * Unregisters every subscriber added here.
     */
    public static void clear() {
        synchronized (INSTANCE) {
            for (Object subscriber : INSTANCE.subscribers) {
                // A subscriber may have unregistered itself with EventBus since it was added, so
                // each one is checked before it is unregistered.
                if (EventBus.getDefault().isRegistered(subscriber)) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
            INSTANCE.subscribers.clear();
        }
    }
}
