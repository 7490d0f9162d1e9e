package com.networkbench.newlens.agent.android;

import com.networkbench.agent.compile.NBSStubPreMain;
import com.sun.tools.attach.VirtualMachine;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URISyntaxException;

import org.gradle.api.DefaultTask;
import org.gradle.api.logging.Logger;

/**
 * Attaches to the running build JVM and loads the NewLens instrumentation agent into it.
 */
public class NetworkBenchNewLensTask extends DefaultTask {
    protected Logger looger;

    public NetworkBenchNewLensTask() {
        this.looger = NetworkBenchNewLensGradlePlugin.getLogger();
    }

    // The runtime name has the form "pid@host"; the part before '@' is the process id.
    public Object getpid(){
        String name = ManagementFactory.getRuntimeMXBean().getName();
        // Throws if the name has no '@', since indexOf returns -1.
        return name.substring(0, name.indexOf('@'));
    }
    public Object getJarFilePath(){
        String jarFile;
        try {
            String path = NBSStubPreMain.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
            // Converting through a URI decodes escapes such as spaces in the path before
            // canonicalizing.
            jarFile = new File(path).getCanonicalPath();
            getLogger().info("[NewLens] Found NetworkBench NewLens Android Agent instrumentation within " + jarFile);
        }catch (URISyntaxException ex) {
            getLogger().error("[NewLens] Unable to find NetworkBench NewLens Android Agent instrumentation jar");
            throw new RuntimeException(ex);
        }catch (IOException ex) {
            getLogger().error("[NewLens] Unable to find NetworkBench NewLens Android Agent instrumentation jar");
            throw new RuntimeException(ex);
        }

        return jarFile;
    }
    public Object injectAgent(String agentArgs){
        getLogger().info("[NewLens] injectAgent.............................");
        try {
            // Attaches to this same JVM by its own pid, so the agent is loaded into the running
            // build process.
            VirtualMachine vm =  VirtualMachine.attach((String) getpid());
            // The agent jar is the one containing NBSStubPreMain; agentArgs is passed to the agent as
            // its argument string.
            vm.loadAgent((String) getJarFilePath(), agentArgs);
            vm.detach();
        }catch (Exception ex) {
            throw sneakyThrow(ex);
        }
        return null;
    }

    // Rethrows checked attach/load failures unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // as-is; the RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
