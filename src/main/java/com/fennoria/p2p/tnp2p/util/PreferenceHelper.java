package com.fennoria.p2p.tnp2p.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennoria.p2p.tnp2p.MyApplication;

/**
 * Singleton wrapper over the private preference file "FennoRiaP2P". Sync methods use commit() and
 * block until the write is done; async ones use apply().
 */
public class PreferenceHelper {
    private SharedPreferences preferences;
    private static PreferenceHelper instance;

    private PreferenceHelper(Context context)
    {
        preferences = context.getSharedPreferences("FennoRiaP2P", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // A null context falls back to the application instance. The application context is stored
        // so no activity is kept alive.
        if (context == null) {
            context = MyApplication.getInstance();
        }

        if (context == null) {
            throw new NullPointerException("MyApplication 未初始化?");
        }

        // Double-checked locking. A context passed after the first call is ignored.
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    // 存String 数据同步的方式
    public void putStringSync(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    // 存String 数据异步的方式
    public void putStringAsync(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // get String 数据
    public String getString(String key) {
        // A missing key reads as "", not null.
        return preferences.getString(key, "");
    }

    // put Integer 数据异步的模式
    public void putIntAsync(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // get Integer 数据
    public int getInt(String key, int default_value) {
        return preferences.getInt(key, default_value);
    }

    // put Boolean 数据同步的模式
    public void putBooleanSync(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    // put Boolean 数据异步的模式
    public void putBooleanAsync(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // get Boolean 数据
    public boolean getBoolean(String key, boolean var) {
        return preferences.getBoolean(key, var);
    }

    // 删除数据同步的模式
    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
