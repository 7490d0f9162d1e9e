/*
 * Reads an operations JSON string that was cached in CacheManager under the absolute URL built for
 * /operateConfig.json, and parses it into a YunYingJsonBodyModel. The is...Valid methods take an
 * already parsed model and report whether every element a given screen needs is present.
 * getBackWebView and getTabbarItem call loadConfig again on each call and pick one entry by index.
 * Nothing here fetches or stores the JSON, so results depend on what was put into the cache
 * beforehand.
 */
package com.fennoria.p2p.tnp2p.util;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营配置文件辅助类
 *
 */
@NBSInstrumented
public class OperateConfigHelper {

    /**
     * 解析JSON数据
     *
     * @param cls       Class对象
     * @param json      要解析的json
     * @return 解析得到的对象
     * @throws JSONException
     */
    private static <T> T parseJson(Class<T> cls, String json) throws JSONException {
        // The branch is chosen by comparing simple class names. JSONObject is built through the
        // instrumented init, String is returned untouched, and any other class goes through Gson.
        Object object;
        if (JSONObject.class.getSimpleName().equals(cls.getSimpleName())) {
            object = NBSJSONObjectInstrumentation.init(json);
        } else if (String.class.getSimpleName().equals(cls.getSimpleName())) {
            object = json;
        } else {
            Gson gson = GsonFactory.createGson();
            // Any non-null Gson from GsonFactory passes the instanceof check and is routed through
            // the instrumented fromJson.
            object = gson instanceof Gson ? NBSGsonInstrumentation.fromJson((Gson) gson, json, cls) : gson.fromJson(json, cls);
        }

        return (T) object;

    }

    public static YunYingJsonBodyModel loadConfig() {
        YunYingJsonBodyModel object = null;
        try {
            String absoluteUrl = ApiRequestBuilder.getBackstreetUrl("/operateConfig.json");
            // The key must be the same absolute URL the cache was filled with. A non-String value
            // fails the cast, and any exception here or in parsing is printed and leaves object
            // null.
            String jsonString = (String) CacheManager.getInstance().get(absoluteUrl);
            object = parseJson(YunYingJsonBodyModel.class, jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static boolean isNotLoginOperationValid(YunYingJsonBodyModel object) {
        // The not-logged-in view needs its background and at least one of its two buttons; every
        // other check below requires all of its listed fields.
        if (object != null && object.body != null && object.body.NotLoginBackgroundView != null && (object.body.NotLoginFirstButton != null || object.body.NotLoginSecondButton != null)) {
            return true;
        }
        return false;
    }

    public static boolean isLoginOperationValid(YunYingJsonBodyModel object) {
        if (object != null && object.body != null && object.body.LoginOperationView != null && object.body.LoginOperationBuyButton != null) {
            return true;
        }
        return false;
    }

    public static boolean isSignInOperationValid(YunYingJsonBodyModel object) {
        if (object != null && object.body != null && object.body.SignInOperationView != null && object.body.SignInOperationBuyButton != null) {
            return true;
        }
        return false;
    }

    public static boolean isSignInFullValid(YunYingJsonBodyModel object) {
        // The full sign-in view counts only when the view and all three buttons, first, second and
        // close, are present.
        if (object != null && object.body != null && object.body.SignInFullView != null && object.body.SignInFullSecondButton != null && object.body.SignInFullFirstButton != null && object.body.SignInFullCloseButton != null) {
            return true;
        }
        return false;
    }

    public static boolean isTYSignInValid(YunYingJsonBodyModel object) {
        if (object != null && object.body != null && object.body.TYSignInBackground != null && object.body.TYSignInLeftButton != null && object.body.TYSignInRightButton != null && object.body.TYSignInQuit != null) {
            return true;
        }
        return false;
    }
    /**
     * Checks the B set of sign-in fields, parallel to isTYSignInValid.
     */
    public static boolean isTYSignInBValid(YunYingJsonBodyModel object) {
        if (object != null && object.body != null && object.body.TYSignInBackgroundB != null && object.body.TYSignInLeftButtonB != null && object.body.TYSignInRightButtonB != null && object.body.TYSignInQuitB != null) {
            return true;
        }
        return false;
    }
    public static boolean isTYLoginValid(YunYingJsonBodyModel object) {
        if (object != null && object.body != null && object.body.TYLoginBackground != null && object.body.TYLoginLeftButton != null && object.body.TYLoginRightButton != null && object.body.TYLoginQuit != null) {
            return true;
        }
        return false;
    }

    public static CommonOperateModel getBackWebView(int tabType) {
        YunYingJsonBodyModel object = loadConfig();
        if (object == null || object.body == null) return null;
        // Tab 0 is home, 1 product, 2 my and 3 more; any other value, like a missing config or
        // body, gives null.
        switch (tabType) {
            case 0:
                return object.body.HomeBackWebView;
            case 1:
                return object.body.ProductBackWebView;
            case 2:
                return object.body.MyBackWebView;
            case 3:
                return object.body.MoreBackWebView;
        }
        return null;
    }

    public static CommonOperateModel getTabbarItem(int index, boolean selected) {
        YunYingJsonBodyModel object = loadConfig();
        if (object == null || object.body == null) return null;
        // selected picks the _Selected variant, so index 2 with selected true returns
        // TabbarItem2_Selected; indexes outside 0 to 3 give null.
        switch (index) {
            case 0:
                return selected ? object.body.TabbarItem0_Selected : object.body.TabbarItem0;
            case 1:
                return selected ? object.body.TabbarItem1_Selected : object.body.TabbarItem1;
            case 2:
                return selected ? object.body.TabbarItem2_Selected : object.body.TabbarItem2;
            case 3:
                return selected ? object.body.TabbarItem3_Selected : object.body.TabbarItem3;
        }
        return null;
    }

    public static boolean isTabbarValid(YunYingJsonBodyModel object) {
        // All eight items, a normal and a selected one for each of four tabs, must be present.
        if (object != null && object.body != null && object.body.TabbarItem0 != null && object.body.TabbarItem1 != null && object.body.TabbarItem2 != null && object.body.TabbarItem3 != null && object.body.TabbarItem0_Selected != null && object.body.TabbarItem1_Selected != null && object.body.TabbarItem2_Selected != null && object.body.TabbarItem3_Selected != null) {
            return true;
        }
        return false;
    }
}
