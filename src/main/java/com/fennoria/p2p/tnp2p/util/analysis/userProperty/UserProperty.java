package com.fennoria.p2p.tnp2p.util.analysis.userProperty;

/**
 * One user property (name and value) reported to the analytics service.
 */
public class UserProperty {
    private final String key;
    private final String value;

    public UserProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + ":" + value;
    }
}
