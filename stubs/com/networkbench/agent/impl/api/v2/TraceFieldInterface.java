// Stand-in for the Tingyun (NetworkBench) APM agent: marker on traced activities.
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
