/*
 * Polls the recharge result for one order. Each answer either finishes the activity, reports the
 * error, or schedules the next query on the activity's handler, so polling goes on until a final
 * status arrives. Request errors are retried the same way.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.ApiPayResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ApiPayResultModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * The recharge's result: done finishes the screen with it, still running asks again after the configured interval,
 * failed shows why.
 */
class PayResultCallback extends ObjectCallback<ApiPayResultJsonBodyModel> {

    private final RechargeActivity activity;
    /**
     * The order id is kept so that every delayed query asks about the same order.
     */
    private final String oid;

    PayResultCallback(RechargeActivity activity, String oid) {
        this.activity = activity;
        this.oid = oid;
    }

    @Override
    public void onSuccess(ApiPayResultJsonBodyModel response) {
        ApiPayResultModel result = response.body == null ? null : response.body.result;
        // A response without a result stops polling with no message and no retry.
        if (result == null) {
            return;
        }
        // Both SUCCESS and DOING need success to be true as well. Anything else, including success
        // with an unknown status, goes to the error path.
        if (result.success && "SUCCESS".equals(result.rechargeStatus)) {
            activity.finishWithResult();
        } else if (result.success && "DOING".equals(result.rechargeStatus)) {
            // An intervalSecond of 0 or less is raised to 1, so polling waits at least one second.
            // An interval of 3 gives 3000 ms.
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.queryPayResult(oid);
                }
            }, Math.max(1, activity.intervalSecond) * 1000L);
        } else {
            activity.handlePayResultError(result);
        }
    }

    @Override
    public void onError(ApiPayResultJsonBodyModel response) {
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.queryPayResult(oid);
            }
        }, Math.max(1, activity.intervalSecond) * 1000L);
    }
}
