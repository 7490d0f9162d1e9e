// Stand-in for the Tingyun (NetworkBench) APM agent: method tracing (nothing is recorded here).
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {

    public static void startTracing(String name) {
    }
}
