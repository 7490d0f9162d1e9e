/*
 * Part of the stand-in backend (not the real service): the services of one part of the app. StandInBackend asks
 * each part in turn for a service that its own switch doesn't answer.
 */
package com.fennoria.backend;

import com.google.gson.JsonObject;

import java.util.Map;

interface PartServices {

    /** The answer envelope for the service, or null when the service isn't this part's. */
    JsonObject call(StandInBackend backend, String service, Map<String, String> p, StandInBackend.Account me);
}
