/*
 * Turns a scheme or URL string into an Intent through BridgeUtil.getUrlFormat and starts it from
 * either a fragment or an activity context. It also builds a form-encoded query string from a map.
 * The three public overloads all lead into the private parseSchemeOrUrl, which attaches an
 * optional bundle and then checks the scheme model's login requirement before its deposit
 * requirement. When neither requirement applies, it starts the intent directly. The login branch
 * posts a sticky SchemeData event and starts the intent for a result, while the deposit branch
 * leaves the start to a DepositStatusDialog action.
 */
package com.fennoria.p2p.tnp2p.util.webview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.scheme.SchemeData
import com.fennoria.p2p.tnp2p.util.deposit.DepositStatusDialog
import java.net.URLEncoder
import java.nio.charset.Charset
import org.greenrobot.eventbus.EventBus

object SchemeUtils {

    /**
     * A null data string is dropped without any action; otherwise the call goes on with no bundle.
     */
    fun parseSchemeOrUrl(fragment: Fragment, data: String?) {
        if (data != null) {
            parseSchemeOrUrl(fragment, null, data)
        }
    }

    fun parseSchemeOrUrl(fragment: Fragment, bundle: Bundle?, data: String?) {
        if (data != null) {
            parseSchemeOrUrl(null, fragment, bundle, data)
        }
    }

    /**
     * JvmOverloads lets Java callers omit the bundle; the context is later cast to Activity, so it
     * must be one.
     */
    @JvmOverloads
    fun parseSchemeOrUrl(activity: Context, uri: String, bundle: Bundle? = null) {
        parseSchemeOrUrl(activity, null, bundle, uri)
    }


    private fun parseSchemeOrUrl(activity: Context? = null, fragment: Fragment? = null, bundle: Bundle? = null, uri: String) {
        if (activity == null && fragment == null) {
            throw IllegalArgumentException("activity 和 fragment 不能同时为null")
        }
        if (!TextUtils.isEmpty(uri) && (activity != null || fragment != null)) {
            // A fragment must be attached, since its host activity is force-unwrapped; without a
            // fragment the context is cast to Activity. Only a non-null result that carries an
            // intent leads to any start.
            val intentStructure = BridgeUtil.getUrlFormat(if (fragment != null) fragment.activity!! else activity as Activity, uri)
            if (null != intentStructure && null != intentStructure.intent) {
                if (null != bundle) {
                    intentStructure.intent?.putExtras(bundle)
                }
                if (intentStructure.schemeModel != null) {
                    if(intentStructure.schemeModel!!.isNeedLogin){
                        // 判断用户是否登录
                        if (!UserModelManager.getInstance().isLogin) {
                            // 发生eventbus事件，处理未登录事件
                            EventBus.getDefault().postSticky(SchemeData(bundle, uri))

                            if (null != fragment) {
                                fragment.startActivityForResult(intentStructure.intent, 258)
                            } else {
                                (activity as Activity).startActivityForResult(intentStructure.intent, 258)
                            }
                            // Returning here stops the plain startActivity at the end from
                            // launching the intent a second time.
                            return
                        }
                    }
                    // Reached only when login is not required or the user is already logged in.
                    if(intentStructure.schemeModel!!.isNeedDeposit){
                        val status = UserModelManager.getInstance().user.newStatus
                        // The context must be a BaseActivity; the intent is started only when the
                        // dialog runs this action, so nothing is started here directly.
                        DepositStatusDialog.DepositStatusDialogBuilder()
                                .withContext((activity ?: fragment!!.activity) as BaseActivity)
                                .withStatus(status)
                                .withAction({
                                    if (null != fragment) {
                                        fragment.startActivity(intentStructure.intent)
                                    } else if (activity != null) {
                                        activity.startActivity(intentStructure.intent)
                                    }
                                })
                                .build()
                                .dispatch()
                        return
                    }
                }
                if (null != fragment) {
                    fragment.startActivity(intentStructure.intent)
                } else if (activity != null) {
                    activity.startActivity(intentStructure.intent)
                }
            }
        }
    }

    /**
     * Joins non-empty entries as URL-encoded key=value pairs, each followed by '&', using the
     * platform default charset, and removes entries with empty values from the caller's map. For
     * example, {a=1, b=""} returns "a=1&" and leaves the map as {a=1}.
     */
    fun parseMapdataToString(map: MutableMap<String, String>): String {
        val encodedParams = StringBuilder()
        val it = map.entries.iterator()
        val encode = Charset.defaultCharset().name()
        while (it.hasNext()) {
            val entry = it.next()
            if (!TextUtils.isEmpty(entry.value)) {
                try {
                    encodedParams.append(URLEncoder.encode(entry.key, encode)).append('=').append(URLEncoder.encode(entry.value, encode)).append('&')
                } catch (er: Exception) {
                    // An encoding failure is printed and the loop moves on to the next entry.
                    er.printStackTrace()
                }
            } else {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the entries.
                it.remove()
            }
        }
        return encodedParams.toString()
    }
}
