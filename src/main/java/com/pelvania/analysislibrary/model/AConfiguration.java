/*
 * The service switches and channel are collected through setters that each return the
 * configuration itself, so a whole setup is one chain, as in new
 * AConfiguration().enableUmeng(true).setChannel(name). init then stores the application's context.
 * Nothing here checks the values: every switch starts false, logEnabled starts true, and
 * channelName and context stay null until set.
 */
package com.pelvania.analysislibrary.model;

import android.app.Application;
import android.content.Context;

/**
 * Which analytics services the app reports to, and with which channel. Built with the enableX
 * setters, then bound to the application by AnalysisLib.startCommonConfiguration.
 */
public class AConfiguration {

    private Context context;
    private boolean supportUmeng;
    private boolean supportGrowingIO;
    private boolean supportTalkingData;
    private boolean supportBugly;
    private boolean crashReport;
    private boolean debugMode;
    private boolean trackAllFragments;
    private boolean logEnabled = true;
    private String channelName;

    public AConfiguration enableUmeng(boolean enable) {
        this.supportUmeng = enable;
        return this;
    }

    public AConfiguration enableGrowingIO(boolean enable) {
        this.supportGrowingIO = enable;
        return this;
    }

    public AConfiguration enableTalkingData(boolean enable) {
        this.supportTalkingData = enable;
        return this;
    }

    public AConfiguration enableBugly(boolean enable) {
        this.supportBugly = enable;
        return this;
    }

    public AConfiguration enableCrashReport(boolean enable) {
        this.crashReport = enable;
        return this;
    }

    public AConfiguration setChannel(String channelName) {
        this.channelName = channelName;
        return this;
    }

    /**
     * Binds the configuration to the application; the services send with its context.
     */
    public void init(Application application) {
        // The application context is preferred, and if it is null the application itself is
        // stored; before init, getContext returns null.
        this.context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
    }

    public Context getContext() {
        return context;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isSupportUmeng() {
        return supportUmeng;
    }

    public boolean isSupportGrowingIO() {
        return supportGrowingIO;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isTrackAllFragments() {
        return trackAllFragments;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * One line naming the enabled services and the channel.
     */
    public String describe() {
        // Only the five service and crash switches and the channel are included. debugMode,
        // trackAllFragments and logEnabled are left out, and an unset channel prints as null.
        return "AConfiguration{umeng=" + supportUmeng
                + ", growingIO=" + supportGrowingIO
                + ", talkingData=" + supportTalkingData
                + ", bugly=" + supportBugly
                + ", crashReport=" + crashReport
                + ", channel=" + channelName + "}";
    }
}
