/*
 * Part of the stand-in backend (not the real service): the services of products and buying.
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class ProductServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            default:
                return null;
        }
    }
}
