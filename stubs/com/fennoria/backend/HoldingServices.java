/*
 * Part of the stand-in backend (not the real service): the services of holdings and records (investments, maturity, transfer, cash-out, history).
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class HoldingServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            default:
                return null;
        }
    }
}
