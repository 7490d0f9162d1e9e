package com.fennoria.p2p.tnp2p.activity.product.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;

public abstract class BaseProductActivity<P extends ProductContract.PresenterContract, PM extends BaseProductModel, JM extends BaseJsonModel> extends BaseSecondActivity implements ProductContract.ProductView<PM, JM> {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, so code run from the base
        // onCreate can already use it.
        presenter = createPresenter();
        presenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();
        // Detaching here lets network callbacks that come later see no view.
        presenter.detachView(false);
    }

    public void onDebouncedClick(View v, ProductDetailsCMSModel item) {
        // only records the click time when at least one second has passed since the last one
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000L) {
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }
}
