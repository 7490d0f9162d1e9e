/*
 * Counts the subscription time down on the detail screen and writes days plus a clock to
 * countdownText on each tick. When time runs out it zeroes the model's remainingTime, so
 * updateInvestButton sees an ended subscription.
 */
package com.fennoria.p2p.tnp2p.activity.enterprise;

import android.os.CountDownTimer;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * The subscription countdown: shows the time left each second; at the end the subscription is over and the invest
 * button follows.
 */
final class EnterpriseCountDownTimer extends CountDownTimer {
    private final EnterpriseDetailsActivity activity;

    EnterpriseCountDownTimer(EnterpriseDetailsActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        // Worked example: 90061 seconds gives 90061/86400 = 1 day, 90061/3600 % 24 = 1 hour, 1
        // minute and 1 second, shown as 剩余 1天01:01:01.
        activity.countdownText.setText(String.format("剩余 %d天%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24,
                seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        activity.countdownText.setText(EnterpriseDetailsActivity.SUBSCRIPTION_ENDED_TEXT);
        // remainingTime is zeroed before updateInvestButton runs, so that call reads 0 from the
        // model.
        activity.enterpriseModel.remainingTime = 0;
        activity.updateInvestButton();
    }
}
