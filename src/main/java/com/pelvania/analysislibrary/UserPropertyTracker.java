/*
 * Sends up to nine key/value user properties to GrowingIO, each through a numbered setter found by
 * reflection. Call create, then set the list, then track; the list's order decides which slot each
 * property fills.
 */
package com.pelvania.analysislibrary;

import com.growingio.android.sdk.collection.GrowingIO;
import com.pelvania.analysislibrary.log.Logger;
import com.fennoria.p2p.tnp2p.util.analysis.userProperty.UserProperty;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 设置用户属性
 *
 */

public class UserPropertyTracker {
    private ArrayList<UserProperty> properties;
    private static String TAG = UserPropertyTracker.class.getSimpleName();

    private UserPropertyTracker() {
    }

    public UserPropertyTracker setProperties(ArrayList<UserProperty> properties) {
        this.properties = properties;
        // A list of 10 or more properties is rejected with an exception.
        if (this.properties.size() >= 10)
            throw new IllegalArgumentException("user properity size must <10");
        return this;
    }

    public void track() {
        try {
            GrowingIO growingIO = GrowingIO.getInstance();
            int size = properties.size();
            StringBuffer stringBuffer = new StringBuffer();
            // Properties go to GrowingIO's numbered setters setCS1, setCS2, ...
            for (int i = 1; i <= size; i++) {
                Method method = GrowingIO.class.getMethod("setCS" + i, String.class, String.class);
                // The first property goes to setCS1 and the ninth to setCS9; a missing setter or
                // any other failure stops the loop and only prints the stack trace.
                method.invoke(growingIO, properties.get(i - 1).getKey(), properties.get(i - 1).getValue());
                stringBuffer.append(properties.get(i - 1).getKey() + ":" + properties.get(i - 1).getValue()).append("\n");
            }
            Logger.logInfo(TAG, stringBuffer.toString());
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public static UserPropertyTracker create() {
        return new UserPropertyTracker();
    }

}
