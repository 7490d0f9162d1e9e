/*
 * Base Android service that publishes its lifecycle for RxLifecycle. onCreate pushes CREATE and
 * onDestroy pushes DESTROY into a BehaviorSubject, so late subscribers still see the latest event.
 * Streams composed with bindToLifecycle or bindUntilEvent end when the matching event arrives.
 * Subclasses must call super in both callbacks, or the lifecycle will not end bound streams.
 */
package com.talnevio.hypermoney.base

import android.app.Service
import android.support.annotation.CallSuper
import android.support.annotation.CheckResult
import com.fennoria.p2p.tnp2p.service.base.ServiceEvent
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.OutsideLifecycleException
import com.trello.rxlifecycle.RxLifecycle
import rx.Observable
import rx.functions.Func1
import rx.subjects.BehaviorSubject

abstract class BaseService : Service(), LifecycleProvider<ServiceEvent> {

    /**
     * LOG标签.
     */
    val TAG = javaClass.simpleName

    /**
     * LifecycleSubject.
     */
    private val lifecycleSubject = BehaviorSubject.create<ServiceEvent>()

    @CheckResult
    override fun <T> bindUntilEvent(event: ServiceEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    @CheckResult
    override fun lifecycle(): Observable<ServiceEvent> {
        return lifecycleSubject.asObservable()
    }

    @CheckResult
    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // The end event is picked from the latest emitted event: a stream bound after CREATE ends
        // at DESTROY.
        return RxLifecycle.bind(lifecycleSubject, fragmentLifecycle)
    }

    /**
     * 生命周期事件对应的结束事件.
     */
    private val fragmentLifecycle = Func1<ServiceEvent, ServiceEvent> { lastEvent ->
        when (lastEvent) {
            ServiceEvent.CREATE -> ServiceEvent.DESTROY
            // Binding once DESTROY has been emitted is an error, because no later event could end
            // the stream.
            ServiceEvent.DESTROY -> throw OutsideLifecycleException("Cannot bind to Service lifecycle when outside of it.")
            else -> throw UnsupportedOperationException("Binding to $lastEvent not yet implemented")
        }
    }


    @CallSuper
    override fun onCreate() {
        super.onCreate();
        lifecycleSubject.onNext(ServiceEvent.CREATE)
    }

    @CallSuper
    override fun onDestroy() {
        // DESTROY is emitted before super.onDestroy so that bound streams stop while the service
        // is still intact.
        lifecycleSubject.onNext(ServiceEvent.DESTROY)
        super.onDestroy()
    }

}
