/*
 * Part of the stand-in backend (not the real service): the services of account and security (sign-up, login, passwords, gesture, fingerprint).
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountServices implements PartServices {

    @Override
    public JsonObject call(StandInBackend b, String service, Map<String, String> p, StandInBackend.Account me) {
        switch (service) {
            default:
                return null;
        }
    }
}
