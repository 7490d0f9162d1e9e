/*
 * Copies the values of an object's declared fields into GrowingIO page attributes for a given
 * Activity or Fragment. Each field name selects, by reflection, a GrowingIO setter named "set"
 * plus the field name that takes the page object and a string. The page's type decides which
 * overload is looked up. Any failure, such as a wrong page type, a field with no matching setter
 * or a null field value, stops the remaining fields and is only logged.
 */
package com.pelvania.analysislibrary;

import android.app.Activity;
import android.app.Fragment;

import com.growingio.android.sdk.collection.GrowingIO;
import com.pelvania.analysislibrary.log.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 统计页面属性,用于配合growingio主动埋点
 */

public class PagePropertyTracker<T> {
    private final String TAG = getClass().getSimpleName();
    private T target;
    private Object context;

    private PagePropertyTracker(Object mContext) {
        this.context = mContext;
    }

    public PagePropertyTracker setTarget(T target) {
        this.target = target;
        return this;
    }

    public void track() {

        try {
            StringBuffer stringBuffer = new StringBuffer();
            GrowingIO growingIO = GrowingIO.getInstance();
            // Only fields declared on the target's own class are read, not inherited ones, and
            // private fields are made readable first.
            Field[] fields = target.getClass().getDeclaredFields();
            AccessibleObject.setAccessible(fields, true);
            Class clazz;
            if (context instanceof Activity)
                clazz = Activity.class;
            else if (context instanceof Fragment)
                clazz = Fragment.class;
            else if (context instanceof android.support.v4.app.Fragment)
                clazz = android.support.v4.app.Fragment.class;
            else
                throw new IllegalArgumentException("mContext must be Activity,Fragment or android.support.v4.app.Fragment");
            // Each field of the target is passed to GrowingIO's matching "set<FieldName>" page setter
            for (Field field : fields) {
                // The field name is used with its exact case, so a field named pageName needs a
                // method called setpageName.
                Method method = GrowingIO.class.getMethod("set" + field.getName(), clazz, String.class);
                method.invoke(growingIO, context, field.get(target).toString());
                stringBuffer.append(field.getName()).append(":").append(field.get(target).toString()).append("\n");
            }
            Logger.logInfo(TAG, stringBuffer.toString());
        } catch (Exception e) {
            com.fenlalia.libaray.util.Logger.info(EventTracker.TAG, "page property exception");
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public static PagePropertyTracker of(Object context) {
        return new PagePropertyTracker(context);
    }


}
