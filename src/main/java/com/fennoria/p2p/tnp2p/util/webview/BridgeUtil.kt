/*
 * Parses a link string into a SchemeIntent that pairs the Intent to start with the SchemeModel it
 * filled. Web links and tnp2p links both pass through applyFlags for the login and deposit marks.
 * The host of a tnp2p link then chooses between webIntent and a MainActivity intent that carries
 * the model. parseTnp2pScheme is the same call under another name.
 */
package com.fennoria.p2p.tnp2p.util.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fennoria.p2p.tnp2p.activity.WebActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.model.scheme.SchemeIntent
import com.fennoria.p2p.tnp2p.model.scheme.SchemeModel

/**
 * Turns a link into the intent that opens it:
 * - http(s)://… and tnp2p://web?url=… open the page in WebActivity;
 * - tnp2p://main?id=N[&tab=T][&onlySelectTab=1] brings the main screen forward on page N
 *   (1 home, 2 products, 3 study, 4 benefits, 5 cash account) through its ACTION_SCHEME_DATA extra.
 * The query parameters needLogin=1 and needDeposit=1 mark links that need a logged-in user or an
 * opened custodial account. Any other link gives null.
 */
object BridgeUtil {

    private const val SCHEME = "tnp2p"

    @JvmStatic
    fun getUrlFormat(context: Context, url: String?): SchemeIntent? {
        if (url.isNullOrBlank()) {
            return null
        }
        val uri = Uri.parse(url.trim())
        val scheme = uri.scheme?.lowercase()
        val model = SchemeModel()
        if (scheme == "http" || scheme == "https") {
            model.url = url.trim()
            applyFlags(uri, model)
            return SchemeIntent(webIntent(context, model.url), model)
        }
        if (scheme != SCHEME) {
            return null
        }
        applyFlags(uri, model)
        return when (uri.host?.lowercase()) {
            "web" -> {
                model.url = uri.getQueryParameter("url")
                // A tnp2p web link without a url parameter gives null rather than an empty page.
                if (model.url.isNullOrBlank()) null else SchemeIntent(webIntent(context, model.url), model)
            }
            "main" -> {
                model.id = uri.getQueryParameter("id")?.toIntOrNull() ?: 1
                model.tab = uri.getQueryParameter("tab")?.toIntOrNull() ?: (model.id - 1)
                model.isOnlySelectTab = isTrue(uri.getQueryParameter("onlySelectTab"))
                val intent = Intent(context, MainActivity::class.java)
                // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity instead of
                // stacking a new one, so the model reaches it through the new intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.putExtra("ACTION_SCHEME_DATA", model)
                SchemeIntent(intent, model)
            }
            else -> null
        }
    }

    @JvmStatic
    fun parseTnp2pScheme(context: Context, url: String?): SchemeIntent? = getUrlFormat(context, url)

    private fun webIntent(context: Context, url: String?): Intent {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra(WebActivity.EXTRA_URL, url)
        return intent
    }

    private fun applyFlags(uri: Uri, model: SchemeModel) {
        // Uri.getQueryParameter throws on opaque URIs, so links without a hierarchical part keep
        // both flags false.
        if (uri.isHierarchical) {
            model.isNeedLogin = isTrue(uri.getQueryParameter("needLogin"))
            model.isNeedDeposit = isTrue(uri.getQueryParameter("needDeposit"))
        }
    }

    /**
     * Accepts "1" or "true" in any case; null and anything else give false.
     */
    private fun isTrue(value: String?) = value == "1" || value.equals("true", ignoreCase = true)
}
