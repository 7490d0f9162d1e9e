/*
 * Hosts one WebView and links its page to the app. newInstance packs the url and title into
 * arguments, and initData reads them. initViews configures the view and registers both the
 * JavaScript bridge and the EventBus subscriber, then initListeners loads or posts the first page.
 * currentPageUrl follows every page start and is compared with the opened url before any bridge
 * request is served. Answers return asynchronously through a BridgeModel event to onBridgeAnswer,
 * and onDestroyView undoes the registration and destroys the view.
 */
package com.fennoria.p2p.tnp2p.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.JSBridgeProxyModel
import com.fennoria.p2p.tnp2p.model.WebViewJSBridgeModel
import com.fennoria.p2p.tnp2p.model.eventbus.BridgeModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.util.webview.TNWebViewJavascriptBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import java.util.TreeMap

/**
 * Web page container. The arguments carry the page url (keyUrl) and an optional title (keyTitle).
 * Load type 1 (KEY_LOAD_TYPE) posts KEY_POST_DATA, an url-encoded form, to the url instead of
 * loading it. http(s) links stay in this page; other links (app schemes) go through SchemeUtils.
 * Without a title, the page's own title is shown on the host's title bar.
 * The page's script reaches the app through window.TNWebViewJavascriptBridge.send(json) (see [PageBridge]);
 * answers come back to the page's onBridgeAnswer(text).
 */
class WebFragment : BaseFragment() {

    @JvmField
    var webView: WebView? = null
    private var url: String? = null
    private var title: String? = null
    private var loadType = 0
    private var postData: String? = null
    /**
     * Written on the main thread and read by send(), which WebView calls on its own JavaScript
     * thread, so the write must be visible across threads.
     */
    @Volatile
    private var currentPageUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = WebView(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = view
        return view
    }

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.let {
            url = it.getString(keyUrl)
            title = it.getString(keyTitle)
            loadType = it.getInt(KEY_LOAD_TYPE, 0)
            postData = it.getString(KEY_POST_DATA)
        }
    }

    override fun initViews() {
        // Nothing is set up when there is no view.
        val view = webView ?: return
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        // The name given here is the object the page's script reaches as
        // window.TNWebViewJavascriptBridge.
        view.addJavascriptInterface(PageBridge(), "TNWebViewJavascriptBridge")
        // Paired with the unregister in onDestroyView. Without it, a second registration of the
        // same fragment would make EventBus throw.
        EventBus.getDefault().register(this)
        view.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load http(s) links itself. Any other link goes
                // to SchemeUtils and is reported as handled, so the WebView does not try to open
                // it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false
                }
                SchemeUtils.parseSchemeOrUrl(this@WebFragment, url)
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated at each navigation the WebView reports, including links within the page,
                // so the origin check in send() compares against where the view now is.
                currentPageUrl = url
                showLoading()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showContent()
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                super.onReceivedTitle(view, pageTitle)
                val host = activity as? BaseTitleBarActivity
                // A title passed in the arguments wins. The page's own title is used only when
                // none was given, the host has a title bar and the fragment is still active.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle) && host != null && isActive) {
                    host.setTitle(pageTitle)
                }
            }
        }
    }

    override fun initListeners() {
        // With no url nothing loads and currentPageUrl stays null, so send() serves no request.
        val pageUrl = url
        if (pageUrl.isNullOrEmpty()) {
            return
        }
        currentPageUrl = pageUrl
        if (loadType == 1) {
            // Load type 1 sends postData as the UTF-8 body of a POST, or an empty body when
            // postData is absent; every other value loads the url.
            webView?.postUrl(pageUrl, (postData ?: "").toByteArray())
        } else {
            webView?.loadUrl(pageUrl)
        }
    }

    /**
     * What the page's script calls: a WebViewJSBridgeModel whose OperationType "proxy" makes the app send the
     * request of a JSBridgeProxyModel (url, method, data; needDefaultSign "1" adds the user's session and the
     * app's sign) and hand its answer back to the page. Only a page of the opened url's origin is served.
     */
    inner class PageBridge {
        @JavascriptInterface
        fun send(json: String?) {
            // Compares the scheme, host and port of the page now shown with those of the url the
            // fragment was opened with. A page that has navigated to another origin gets no
            // answer.
            if (!isSameOrigin(currentPageUrl, url)) {
                return
            }
            val gson = GsonFactory.createGson()
            // The text is read first only for its OperationType. Anything other than "proxy",
            // including null text, ends the call.
            if (gson.fromJson(json, WebViewJSBridgeModel::class.java)?.OperationType != "proxy") {
                return
            }
            val proxy = gson.fromJson(json, JSBridgeProxyModel::class.java)
            // A TreeMap keeps the parameters ordered by key; a request without data starts from an
            // empty map.
            val params = TreeMap<String, String>(proxy.data ?: HashMap())
            if (proxy.needDefaultSign == "1") {
                // The session is added before the sign is computed, so the sign covers it. With no
                // logged-in user, only the sign is added.
                UserModelManager.getInstance().user?.token?.session?.let { params["session"] = it }
                params["sign"] = ApiRequestBuilder.getInstance().buildSignature(params)
            }
            val callback = object : ObjectCallback<String>() {
                override fun onSuccess(response: String) {
                    TNWebViewJavascriptBridge.send(webView, response)
                }

                override fun onError(response: String?) {
                }
            }
            // Only a method equal to GET, in any letter case, sends a GET; a null or any other
            // method sends a POST.
            if ("GET".equals(proxy.method, ignoreCase = true)) {
                VolleyUtils.getRequest(javaClass.simpleName, String::class.java, proxy.url, params, callback)
            } else {
                VolleyUtils.postRequest(javaClass.simpleName, String::class.java, proxy.url, params, callback)
            }
        }
    }

    /** An answer for the page (TNWebViewJavascriptBridge.send), handed to its onBridgeAnswer. */
    @Subscribe
    fun onBridgeAnswer(answer: BridgeModel) {
        // JSONObject.quote turns the answer into a quoted, escaped script string, so a"b becomes
        // "a\"b" and quotes or line breaks cannot end the call early.
        webView?.evaluateJavascript("onBridgeAnswer(" + JSONObject.quote(answer.json) + ")", null)
    }

    /**
     * Goes back in the page history. False when there is no earlier page, so the host closes.
     */
    fun handleBackPressed(): Boolean {
        val view = webView
        if (view != null && view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    private fun isSameOrigin(first: String?, second: String?): Boolean {
        if (first == null || second == null) {
            return false
        }
        val a = Uri.parse(first)
        val b = Uri.parse(second)
        // Uri.getPort() returns -1 when no port is written, so an explicit default port and an
        // omitted one count as different origins. A url without a scheme or host never matches.
        return a.scheme != null && a.scheme == b.scheme && a.host != null && a.host == b.host && a.port == b.port
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Destroying and clearing the view makes later callbacks such as onBridgeAnswer find null
        // and skip.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        val keyUrl = "ExtraUrl"
        val keyTitle = "ExtraTitle"
        const val KEY_LOAD_TYPE = "KEY_LOAD_TYPE"
        const val KEY_POST_DATA = "KEY_POST_DATA"

        fun newInstance(url: String?, title: String?): WebFragment {
            val fragment = WebFragment()
            val bundle = Bundle()
            bundle.putString(keyUrl, url)
            bundle.putString(keyTitle, title)
            fragment.arguments = bundle
            return fragment
        }
    }
}
