// Stand-in for the Tingyun (NetworkBench) APM agent: woven in place of AsyncTask.execute(..), which
// it performs.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> execute(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        return task.execute(params);
    }
}
