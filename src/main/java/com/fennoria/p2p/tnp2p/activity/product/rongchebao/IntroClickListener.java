/*
 * Click handler for one introduction entry on the car-loan detail screen. A tap hands the entry's
 * Link to SchemeUtils, with the hosting activity as context, which opens it as an app scheme or a
 * web address.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.ProductDetailsCMSModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

/**
 * An introduction entry with a link opens that link.
 */
class IntroClickListener implements View.OnClickListener {

    private final RongchebaoProductActivity activity;
    private final ProductDetailsCMSModel cmsModel;

    IntroClickListener(RongchebaoProductActivity activity, ProductDetailsCMSModel cmsModel) {
        this.activity = activity;
        this.cmsModel = cmsModel;
    }

    @Override
    public void onClick(View v) {
        SchemeUtils.INSTANCE.parseSchemeOrUrl(activity, cmsModel.Link);
    }
}
