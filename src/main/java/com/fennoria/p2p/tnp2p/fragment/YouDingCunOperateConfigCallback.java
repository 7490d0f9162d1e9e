/*
 * Shows or hides the fragment's coupon guide image from the operate config answer. It relies on
 * the detail callback having stored investmentDetail before starting this request, because it
 * reads canUpdate from that object.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.view.View;

import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import rx.functions.Action1;

/**
 * Operate config: the due-handling guide image shows while the investment can still be updated.
 */
final class YouDingCunOperateConfigCallback implements Action1<YunYingJsonBodyModel> {

    private final YouDingCunInvestmentDetailsFragment fragment;

    YouDingCunOperateConfigCallback(YouDingCunInvestmentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(YunYingJsonBodyModel model) {
        // A null model or body leaves the image's visibility as it was.
        if (model != null && model.body != null) {
            if (model.body.InvestmentYouDingCunDueHoldOperation != null && fragment.investmentDetail.body.canUpdate) {
                fragment.couponGuideView.setVisibility(View.VISIBLE);
                ImageUtils.loadImage(fragment, model.body.InvestmentYouDingCunDueHoldOperation.ImageUrl, fragment.couponGuideView);
            } else {
                fragment.couponGuideView.setVisibility(View.GONE);
            }
        }
    }
}
