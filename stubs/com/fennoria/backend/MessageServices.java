/*
 * Part of the stand-in backend (not the real service): the services of messages, push, profile, share, help, web.
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class MessageServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            default:
                return null;
        }
    }
}
