// Stand-in for the Tingyun (NetworkBench) APM agent (not on Maven Central): marker its build plugin
// puts on instrumented classes.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
