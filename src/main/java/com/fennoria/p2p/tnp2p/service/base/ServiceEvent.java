/*
 * Only two values, marking where a service-bound subscription may begin and end.
 */
package com.fennoria.p2p.tnp2p.service.base;

/**
 * The lifecycle events of a service, published to RxLifecycle by BaseService.
 */
public enum ServiceEvent {
    CREATE,
    DESTROY
}
