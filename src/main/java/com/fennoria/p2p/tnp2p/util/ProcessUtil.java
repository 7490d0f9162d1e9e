package com.fennoria.p2p.tnp2p.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        boolean isMainProcess = false;
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int myPid = android.os.Process.myPid();
            // getRunningAppProcesses() may return null, in which case this loop throws.
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                // The main process is the one whose name has no ":" suffix; named child processes
                // share the package name followed by ":".
                if (process.pid == myPid && !process.processName.contains(":"))
                    isMainProcess = true;
            }
        }
        return isMainProcess;
    }
}
