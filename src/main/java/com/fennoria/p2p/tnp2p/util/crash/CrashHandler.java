/*
 * Catches uncaught exceptions for the whole app, writes a crash log, and may schedule a restart of
 * MainActivity before ending the process. init must run first: it stores the context that logging
 * and restarting rely on and installs this object as the default handler. setActivity supplies the
 * activity that makes a restart possible, and clearActivity removes it. The call order on a crash
 * is uncaughtException, then saveCrashLog, then handleCrash, which uses the saved log text to
 * decide whether the crash was permission related. saveLog writes non-crash messages to the same
 * folder on a background thread.
 */
package com.fennoria.p2p.tnp2p.util.crash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.util.DateUtils;
import com.app.util.FileUtilsKt;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.app.util.device.DeviceInfo;
import com.common.annotation.MethodMarker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager;
import com.fennoria.p2p.tnp2p.util.AppConstants;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance;
    private Activity activity;
    private Context context;
    /**
     * Holds the handler that was installed before init replaced it.
     */
    private Thread.UncaughtExceptionHandler defaultUncaughtHandler;

    private CrashHandler() {
    }

    /**
     * Creates the instance lazily on the first call and returns the stored one after that.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    @MethodMarker
    public static void clearActivity() {
        if (instance != null) {
            instance.activity = null;
        }
    }

    public void init(Context context) {
        this.context = context;
        this.defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Toast needs a thread with a Looper, so a new thread prepares one and loops, letting the
     * toast show while the crashed thread is held in the handler. The loop never quits, so this
     * thread lasts until the process ends.
     */
    private void showToast(final Context context, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                VdsAgent.showToast(Toast.makeText(context, msg, Toast.LENGTH_LONG));
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ThrowableExtension.printStackTrace(ex);
        // The permission flag comes from searching the whole log text, stack trace included, for
        // "permission". When it is set, handleCrash skips both the toast and the 2-second wait.
        handleCrash(thread, saveCrashLog(thread, ex).contains("permission"));
    }

    private void handleCrash(Thread thread, boolean isPermission) {
        // Only crashes on the thread named "main" are handled here; on any other thread the method
        // returns without finishing the activity or exiting.
        if (thread != null && "main".equals(thread.getName())) {
            // Without a registered activity there is nothing to build the restart intent from, so
            // the process is killed with no restart.
            if (this.activity == null) {
                Process.killProcess(Process.myPid());
                return;
            }
            // The time of the last scheduled restart is stored as a millisecond string. If it was
            // 5000 ms ago, 5000 > 8000 is false and no restart is scheduled, which breaks a
            // crash-restart loop. A missing or unparsable value leaves isTimeOk true.
            String lastTime = PreferenceHelper.getInstance(this.context).getString("ACTION_CRASH_TIME");
            boolean isTimeOk = true;
            if (!TextUtils.isEmpty(lastTime)) {
                try {
                    isTimeOk = System.currentTimeMillis() - Long.valueOf(lastTime).longValue() > 8000L;
                } catch (NumberFormatException e) {
                }
            }
            if (isTimeOk) {
                if (!isPermission) {
                    showToast(this.context, "很抱歉, 程序遭遇异常, 即将退出!");
                }
                Intent i = new Intent(this.activity, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK starts MainActivity in a fresh task with the
                // old activities removed.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // FLAG_CANCEL_CURRENT replaces any pending restart intent with this one.
                PendingIntent restartIntent = PendingIntent.getActivity(this.context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
                if (!isPermission) {
                    try {
                        // The 2-second pause gives the toast thread time to show its message
                        // before the process exits.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        // the restart is scheduled anyway
                    } finally {
                        ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                        // The alarm fires 1000 ms after it is set, which is after System.exit
                        // below. The saved time feeds the 8-second check on the next crash.
                        PreferenceHelper.getInstance(this.context).putStringAsync("ACTION_CRASH_TIME", "" + System.currentTimeMillis());
                    }
                } else {
                    ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                    PreferenceHelper.getInstance(this.context).putStringAsync("ACTION_CRASH_TIME", "" + System.currentTimeMillis());
                }
            }
            // This is reached whether or not a restart was scheduled, and exit status 2 ends the
            // process.
            this.activity.finish();
            this.activity = null;
            System.exit(2);
        }
    }

    /**
     * The file write runs on the calling thread, so the log reaches disk before the message is
     * returned.
     */
    public String saveCrashLog(Thread thread, Throwable ex) {
        final File logFile = getCrashLogFile(this.context);
        final String message = buildCrashMessage(thread, ex);
        // publish().connect() runs the OnSubscribe once with no outside subscriber. The subscriber
        // it receives is never signalled, so nothing completes or errors downstream.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                subscribe((Subscriber) subscriber);
            }

            public void subscribe(Subscriber<? super Object> subscriber) {
                FileUtilsKt.saveTextToFile(message, logFile);
            }
        }).publish().connect();
        // uncaughtException scans this returned text for the permission flag.
        return message;
    }

    public void saveLog(Thread thread, String msg) {
        final File logFile = getCrashLogFile(this.context);
        final String message = buildLogMessage(thread, msg);
        // Unlike saveCrashLog, subscribeOn(Schedulers.io()) moves the write to a background
        // thread, so this method returns before the file is written.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                subscribe((Subscriber) subscriber);
            }

            public void subscribe(Subscriber<? super Object> subscriber) {
                FileUtilsKt.saveTextToFile(message, logFile);
            }
        }).subscribeOn(Schedulers.io()).publish().connect();
    }

    public File getCrashLogFile(Context context) {
        File logFile;
        File folder = StorageUtils.getOwnCacheDirectory(context, "/SampleCo/p2p/CRASH_LOG");
        // Returns null when the cache folder is missing and cannot be created.
        if (folder == null || (!folder.exists() && !folder.mkdirs())) {
            logFile = null;
        } else {
            // The name joins "exception_", the app version name, a timestamp formatted for file
            // names, a dot, AppConstants.status and ".log". There is no separator between the
            // version and the timestamp.
            StringBuilder sb = new StringBuilder().append("exception_").append(DeviceInfo.getAppVersionName(context)).append(DateUtils.formatNowForFileName()).append(".").append(AppConstants.status).append(".log");
            String fileName = sb.toString();
            logFile = new File(folder, fileName);
        }
        return logFile;
    }

    private String buildCrashMessage(Thread thread, Throwable ex) {
        // The time comes from the config manager's server time, not the device clock.
        return String.format("AppVersion:%s\nTime:%s\nThread: %s\nlevel:crash\nStack Trace:\n%s", DeviceInfo.getAppVersionName(this.context), DateUtils.formatDateTime(ConfigModelManager.getInstance().getServerTime()), thread.getName(), Log.getStackTraceString(ex));
    }

    private String buildLogMessage(Thread thread, String msg) {
        // Uses the same layout as the crash message, but is marked as a log entry and carries msg
        // instead of a stack trace.
        return String.format("AppVersion:%s\nTime:%s\nThread: %s\nlevel:log for optimization\nMessage:\n%s", DeviceInfo.getAppVersionName(this.context), DateUtils.formatDateTime(ConfigModelManager.getInstance().getServerTime()), thread.getName(), msg);
    }
}
