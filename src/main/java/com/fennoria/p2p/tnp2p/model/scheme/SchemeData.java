/*
 * Holds an Android Bundle together with a URI string so the two can be passed around as one value.
 */
package com.fennoria.p2p.tnp2p.model.scheme;

import android.os.Bundle;

public class SchemeData {

    public SchemeData() {
    }

    public SchemeData(Bundle bundle, String uri) {
        this.bundle = bundle;
        this.uri = uri;
    }

    public Bundle bundle;
    public String uri;
}
