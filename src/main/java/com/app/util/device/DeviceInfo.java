/*
 * Static helpers that read device, display, locale, network, location and package facts from
 * Android system services, from reflection over Build, and from /proc/cpuinfo. Each method fetches
 * what it needs on every call and keeps no state, so calls may come in any order. Most package
 * lookups catch NameNotFoundException and fall back to "UNKNOWN", 0 or null, but getSignature lets
 * it reach the caller. The signature helpers return the first signing certificate either as an
 * object, as hex of its bytes, or as hex of its SHA-1 digest. The density helpers map densityDpi
 * to a bucket code.
 */
package com.app.util.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Its hashCode is OR-ed into the low 64 bits of the UUID that getUuid builds.
     */
    public static final String SDK_SALT = "ACME_GAMESDK";

    public static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";
    public static final String DEFAULT_IMEI = "000000000000000";

    public static String getOsName() {
        return "Android";
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * Reflects over every declared field of Build and writes one name=value line per field. Any
     * exception, such as a null field value, ends the loop, and the lines gathered so far are
     * returned.
     */
    public static String getBuildProperties() {
        StringBuilder strBuf = new StringBuilder();
        Class<android.os.Build> buildClass = android.os.Build.class;
        try {
            Field[] declaredFields = buildClass.getDeclaredFields();
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String fieldName = field.getName();
                String fieldVal = field.get(null).toString();
                strBuf.append(fieldName + "=" + fieldVal);
                strBuf.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strBuf.toString();
    }

    public static String getCpuInfo() {
        String cpuInfo;
        try {
            // At most 1024 bytes are read. Bytes that were not filled stay zero, so cutting at the
            // first zero char drops the unused tail. On IOException an empty string is returned
            // instead.
            byte[] bs = new byte[1024];
            RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");
            reader.read(bs);
            String ret = new String(bs);
            int index = ret.indexOf(0);
            cpuInfo = (index != -1) ? ret.substring(0, index) : ret;
        } catch (IOException e) {
            e.printStackTrace();
            cpuInfo = "";
        }
        return cpuInfo;
    }

    /**
     * 获取屏幕分辨率, 格式为 高x宽
     */
    @SuppressWarnings("deprecation")
    public static String getScreenResolution(Context context) {
        // The metrics of the default display are copied into a fresh DisplayMetrics, and height
        // and width are then read from it.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels + "x" + dm.widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context parContext) {
        return parContext.getResources().getDisplayMetrics();
    }

    /**
     * get screen's width<br>
     * and height include statusBar and ActionBar
     */
    public static Size getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The width and height from Point are ints and are stored in the float fields of Size.
        return new Size(size.x, size.y);
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top edge of the window's visible display frame is taken as the status bar height.
        return frame == null ? 0 : frame.top;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getNetworkOperatorName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public static String getLocaleName() {
        Locale locale = Locale.getDefault();
        // Joins the default locale's language and country with an underscore, for example "zh_CN".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        // "UNKNOWN" is kept when the package lookup fails.
        String ret = "UNKNOWN";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ret = info.versionName;
        } catch (NameNotFoundException e) {
            // 找不到包时返回默认值
        }
        return ret;
    }

    public static int getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // 0 is kept when the package lookup fails.
        int ret = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ret = info.versionCode;
        } catch (NameNotFoundException e) {
            // 找不到包时返回默认值
        }
        return ret;
    }

    public static String getMetaDataString(Context context, String metaName) {
        String ret = null;
        PackageManager manager = context.getPackageManager();
        try {
            // GET_META_DATA is needed for metaData to be filled in. null results when the package
            // is missing, when the app has no meta-data, or when the key is absent.
            ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                ret = metaData.getString(metaName);
            }
        } catch (NameNotFoundException e) {
            // 找不到包时返回 null
        }
        return ret;
    }

    /**
     * 设备型号 (Build.MODEL)
     */
    public static String getModelName() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceId(Context parContext) {
        // Without a context the empty string is returned. Otherwise the value from
        // TelephonyManager is passed on unchanged.
        String deviceId = "";
        if (parContext != null) {
            TelephonyManager telephonyManager = (TelephonyManager) parContext.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    public static String getUuid(Context parContext) {
        String deviceUuid = "";

        if (parContext != null) {
            final TelephonyManager tm = (TelephonyManager) parContext.getSystemService(Context.TELEPHONY_SERVICE);

            // Concatenating with "" turns a null from any of the three sources into the text
            // "null", so hashCode is never called on null.
            final String tmDevice = "" + tm.getDeviceId();
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = "" + android.provider.Settings.Secure.getString(parContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            // The most significant 64 bits are the Android ID hash, sign-extended from int. The
            // least significant bits put the device-id hash in the upper 32 and the SIM-serial
            // hash in the lower 32, then OR in the salt hash. That salt hash is also
            // sign-extended, so if it is negative it sets every upper bit as well.
            UUID devUuId = new UUID(androidId.hashCode(),
                    (((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL)) | SDK_SALT.hashCode());
            deviceUuid = devUuId.toString();
        }

        return deviceUuid;
    }

    /**
     * Holds a width and height as floats. toString prints height first, so new Size(1080, 1920)
     * gives "1920.0x1080.0".
     */
    public static class Size {
        public float width = 0.0f;
        public float height = 0.0f;

        public Size() {
        }

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(height).append("x").append(width);
            return stringBuffer.toString();
        }
    }

    /**
     * Scans the running processes for one whose name equals the package name, and the first match
     * decides the result. A null list or no match gives false.
     */
    public static boolean isAppInForeground(Context parContext) {
        boolean bRet = false;
        ActivityManager activityManager = (ActivityManager) parContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(parContext.getPackageName())) {
                    // 进程重要性为 400 (后台/缓存) 或 230 (可感知) 时返回 true
                    if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                            || appProcess.importance == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
                        bRet = true;
                    } else {
                        bRet = false;
                    }
                    break;
                }
            }
        }
        return bRet;
    }

    public static String getActiveNetworkTypeName(Context parContetx) {
        ConnectivityManager systemService = (ConnectivityManager) parContetx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
        // "UNKNOWN" is returned when there is no active network.
        String typeName = "UNKNOWN";
        if (activeNetworkInfo != null) {
            typeName = activeNetworkInfo.getTypeName();
        }
        return typeName;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Asks for the Wi-Fi network by type, whichever network is currently active.
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    public static boolean isGpsEnabled(Context parContext) {
        LocationManager manager = (LocationManager) parContext.getSystemService(Context.LOCATION_SERVICE);
        // Reports whether the GPS provider is switched on, not whether a fix is available.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkLocationEnabled(Context parContext) {
        LocationManager manager = (LocationManager) parContext.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    public static String getSignatureHash(Context parContext) {
        try {
            // Returns the first signature's raw encoded bytes as hex, not a digest. null is
            // returned when there are no signatures or when an exception is caught.
            Signature[] signatures = parContext.getPackageManager().getPackageInfo(parContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                return StringUtils.bytesToHex(signature.toByteArray());
            }
        } catch (NameNotFoundException e1) {
            Logger.error("name not found", e1.toString());
        } catch (Exception e) {
            Logger.error("exception", e.toString());
        }
        return null;
    }

    public static String getSignatureSha1(Context parContext) {
        try {
            Signature[] signatures = parContext.getPackageManager().getPackageInfo(
                    parContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Uses the same lookup as getSignatureHash, but the hex is of the 20-byte SHA-1 digest
            // of the first signature rather than of the signature itself.
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                // 创建一个提供信息摘要算法的对象，初始化为sha-1算法
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(signature.toByteArray());
                // The digest bytes are returned as hex.
                return StringUtils.bytesToHex(md.digest());
            }
        } catch (NameNotFoundException e1) {
            Logger.error("name not found", e1.toString());
        } catch (Exception e) {
            Logger.error("exception", e.toString());
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    public static String getDensityBucket(Context context) {
        // Reads densityDpi from the default display and maps it through densityToBucket. For
        // example, 420 dpi yields "xxh".
        int dpi = getDensityDpi(context);
        return densityToBucket(dpi);
    }

    public static String densityToBucket(
            int densityInt) {
        // The checks run in order: tvdpi first, then anything above XXHIGH, then the rising upper
        // bounds. Each int therefore lands in exactly one bucket, and the initial "h" is
        // overwritten on every path. For example, 400 fails the M, H and XH bounds and stops at
        // "xxh", while 560 becomes "xxxh".
        String bucket = "h";
        if (densityInt == DisplayMetrics.DENSITY_TV) { // tvdpi (213) maps to xh
            bucket = "xh";
        } else if (densityInt > DisplayMetrics.DENSITY_XXHIGH) { // above XXH (480dpi)
            bucket = "xxxh";
        } else if (densityInt <= DisplayMetrics.DENSITY_MEDIUM) { // M = 160dpi
            bucket = "m";
        } else if (densityInt <= DisplayMetrics.DENSITY_HIGH) { // H = 240dpi
            bucket = "h";
        } else if (densityInt <= DisplayMetrics.DENSITY_XHIGH) { // XH = 320dpi
            bucket = "xh";
        } else if (densityInt <= DisplayMetrics.DENSITY_XXHIGH) { // XXH = 480dpi
            bucket = "xxh";
        }
        return bucket;
    }

    /**
     * Returns the densityDpi of the default display.
     */
    public static int getDensityDpi(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A fresh DisplayMetrics is filled from the default display rather than from the context's
        // resources, unlike getDisplayMetrics.
        display.getMetrics(displayMetrics);
        return displayMetrics.densityDpi;
    }

    /**
     * Returns the first signature of the installed package. NameNotFoundException is declared and
     * left for the caller.
     */
    public static Signature getSignature(Context context)
            throws NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                PackageManager.GET_SIGNATURES);
        return packageInfo.signatures[0];
    }

    /**
     * Reads the signatures of an APK file that need not be installed, by passing its absolute path
     * to getPackageArchiveInfo.
     */
    public static Signature getArchiveSignature(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null for a file that cannot be parsed, and null is then
        // returned here.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        return archiveInfo == null ? null : archiveInfo.signatures[0];
    }

    /**
     * get apk path with this pkg
     * return null if pkgName is empty or not installed
     */
    public static String getApkSourcePath(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags of 0 suffice here because only sourceDir, the path of the installed APK, is
            // read. A missing package is logged and yields null.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, 0);
            return appInfo.sourceDir;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
