// Stand-in for the Tingyun (NetworkBench) agent jar: the in-tree Gradle task locates the agent jar
// through this class.
package com.networkbench.agent.compile;

public class NBSStubPreMain {
}
