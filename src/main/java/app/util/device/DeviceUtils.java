/*
 * Joins the device brand, model and release version with semicolons into one string, in the form
 * BRAND;MODEL;Android RELEASE.
 */
package app.util.device;

import android.content.Context;
import android.os.Build;

/**
 * The device the app runs on, as the marketplace home request sends it (brand, model, system version).
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceInfo(Context context) {
        return Build.BRAND + ";" + Build.MODEL + ";Android " + Build.VERSION.RELEASE;
    }
}
