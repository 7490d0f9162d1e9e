/*
 * Acts as a process-wide event bus. post pushes an event through one shared serialized publish
 * subject to the current subscribers that toObservable returns, filtered by type. Separately,
 * postSticky stores the latest event for each exact class in a map, which getStickyEvent reads as
 * a one-item Observable and the remove methods clear. Sticky events are never pushed through the
 * subject, and complete ends the subject for every subscriber of the singleton.
 */
package com.fenlalia.libaray.bus;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Message Event Bus other than the Android native.
 *
 */
public class RxBus {

    /** Thread safe singleton instance. */
    private static volatile RxBus instance;

    /** Subject which acts both as an {@link Observable} and an Observer. */
    private final Subject<Object, Object> subject;

    /** Returns the lazily created singleton instance. */
    public static RxBus getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private RxBus() {
        // SerializedSubject serializes onNext calls made from several threads, which a bare
        // PublishSubject requires.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public void post(Object event) {
        // Only observers subscribed at this moment receive the event; nothing is kept for later
        // subscribers.
        subject.onNext(event);
    }

    /**
     * Holds the sticky events, keyed by their class, thread-safely.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    private boolean isReady() {
        return stickyEvents != null;
    }

    public void postSticky(Object event) {
        if (event == null || !isReady()) {
            return;
        }

        synchronized (stickyEvents) {
            // The map is keyed by runtime class, so a second event of the same class replaces the
            // first.
            stickyEvents.put(event.getClass(), event);
        }
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType uses an instance check, so events of subclasses of eventType are delivered too.
        return subject.ofType(eventType);
    }

    /**
     * Returns the sticky event held in the bus whose class equals eventType.
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> getStickyEvent(@NonNull Class<T> eventType) {
        Observable<T> observable;
        if (isReady()) {
            synchronized (stickyEvents) {
                // The lookup is by exact class; if nothing is stored under eventType, this emits a
                // single null.
                observable = Observable.just((T) stickyEvents.get(eventType));
            }
        } else {
            observable = Observable.empty();
        }
        return observable;
    }

    public void removeStickyEvent(Object event) {
        if (event != null) {
            // Removes whatever is stored under this event's class, which is not necessarily this
            // instance.
            removeStickyEvent(event.getClass());
        }
    }

    public void removeStickyEvent(Class eventType) {
        if (!isReady() || eventType == null) {
            return;
        }
        synchronized (stickyEvents) {
            stickyEvents.remove(eventType);
        }
    }

    public void removeAllStickyEvents() {
        if (!isReady()) {
            return;
        }

        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public void complete() {
        if (subject != null) {
            // The subject belongs to the singleton and stays terminated, so later posts reach no
            // subscriber.
            subject.onCompleted();
        }
    }
}
