/*
 * Reports whether the caller runs in the app's main process. It finds its own pid among the
 * running app processes and checks that the process name has no colon, the separator Android puts
 * in named secondary process names.
 */
package com.fennoria.p2p.tnp2p.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        // Stays false for a null context, or when no entry has this pid.
        boolean isMainProcess = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = android.os.Process.myPid();
            // getRunningAppProcesses() may return null, in which case no process is checked.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null)
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == myPid && !process.processName.contains(":"))
                    isMainProcess = true;
            }
        }
        return isMainProcess;
    }
}
