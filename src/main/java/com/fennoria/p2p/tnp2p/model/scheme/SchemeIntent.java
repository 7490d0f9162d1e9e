/*
 * Pairs an Android Intent with a SchemeModel so callers can carry the intent and its navigation
 * settings together.
 */
package com.fennoria.p2p.tnp2p.model.scheme;

import android.content.Intent;

public class SchemeIntent {

    public Intent intent;
    public SchemeModel schemeModel;

    public SchemeIntent() {
    }

    public SchemeIntent(Intent intent, SchemeModel schemeModel) {
        this.intent = intent;
        this.schemeModel = schemeModel;
    }
}
