/*
 * Progress callback for the car-loan detail's animated bar. Each step writes the current progress
 * into the activity's finished-percentage text through the common_finished_with_percent format, so
 * the text counts up together with the bar.
 */
package com.fennoria.p2p.tnp2p.activity.product.rongchebao;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.view.AnimationProgressBar;

/**
 * Keeps the "finished" percentage text in step with the animated progress bar.
 */
class ProgressListener implements AnimationProgressBar.OnProgressListener {

    private final RongchebaoProductActivity activity;

    ProgressListener(RongchebaoProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int currentProgress, int maxProgress) {
        activity.finishedPercentView.setText(String.format(activity.getString(R.string.common_finished_with_percent), currentProgress));
    }
}
