/*
 * Part of the stand-in backend (not the real service): the services of rewards and engagement (coupons, madou, sign-in, tasks, VIP, invitations).
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class RewardServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            default:
                return null;
        }
    }
}
