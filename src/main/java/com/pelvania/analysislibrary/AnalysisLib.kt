/*
 * Singleton facade over two analytics SDKs, Umeng and GrowingIO, driven by one AConfiguration. A
 * caller first passes a configuration to startCommonConfiguration, which stores and initializes
 * it. The caller then chains init, startUmengConfiguration and startGrowingIOConfiguration, each
 * returning the same instance. Each SDK start logs a warning and is skipped when the configuration
 * does not enable it. Page naming, fragment ignoring and view tagging forward directly to
 * GrowingIO.
 */
package com.pelvania.analysislibrary

import android.app.Activity
import android.app.Application
import android.content.Context
import android.support.v4.app.Fragment
import android.view.View
import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.pelvania.analysislibrary.model.AConfiguration
import com.umeng.analytics.MobclickAgent
import com.pelvania.analysislibrary.log.Logger

class AnalysisLib private constructor(){
    private var mConfiguration: AConfiguration? = null

    /**
     * The holder object is initialized by the JVM on first access to instance, giving lazy,
     * thread-safe creation of the single AnalysisLib.
     */
    private object AnalysisLibHolder {
        val mInstance = AnalysisLib()
    }

    //       single instance--Kotlin
    companion object {
        var TAG = AnalysisLib::class.java.simpleName

        val instance: AnalysisLib
            get() {
                return AnalysisLibHolder.mInstance
            }

        /**
         * @param description 描述信息
         * @param views   指定控件,需要添加进growingIO控件的集合
         */
        fun setViewInfo(description: String, vararg views: View) {
            // Every passed view is tagged with the same description; with no views nothing
            // happens.
            views.indices
                    .forEach { i ->
                        GrowingIO.setViewInfo(views[i], description)
                    }
        }
    }

    // 未初始化时返回一个新的默认配置,不保存
    val config: AConfiguration
        get() {
            // Before startCommonConfiguration, each read returns a fresh default AConfiguration,
            // so changes made to it are not kept.
            if (mConfiguration == null) {
                return AConfiguration()
            }
            return mConfiguration!!
        }

    /**
     * 初始化
     */
    fun startCommonConfiguration(application: Application, configuration: AConfiguration): AnalysisLib {
        this.mConfiguration = configuration
        // Initialization must happen here, before any SDK start reads the context or channel name
        // from the configuration.
        this.mConfiguration!!.init(application)
        Logger.logInfo(TAG, TAG + "开始初始化")
        return this
    }

    fun init(): AnalysisLib {
        // Logs the configuration's description if one is set; otherwise it does nothing.
        if (mConfiguration != null) {
            Logger.logInfo(TAG, mConfiguration!!.describe())
        }
        return this
    }

    fun startUmengConfiguration(appKey: String?): AnalysisLib {
        // startCommonConfiguration must have run first, because mConfiguration is dereferenced
        // with !! here without a null check.
        if (!mConfiguration!!.isSupportUmeng()) {
            Logger.logWarning(TAG, "请先在初始化中支持友盟统计！！")
            return this
        }
        // Null, empty or whitespace-only keys are rejected with a warning, and Umeng is not
        // started.
        if (appKey.isNullOrBlank()) {
            Logger.logWarning(TAG, "umeng appkey 不能为空")
            return this
        }
        val context = mConfiguration!!.getContext() as Context
        val channelName = mConfiguration!!.getChannelName()
        MobclickAgent.startWithConfigure(MobclickAgent.UMAnalyticsConfig(context, appKey, channelName)
        )
        return this
    }

    /**
     * growingIo初始化
     */
    fun startGrowingIOConfiguration(): AnalysisLib {
        if (mConfiguration == null || !mConfiguration!!.isSupportGrowingIO()) {
            Logger.logWarning(TAG, "请先在初始化中支持growingIO统计！！")
            return this
        }
        // The GrowingIO configuration uses useID and the debug flag from AConfiguration; fragment
        // tracking is added only when AConfiguration requests it.
        val configuration = Configuration().useID()
        val growconfig = configuration.setDebugMode(this.mConfiguration!!.isDebugMode())

        if (this.mConfiguration!!
                .isTrackAllFragments()) {

            growconfig.trackAllFragments()
        }
        GrowingIO.startWithConfiguration(this.mConfiguration!!.getContext(), growconfig)
        return this
    }

    /**
     * 统计页面设置标示
     */
    fun setPageName(context: Any, title: String) {
        // Accepts an Activity, a platform Fragment or a support Fragment; any other object throws
        // IllegalArgumentException.
        if (context is Activity) {
            GrowingIO.getInstance().setPageName(context, title)
        } else if (context is Fragment) {
            // The support Fragment check comes before the platform one; each branch calls the
            // setPageName overload for its smart-cast type.
            GrowingIO.getInstance().setPageName(context, title)
        } else if (context is android.app.Fragment) {
            GrowingIO.getInstance().setPageName(context, title)
        } else {
            throw IllegalArgumentException(
                    "context must be Activity,"
                            + "Fragment or android.support.v4.app.Fragment"
            )
        }
    }

    /**
     * 让 growingIO 忽略指定的 fragment
     */
    fun ignoreFragment(activity: Activity, fragment: Fragment) {
        GrowingIO.getInstance().ignoreFragment(activity, fragment)
    }
}
