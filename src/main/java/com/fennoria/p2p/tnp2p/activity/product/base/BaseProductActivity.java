package com.fennoria.p2p.tnp2p.activity.product.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.BaseProductModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSJsonModel;
import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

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

    /**
     * Shows the product's operation banner: BuyLimitDesc as its text and LinkUrl as the tag that
     * the screens' onViewClick opens for the banner id. Without a text the banner is hidden.
     */
    public void showCmsResult(ProductDetailsCMSJsonModel cmsJsonModel) {
        View view = findViewById(R.id.viewstub_product_details_intro_banner);
        if (!(view instanceof TextView) || cmsJsonModel == null) {
            return;
        }
        TextView banner = (TextView) view;
        if (!TextUtils.isEmpty(cmsJsonModel.BuyLimitDesc)) {
            banner.setText(cmsJsonModel.BuyLimitDesc);
            banner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cmsJsonModel.LinkUrl)) {
                banner.setTag(cmsJsonModel.LinkUrl);
                banner.setOnClickListener(this);
            }
        } else {
            banner.setVisibility(View.GONE);
            banner.setOnClickListener(null);
        }
    }

    /**
     * The operation content could not be loaded; the banner keeps its current state.
     */
    public void showCmsBody(ProductDetailsCMSJsonBodyModel cmsBodyModel) {
    }

    public void showQuestionHtml(QuestionHtmlModel questionHtmlModel) {
    }
}
