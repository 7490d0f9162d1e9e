/*
 * Holds the global config in a single shared instance, loaded lazily from preferences and saved
 * back to them, and derives server time from it. saveConfig stores the gap between the server's
 * reported time and the device's uptime clock, and getServerTime adds that gap to the uptime clock
 * later. Reloading from preferences zeroes the gap, so the device clock is used until saveConfig
 * runs again. It also reads the cached texts JSON and resolves the customer service url with a
 * fallback.
 */
package com.fennoria.p2p.tnp2p.model.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.cleanup.annotation.ReleaseMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fennoria.p2p.tnp2p.model.ConfigModel;
import com.fennoria.p2p.tnp2p.model.TextJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConfigModelManager extends BaseModelManager {
    private ConfigModel mConfig;

    private ConfigModelManager() {
    }

    private static ConfigModelManager mConfigManager = null;

    /**
     * The lock is taken on every call, not only when the instance is first built.
     */
    public static ConfigModelManager getInstance() {
        synchronized (ConfigModelManager.class) {
            if (mConfigManager == null) {
                mConfigManager = new ConfigModelManager();
            }
        }
        return mConfigManager;
    }

    /**
     * Reads preferences only while nothing is held in memory; an empty stored string leaves the
     * result null.
     */
    public ConfigModel getConfig() {
        if (mConfig == null) {
            String config = PreferenceHelper.getInstance(null)
                    .getString("GLOBAL_CONFIG");
            if (!TextUtils.isEmpty(config)) {
                mConfig = GsonFactory.createGson()
                        .fromJson(config, ConfigModel.class);
                if (mConfig != null) {
                    // A stored offset may belong to an earlier boot; use the device clock until
                    // a new config is saved.
                    mConfig.disTime = 0;
                }
            }
        }
        return mConfig;
    }

    /**
     * The customer service page of the config, or the site's own one before any config is loaded.
     */
    public String getUserServiceUrl() {
        ConfigModel config = getConfig();
        if (config != null && !TextUtils.isEmpty(config.userServiceUrl)) {
            return config.userServiceUrl;
        }
        return ApiRequestBuilder.getH5Url("/h5/client/service/index.html");
    }

    /**
     * The texts json as last loaded (kept in CacheManager under its url), or null.
     */
    public TextJsonModel getTextJson() {
        // The texts JSON is cached under its own request url as the key.
        String json = CacheManager.getInstance().getString(ApiRequestBuilder.getInstance().getTextJsonUrl());
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A malformed cached string yields null instead of an exception.
        try {
            return GsonFactory.createGson().fromJson(json, TextJsonModel.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A zero offset means none is known. Example: the server reports 1,000,000 ms while the uptime
     * clock reads 400,000, so the offset is 600,000; at uptime 450,000 this returns 1,050,000,
     * unaffected by any change to the device's wall clock.
     */
    public long getServerTime() {
        return getConfig() == null || getConfig().disTime == 0 ?
                System.currentTimeMillis() :
                SystemClock.elapsedRealtime() + getConfig().disTime;
    }

    public String getServerTimeStr() {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state; GMT+8 is fixed
        // so the text does not depend on the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(new Date(ConfigModelManager.getInstance().getServerTime()));
    }

    /**
     * Keeps the passed object itself as the held config and sets its offset field on it.
     */
    public void saveConfig(ConfigModel configModel) {
        mConfig = configModel;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            // The uptime clock keeps running while the device sleeps and is not changed by the
            // user, which keeps the offset valid until reboot.
            mConfig.disTime =
                    sdf.parse(mConfig.nowTime).getTime() - SystemClock.elapsedRealtime();
        } catch (ParseException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The stored JSON includes the offset, but getConfig zeroes it when loading from
        // preferences.
        PreferenceHelper.getInstance(null)
                .putStringAsync("GLOBAL_CONFIG",
                        GsonFactory.createGson().toJson(mConfig));
    }

    /**
     * Clears the held config and the instance; the next getInstance reloads from preferences on
     * first getConfig.
     */
    @ReleaseMethod
    public static void release() {
        if (mConfigManager != null) {
            mConfigManager.mConfig = null;
            mConfigManager = null;
        }
    }
}
