/*
 * Drives the yield-rate count-up: on every animator frame it scales the product's rate by the
 * animated fraction and writes the result to the activity's yield text. The animator must produce
 * Float values, and enterpriseModel must be set before the animator starts.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.animation.ValueAnimator;

import java.math.BigDecimal;

/**
 * Counts the yield rate up from 0 to the product's rate (a fraction, shown as a percentage) while the animator runs.
 */
final class CmsAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final EnterpriseDetailsActivity activity;

    CmsAnimatorUpdateListener(EnterpriseDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        // Worked example: a rate of 0.085 at fraction 0.5 gives 0.085 × 100 × 0.5 = 4.25, shown as
        // "4.25%". Float.toString gives the fraction's short decimal form ("0.5") rather than the
        // float's binary expansion.
        BigDecimal rate = activity.enterpriseModel.interestRate.multiply(new BigDecimal("100"))
                .multiply(new BigDecimal(Float.toString(fraction))).setScale(2, BigDecimal.ROUND_HALF_UP);
        activity.yieldRateText.setText(rate + "%");
    }
}
