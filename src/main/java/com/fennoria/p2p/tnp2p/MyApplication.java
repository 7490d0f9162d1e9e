/*
 * Sets up the app process and holds app-wide static state. onCreate first checks whether it runs
 * in the main process; only there does it call super.onCreate, store the singleton and run
 * initModules, while the crash handler and crash reporting are set up in every process. Two
 * independent 90-second countdowns live in static fields. Each is driven by its own daemon Timer
 * that ticks once a second and pushes the remaining seconds to a single registered listener. On
 * low memory it drops in-memory caches, the request queue and Glide's memory cache.
 */
package com.fennoria.p2p.tnp2p;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.TimingLogger;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.fenlalia.libaray.util.Logger;
import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelvania.analysislibrary.AnalysisLib;
import com.pelvania.analysislibrary.model.AConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.fennoria.p2p.tnp2p.model.ClockModel;
import com.fennoria.p2p.tnp2p.model.MainpageOperateCacheModel;
import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.model.PushCacheModel;
import com.fennoria.p2p.tnp2p.model.enterprise.EnterpriseCacheModel;
import com.fennoria.p2p.tnp2p.util.AppConstants;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.ChannelUtil;
import com.fennoria.p2p.tnp2p.util.ProcessUtil;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.crash.CrashHandler;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * desc   : 主应用类
 */
public class MyApplication extends MultiDexApplication {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Timer of the first countdown; null when idle, replaced on each start and nulled once the
     * count reaches zero.
     */
    private static Timer countdownTimer;
    private static Timer secondCountdownTimer;
    public static final int COUNTDOWN_SECONDS = 90;
    /**
     * Seconds left in the first countdown, where zero means idle; it is decremented on the timer's
     * background thread.
     */
    public static int countdown = 0;
    public static int secondCountdown = 0;
    /**
     * Volatile, like the flags below, so a write on one thread is seen by reads on other threads.
     */
    public static volatile boolean isLaunchBlocked = false;
    public static volatile boolean isAllowed = true;
    /**
     * True while the main screen is running; set on start-up and cleared when the app exits.
     */
    public static volatile boolean isRunning = false;
    /**
     * Whether a login is followed by the gesture lock screen.
     */
    public static volatile boolean isGestureLockOn = false;
    /**
     * Cleared when the user leaves the login flow by closing the login screen.
     */
    public static volatile boolean isLoginFlow = false;
    /**
     * Preference keys of the failed SMS and password login counts; from three failures on, the
     * login screen asks for the slider check first.
     */
    public static final String SMS_LOGIN_FAIL_COUNT = "SMS_LOGIN_FAIL_COUNT";
    public static final String PWD_LOGIN_FAIL_COUNT = "PWD_LOGIN_FAIL_COUNT";
    /**
     * Assigned only in the main process by onCreate, so getInstance returns null in any other
     * process.
     */
    private static MyApplication instance;
    /**
     * One listener per countdown; setting a new one replaces the previous one.
     */
    private static CountdownListener countdownListener;
    private static SecondCountdownListener secondCountdownListener;
    // 小米推送id key
    public static String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    /**
     * The main-process branch must set instance before initModules runs, because initSecurity
     * passes instance on. TimingLogger measures the whole method and dumps its timing at the end,
     * which shows only when verbose logging is enabled for TAG.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate() {
        TimingLogger timings = new TimingLogger(TAG, "MyApplication onCreate");
        if (ProcessUtil.isMainProcess(this)) {
            super.onCreate();
            instance = this;

            Logger.log("MyApplication", "mApp init");

            // 初始化各模块
            initModules();
        }
        // These calls sit outside the main-process branch, so every process of the app installs
        // the crash handler and crash reporting.
        CrashHandler.getInstance().init(this);
        initCrashReport();
        timings.dumpToLog();
    }

    /**
     * 初始化Bugly
     */
    private void initCrashReport() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Reports are uploaded from a process whose name equals the package name, or whose name
        // could not be read (null); a process named like pkg:remote does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 通过pid获取processName
     */
    private static String getProcessName(int pid) {
        // Reads the first line of /proc/<pid>/cmdline, whose name ends in NUL bytes; trim strips
        // those because it removes every character up to U+0020. Any failure is printed and yields
        // null, and the finally block closes the reader on both paths.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                ThrowableExtension.printStackTrace(exception);
            }
        }
        return null;
    }

    /**
     * init各模块
     */
    private void initModules() {
        // init 统计
        initAnalytics();
        // init leakcanary
        initLeakCanary();
        // 初始Security安全模块
        initSecurity();
        // init Database
        initDatabase();
        // init ToastHelper
        ToastHelper.init(this);
        // 允许webview调试
        if (AppConstants.getStatus() != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setWebContentsDebuggingEnabled exists only from API 19, hence the version check; a
            // status of zero from AppConstants keeps debugging off.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // init jpush
        initJPush();
    }


    /**
     * Starts the push SDK with logging off; it runs last in initModules.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 初始化分析组件
     */
    private void initAnalytics() {
        // Builds one analytics configuration with the channel taken from ChannelUtil, then chains
        // the GrowingIO step before the final init call.
        AnalysisLib.Companion.getInstance()
                .startCommonConfiguration(this, new AConfiguration()
                        //集成umeng
                        .enableUmeng(true)
                        //集成GrowingIO
                        .enableGrowingIO(true)
                        //集成TalkingData
                        .enableTalkingData(true)
                        //集成bugly
                        .enableBugly(false)
                        //集成bug反馈
                        .enableCrashReport(true)
                        .setChannel(ChannelUtil.getChannel(this))
                )
                .startGrowingIOConfiguration()
                .init();
    }

    // leakcanary
    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);
    }

    /**
     * A JAQException from the security SDK is only logged, so start-up goes on without it.
     */
    private void initSecurity() {
        try {
            SecurityInit.Initialize(instance);
        } catch (JAQException e) {
            Logger.exception(TAG, e);
        }
    }

    private void initDatabase() {
        // Registers the five listed model classes with ActiveAndroid under this database name and
        // schema version 9.
        Configuration.Builder builder = new Configuration.Builder(getApplicationContext());
        builder.setDatabaseName("pelvania.db");
        builder.setDatabaseVersion(9);
        builder.addModelClasses(EnterpriseCacheModel.class, ClockModel.class, PushCacheModel.class, NoticeModel.class, MainpageOperateCacheModel.class);
        ActiveAndroid.initialize(builder.create());
    }

    /**
     * Returns true only if the running-process entry with this pid has exactly the package name as
     * its process name; it returns false when no entry matches.
     */
    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String pkgName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == myPid && pkgName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Replaces the listener and, if it is non-null, calls it at once with the current value, so a
     * screen shows the count without waiting for the next tick; passing null only detaches the
     * listener.
     */
    public static void setCountdownListener(CountdownListener countdownListener) {
        MyApplication.countdownListener = countdownListener;
        if (countdownListener != null) {
            countdownListener.onCountdown(countdown);
        }
    }

    public static void setSecondCountdownListener(SecondCountdownListener secondCountdownListener) {
        MyApplication.secondCountdownListener = secondCountdownListener;
        if (secondCountdownListener != null) {
            secondCountdownListener.onSecondCountdown(secondCountdown);
        }
    }

    /**
     * Resumes from the current value, or starts at 90 when idle. Any running timer is cancelled
     * and replaced, and the first tick fires immediately. For example, from idle the listener sees
     * 89 at once and 88 a second later; at 0 the timer stops itself. Callbacks arrive on the
     * timer's background thread.
     */
    public static void startCountdown() {
        if (countdown == 0) {
            countdown = COUNTDOWN_SECONDS;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer(true);
        } else {
            countdownTimer.cancel();
            countdownTimer = new Timer(true);
        }
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The value is decremented before it is reported, so a tick never reports the
                // value the countdown started from.
                countdown--;
                if (countdownListener != null) {
                    countdownListener.onCountdown(countdown);
                }
                // Stops only when the value reaches exactly zero: the task cancels itself, then
                // the timer is cancelled and cleared so the next start builds a fresh one.
                if (countdown == 0) {
                    cancel();
                    if (null != countdownTimer) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Works like startCountdown, but reset true sets the value back to 90 even mid-run. For
     * example, with 40 left, reset true makes the next report 89 and reset false makes it 39.
     */
    public static void startCountdownOrReset(boolean reset) {
        if (countdown == 0 || reset) {
            countdown = COUNTDOWN_SECONDS;
        }
        if (countdownTimer == null) {
            countdownTimer = new Timer(true);
        } else {
            countdownTimer.cancel();
            countdownTimer = new Timer(true);
        }
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdownListener != null) {
                    countdownListener.onCountdown(countdown);
                }
                if (countdown == 0) {
                    cancel();
                    if (null != countdownTimer) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Uses its own timer, so it runs independently of the first countdown.
     */
    public static void startSecondCountdown() {
        // Follows the same rules as the first countdown, applied to secondCountdown with its own
        // timer and listener.
        if (secondCountdown == 0) {
            secondCountdown = COUNTDOWN_SECONDS;
        }
        if (secondCountdownTimer == null) {
            secondCountdownTimer = new Timer(true);
        } else {
            secondCountdownTimer.cancel();
            secondCountdownTimer = new Timer(true);
        }
        secondCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                secondCountdown--;
                if (secondCountdownListener != null) {
                    secondCountdownListener.onSecondCountdown(secondCountdown);
                }
                if (secondCountdown == 0) {
                    cancel();
                    if (null != secondCountdownTimer) {
                        secondCountdownTimer.cancel();
                        secondCountdownTimer = null;
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Works like startCountdownOrReset but for the second countdown: reset true restarts it from
     * 90.
     */
    public static void startSecondCountdownOrReset(boolean reset) {
        if (secondCountdown == 0 || reset) {
            secondCountdown = COUNTDOWN_SECONDS;
        }
        if (secondCountdownTimer == null) {
            secondCountdownTimer = new Timer(true);
        } else {
            secondCountdownTimer.cancel();
            secondCountdownTimer = new Timer(true);
        }
        secondCountdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                secondCountdown--;
                if (secondCountdownListener != null) {
                    secondCountdownListener.onSecondCountdown(secondCountdown);
                }
                if (secondCountdown == 0) {
                    cancel();
                    if (null != secondCountdownTimer) {
                        secondCountdownTimer.cancel();
                        secondCountdownTimer = null;
                    }
                }
            }
        }, 0, 1000);
    }


    /**
     * Stops the second countdown's timer and zeroes secondCountdown.
     */
    public static void stopSecondCountdown() {
        if (null != secondCountdownTimer) {
            secondCountdownTimer.cancel();
            secondCountdownTimer = null;
        }
        // Because the value is now zero, the next start of the second countdown begins again at
        // 90.
        secondCountdown = 0;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees memory in three places: the app cache, the Volley request queue and Glide's memory
        // cache only.
        CacheManager.getInstance().clear();
        VolleyUtils.stopRequestQueue();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the ActiveAndroid database set up in initDatabase.
        ActiveAndroid.dispose();
    }

    /**
     * A page that follows a countdown of its own (e.g. a product's sale start).
     */
    public interface OnCountChangeListener {
        void onCountChange(int count);
    }

    /**
     * Receives the seconds left; it is called on the timer thread at each tick and on the caller's
     * thread from setCountdownListener.
     */
    public interface CountdownListener {
        void onCountdown(int countDown);
    }

    /**
     * Works like CountdownListener, but for the second countdown.
     */
    public interface SecondCountdownListener {
        void onSecondCountdown(int countDown);
    }
}
