/*
 * Holds the view through a WeakReference so the presenter does not keep a closed screen alive.
 * getView returns null after detachView or after the view is collected, so callers check
 * isViewAttached first.
 */
package com.fennoria.p2p.tnp2p.activity.product.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends ProductContract.ProductView> implements ProductContract.PresenterContract<V> {
    private WeakReference<V> view;

    @Override
    public void attachView(V view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public V getView() {
        return view == null ? null : view.get();
    }

    @Override
    public boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        if (view != null) {
            // retainInstance is ignored; the reference is cleared and dropped in every case.
            view.clear();
            view = null;
        }
    }
}
