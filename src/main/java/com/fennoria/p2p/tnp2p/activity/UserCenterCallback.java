/*
 * Chains two requests on InviteFriendsActivity: a successful user-center answer triggers
 * loadPerformance, and the answer's content is not read.
 */
package com.fennoria.p2p.tnp2p.activity;

import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Once the user center has answered, the reward figures are asked for.
 */
class UserCenterCallback extends ObjectCallback<UserCenterJsonBodyModel> {

    private final InviteFriendsActivity activity;

    UserCenterCallback(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserCenterJsonBodyModel response) {
        activity.loadPerformance();
    }

    /**
     * An error ends the chain here, so no reward figures are requested after a failed user-center
     * call.
     */
    @Override
    public void onError(UserCenterJsonBodyModel response) {
    }
}
