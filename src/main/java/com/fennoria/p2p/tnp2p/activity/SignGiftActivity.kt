/*
 * Shows a daily sign-in screen: on start and on each top pull-to-refresh it loads a discovery
 * config and keeps the user's sign state and the sign-type CMS entry. It then either renders the
 * page at once, if the user already signed today, or first submits a sign-in request. A successful
 * sign-in re-renders the page and shows a success overlay inside contentFrame, which mHandler
 * removes three seconds later. userSignInfo and contentModel are shared state filled by getData
 * and read by init and showSuccessDialog, so getData's response must arrive before either is
 * useful.
 */
package com.fennoria.p2p.tnp2p.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.trello.rxlifecycle.android.ActivityEvent
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.SignGiftAdapter
import com.fennoria.p2p.tnp2p.adapter.SignGiftTaskAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.find.model.CmsConfig
import com.fennoria.p2p.tnp2p.model.find.model.FindBodyModel
import com.fennoria.p2p.tnp2p.model.find.model.FindConfigType
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

import com.fenlalia.libaray.util.Logger

import kotlinx.android.synthetic.main.activity_sign_gift.*
import kotlinx.android.synthetic.main.dialog_sign_gift.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class SignGiftActivity : BaseSecondActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SignGiftActivity::class.java))
        }
    }
    /**
     * Sign state from the last successful config response; sign() does not refresh it, so init
     * reads the pre-sign counts right after a sign-in.
     */
    private var userSignInfo: UserSignInfoResult? = null
    /**
     * Inflated on the first successful sign-in and reused for later ones.
     */
    private var signView: View? = null
    // Removes the sign success overlay when message 1 arrives
    val mHandler: Handler = object : Handler(){
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == 1) {
                contentFrame?.removeView(signView)
            }
        }
    }
    /**
     * Built from the sign-type CMS entry; while it stays null, init hides ll_content.
     */
    private var contentModel: SignGiftContentModel? = null
    private lateinit var adapter: SignGiftAdapter
    private lateinit var taskAdapter: SignGiftTaskAdapter
    /**
     * Paints the status bar and title bar in the same orange and switches the arrow and title to
     * white to stand out against it.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this@SignGiftActivity, ContextCompat.getColor(this@SignGiftActivity, R.color.orange_light));
        setTitleBarBackgroundColor(ContextCompat.getColor(this@SignGiftActivity, R.color.orange_light))
        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
        setTitleTextColor(Color.WHITE)
        setTitle("签到有礼")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_gift)

    }

    /**
     * The loading view's button submits a sign-in directly rather than reloading the config.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            getLoadingView()?.btnId -> {
                // 签到
                sign()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Only a pull from the top, set below, triggers a reload of the whole page.
        getRefreshLayout()?.setOnRefreshListener {
                getData()
        }
        getRefreshLayout()?.setDirection(SwipyRefreshLayoutDirection.TOP)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getData()
    }
    @SuppressLint("SetTextI18n")
    fun getData() {
        // The map step emits the cmsConfig list on success and the whole model otherwise, storing
        // userSignInfo as a side effect; because it follows observeOn, that write happens on the
        // main thread. The subscription ends at DESTROY.
        VolleyUtils.postObservable(TAG, FindBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.discoveryConfigParams())
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent<FindBodyModel>(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .map(object : Func1<FindBodyModel, Any?> {
                    override fun call(t: FindBodyModel?): Any? {
                        Logger.debug(TAG, t?.code)
                        if (t?.isOk() == true) {
                            userSignInfo = t?.body?.userSignInfoResult
                            return t?.body?.cmsConfig
                        } else {
                            return t
                        }
                    }
                })
                .subscribe(object :Action1<Any?> {
                    // Each throw here is caught by RxJava's subscriber wrapper and handed to the
                    // error action below, so a null body, an error code or an unexpected payload
                    // type all end in the error view.
                    override fun call(t: Any?) {
                        if (t == null) {
                            throw Exception("findBody is null")
                        }
                        if (t is FindBodyModel) {
                            throw Exception("errorCode is ${t.code}")
                        }
                        if (t !is ArrayList<*>) {
                            throw Exception("others")
                        }
                        getContentView()
                        // Entries of other types are skipped; a sign-type entry decides the next
                        // step: render at once if already signed today, otherwise sign in first,
                        // and that sign-in's success calls init.
                        t.forEach {
                            if (it is CmsConfig) {
                                Logger.debug(TAG, it.type)
                                when (it.type) {
                                    FindConfigType.CONFIG_TYPE_SIGN -> {
                                        contentModel = SignGiftContentModel.initFromCmsConfig(it)
                                        if (userSignInfo?.isSignedOnToday() == true) {
                                            init()
                                        } else {
                                            sign()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        getErrorView()
                        t?.printStackTrace()
                    }
                })

    }

    @SuppressLint("SetTextI18n")
    fun init() {
        scrollView.smoothScrollTo(0,0)
        // Seven fixed entries fill the horizontal row handled by SignGiftAdapter, independent of
        // the response.
        val data: MutableList<String> = mutableListOf()
        data.add("2")
        data.add("3")
        data.add("4")
        data.add("5")
        data.add("6")
        data.add("6")
        data.add("6")
        if (contentModel == null) {
            ll_content.visibility= View.GONE
        } else {
            tv_gui_ze.text=contentModel?.signRule?.discoverSignRuleConfig?.desc
            tv_rule_title.text=contentModel?.signRule?.discoverSignRuleConfig?.title
            ll_content.visibility= View.VISIBLE
            // A missing task config gives the adapter an empty list instead of null.
            taskAdapter = SignGiftTaskAdapter(contentModel?.signTask?.discoverSignTaskConfig ?: emptyList(), this)
            rv_task.adapter = taskAdapter
            rv_task.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }
        adapter = SignGiftAdapter(data, this)
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        tv_more_madou.setOnClickListener({
            SchemeUtils.parseSchemeOrUrl(this@SignGiftActivity, ApiRequestBuilder.getH5Url("/html5/discover/madou"))
        })

        // This label is fixed because init runs only when the user has signed today or right after
        // a successful sign-in.
        tv_sign_today_status.text = "今日已签到"
        tv_sign_tomorrow_status.text="明日签到获取${userSignInfo?.maDouQuantityOnTomorrow}麻豆"
        // A missing userSignInfo or flag is treated as not signed today.
        val hasSignStr = when(userSignInfo?.isSignedOnToday() == true) {
            true -> {
                // Signed today means the count already includes today, so the adapter gets one
                // less: 3 days gives setSignDays(2) and "已连续签到3天".
                adapter.setSignDays((userSignInfo?.continuousSignDays?:0)-1)
                "已连续签到${(userSignInfo?.continuousSignDays?:0)}天"
            }
            else -> {
                // This branch is reached only after sign() succeeds, with userSignInfo from before
                // that sign-in, so today is added: 3 days gives setSignDays(3) and "已连续签到4天".
                adapter.setSignDays((userSignInfo?.continuousSignDays?:0))
                "已连续签到${(userSignInfo?.continuousSignDays?:0)+1}天"
            }
        }
        var msg = SpannableString(hasSignStr)
        // The spans run from index 5 up to but excluding the last character, covering just the
        // number after the five-character prefix; for "已连续签到12天" (length 8) that is 5..7, the
        // "12".
        msg.setSpan(TypefaceSpan( "default-bold"),5, hasSignStr.length-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // 粗体
        msg.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@SignGiftActivity,R.color.orange_7)),5, hasSignStr.length-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msg.setSpan(RelativeSizeSpan(1.8f), 5, hasSignStr.length-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_has_sign.text=msg
    }

    fun showSuccessDialog() {
        if (signView == null) {
            signView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_gift, null)
        }
        // The overlay must be attached before the tv_add_madou lookups below, because those
        // synthetic views are found by searching the activity's view tree.
        contentFrame?.addView(signView)
        tv_add_madou.text = userSignInfo?.maDouQuantityOnToday
        tv_add_madou_tomorrow.text = "明天签到可得${userSignInfo?.maDouQuantityOnTomorrow?:null}麻豆"
        // The overlay is removed by mHandler after 3 seconds
        var msg = Message()
        msg.what = 1
        mHandler.sendMessageDelayed(msg, 3000)
    }

    fun sign() {
        // Bound to the lifecycle, so the request's subscription is dropped at the event that
        // matches the one during which sign() was called.
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.buildSignInParams())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<BaseJsonModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<BaseJsonModel> {
                    override fun call(t: BaseJsonModel?) {
                        // init runs before the overlay appears so the page behind it already shows
                        // the new sign state; a failed sign-in shows the server message and then
                        // the error view.
                        if (t?.isOk() == true) {
                            // 签到成功
                            init()
                            showSuccessDialog()
                        } else {
                            showToast(t?.msg)
                            getErrorView()
                        }
                    }
                }, object : Action1<Throwable> {
                    override fun call(t: Throwable?) {
                        getErrorView()
                        t?.printStackTrace()
                    }
                })
    }

}
