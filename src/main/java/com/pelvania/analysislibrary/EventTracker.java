/*
 * Builds and sends one custom analytics event to Umeng, GrowingIO or both. A static factory fixes
 * the destination, chained setters fill in the event name, string properties and an optional page
 * id, and send() dispatches. Each destination first checks the shared AnalysisLib config to see
 * whether it is enabled. Any exception it throws is logged and does not reach the caller.
 */
package com.pelvania.analysislibrary;

import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.pelvania.analysislibrary.log.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 自定义事件跟踪器
 */

@NBSInstrumented
public class EventTracker {
    /**
     * Also used as the log tag by PagePropertyTracker.
     */
    public static final String TAG = EventTracker.class.getSimpleName();
    public static final int UMENG = 0;
    public static final int GROWING_IO = 1;
    /**
     * UMENG, GROWING_IO, or -1 from createAll; -1 and any other value send to both services.
     */
    private final int type;
    private String eventName;
    private HashMap<String, String> properties;
    private String pageId;

    private EventTracker(int type) {
        this.type = type;
    }

    private EventTracker() {
        this.type = -1;
    }

    public EventTracker setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public void send() {
        switch (type) {
            case UMENG:
                sendUmeng();
                break;
            case GROWING_IO:
                sendGrowingIo();
                break;
            default:
                sendUmeng();
                sendGrowingIo();
                break;
        }
    }

    private void sendUmeng() {
        if (AnalysisLib.Companion.getInstance().getConfig().isSupportUmeng()) {
            Logger.logInfo(TAG, "send umeng event:" + eventName);
            try {
                // Umeng receives the map as given when there is one, otherwise only the event
                // name.
                if (properties != null)
                    MobclickAgent.onEvent(AnalysisLib.Companion.getInstance().getConfig().getContext(), eventName, properties);
                else
                    MobclickAgent.onEvent(AnalysisLib.Companion.getInstance().getConfig().getContext(), eventName);
            } catch (Exception e) {
                Logger.logWarning(TAG, "umeng Exception");
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void sendGrowingIo() {
        if (AnalysisLib.Companion.getInstance().getConfig().isSupportGrowingIO()) {
            Logger.logInfo(TAG, "send growing event:" + eventName);
            try {
                if (properties != null) {
                    // The page id is written into the caller's own map, so it stays there after
                    // sending; without properties the page id is not sent.
                    if (pageId != null)
                        properties.put("page_id", pageId);
                    Logger.logInfo(TAG, "gson result:" + NBSJSONObjectInstrumentation.init(new Gson().toJson(properties)).toString());
                    // The map is turned into JSON with Gson and wrapped as a JSON object before
                    // tracking; the log line above builds its own copy the same way.
                    GrowingIO.getInstance().track(eventName, NBSJSONObjectInstrumentation.init(new Gson().toJson(properties)));
                } else {
                    // Without properties the event is tracked with no attributes.
                    GrowingIO.getInstance().track(eventName, null);
                }

            } catch (Exception e) {
                Logger.logWarning(TAG, "growingio Exception");
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * 根据type不同进行发送
     */
    public static EventTracker forType(int type) {
        return new EventTracker(type);
    }

    /**
     * 统一发送
     */
    public static EventTracker createAll() {
        return new EventTracker();
    }

    public EventTracker setProperties(HashMap<String, String> properties) {
        this.properties = properties;
        return this;
    }

    public EventTracker setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }
}
