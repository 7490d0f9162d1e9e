/*
 * Base Android Service that publishes its create and destroy events so Rx streams can be tied to
 * its lifetime through RxLifecycle. The lifecycle callbacks push events into a shared
 * BehaviorSubject. The bind methods build transformers from that subject. bindToLifecycle relies
 * on BindFilter to pick the event that ends a stream.
 */
package com.fennoria.p2p.tnp2p.service.base

import android.app.Service
import android.support.annotation.CallSuper
import android.support.annotation.CheckResult

import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.OutsideLifecycleException
import com.trello.rxlifecycle.RxLifecycle

import rx.Observable
import rx.functions.Func1
import rx.subjects.BehaviorSubject

abstract class BaseService : Service(), LifecycleProvider<ServiceEvent> {

    val TAG = this@BaseService.javaClass.simpleName
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a binding made after
     * onCreate still learns the current state.
     */
    private val lifecycleSubject = BehaviorSubject.create<ServiceEvent>()

    private val FRAGMENT_LIFECYCLE = BindFilter.instance

    @CallSuper
    override fun onCreate() {
        super.onCreate()
        // CREATE is emitted only after super.onCreate, once the service is set up.
        this.lifecycleSubject.onNext(ServiceEvent.CREATE)
    }

    @CallSuper
    override fun onDestroy() {
        // DESTROY is emitted before super.onDestroy so bound streams end while the service is
        // still intact.
        this.lifecycleSubject.onNext(ServiceEvent.DESTROY)
        super.onDestroy()
    }

    @CheckResult
    override fun lifecycle(): Observable<ServiceEvent> {
        return this.lifecycleSubject.asObservable()
    }

    @CheckResult
    override fun <T> bindUntilEvent(event: ServiceEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event)
    }

    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        return RxLifecycle.bind(this.lifecycleSubject, this.FRAGMENT_LIFECYCLE)
    }

    // Maps the latest service event to the event at which the binding ends.
    private class BindFilter<T, R> : Func1<ServiceEvent, ServiceEvent> {
        /**
         * CREATE maps to DESTROY, so a stream bound while running ends at destroy. Binding after
         * DESTROY throws OutsideLifecycleException. A null event, or any other value, reaches the
         * UnsupportedOperationException below.
         */
        override fun call(lastEvent: ServiceEvent?): ServiceEvent {
            when (lastEvent) {
                ServiceEvent.CREATE -> return ServiceEvent.DESTROY
                ServiceEvent.DESTROY -> throw OutsideLifecycleException("Cannot bind to Service lifecycle when outside of it.")
            }
            throw UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented")
        }

        companion object {
            val instance = BindFilter<Any, Any>()
        }
    }
}
