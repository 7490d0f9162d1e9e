// Stand-in for the GrowingIO Android SDK 2.x: start-up settings of the analytics agent.
package com.growingio.android.sdk.collection;

public class Configuration {
    boolean useId;
    boolean debugMode;
    boolean trackAllFragments;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }
}
