/*
 * Shows the detail screen of one product: the id and name come from the launching intent, the
 * presenter is asked to load that id, and showProductDetail binds the returned model into the
 * layout, the pay button and the description blocks. The invested share is animated on a seek bar.
 * startTimer counts the countdown field up on a background Timer every 10 ms. Each tick goes
 * through onCountChangeListener to onCountChange, which posts a Message to MyHandler, and the
 * handler writes the value into the bar and percent text. onViewClick handles clicks by view id:
 * it sends analytics events and opens links, login, payment or the repayment plan.
 */
package com.fennoria.p2p.tnp2p.activity.product.tengxinbao

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pelvania.analysislibrary.EventTracker
import com.rey.material.widget.Button
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract
import com.fennoria.p2p.tnp2p.activity.product.base.ProductViewModels
import com.fennoria.p2p.tnp2p.activity.product.transfer.PlanPaybackActivity
import com.fennoria.p2p.tnp2p.binding.ActivityTengxinbaoDetailBinding
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fenlalia.libaray.util.StatusBarUtils
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.fennoria.p2p.tnp2p.model.ClockModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel

import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.RateDescDialog
import com.fenlalia.libaray.bus.RxBus

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * Implements the product detail view contract for this product type, and the count-change callback
 * so it can receive its own animation ticks.
 */
class TengxinbaoProductDetailActivity : BaseProductActivity<TengxinbaoProductPresenter, TengxinbaoModel, TengxinbaoJsonBodyModel>(),
        ProductContract.ProductDetailView<TengxinbaoModel, TengxinbaoJsonBodyModel>, MyApplication.OnCountChangeListener {

    private val TAG = TengxinbaoProductDetailActivity::class.java.simpleName

    /**
     * Holds 0 until initData reads the intent extra, and stays 0 when the extra is absent; it is
     * used for pull-to-refresh reloads and passed on to the repayment plan screen.
     */
    private var mProductId: Long = 0
    private var mProductName: String? = null
    /**
     * Null until the first showProductDetail call, so most click handlers fall back to "", "null",
     * -1 or 0 for its fields.
     */
    private var mModel: TengxinbaoModel? = null
    private var mModelAdapter: ProductViewModels.TengxinbaoViewModel? = null
    private var mClockModelList: ArrayList<ClockModel>? = null
    private var mDataBinding: ActivityTengxinbaoDetailBinding? = null
    private var mDJQHintTxt: TextView? = null
    /**
     * Inflated at most once in showProductDetail; mDJQHintTxt keeps the inflated TextView so a
     * later load reuses it instead of inflating the stub again.
     */
    private var mDJQHint: ViewStub? = null

    /**
     * Current value of the progress animation; incremented on the Timer thread and reset to
     * startCountdown by startTimer.
     */
    var countdown: Int = 0
    val startCountdown: Int = 0
    /**
     * Target percent, rounded up in showProductDetail; a run stops on the first tick whose count
     * exceeds it.
     */
    private var investPercent: Int = 0

    private var onCountChangeListener: MyApplication.OnCountChangeListener? = null
    private var timer: Timer? = null
    /**
     * Message.what codes checked by MyHandler: progressMessage carries a tick in arg1, and
     * seekBarMessage resets the bar to startCountdown.
     */
    private var progressMessage = 0
    private val seekBarMessage = 1
    private var seekBar: SeekBar? = null

    /**
     * Created in showProductDetail; before that, onCountChange's safe call drops every tick,
     * including the one setCountListener pushes from initViews.
     */
    private var mTimerHandler: Handler? = null

    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.umeng_fb_white))
        // The intent's name is used only when non-empty; showProductDetail later replaces the
        // title with the model's name if that is non-empty.
        if (!TextUtils.isEmpty(mProductName)) {
            setTitle(mProductName)
        }
    }

    override fun isRefreshing(): Boolean {
        return super.isRefreshing()
    }

    /**
     * Runs on the Timer thread for each tick, so it does not touch views: it posts the count as
     * arg1 of a progressMessage to mTimerHandler, whose handleMessage then runs on the handler's
     * thread. Both branches post the same message, so a zero count is forwarded too.
     */
    override fun onCountChange(count: Int) {
        // Ticks are ignored once isRefreshing() reports the activity is finishing.
        if (!isRefreshing()) return
        if (count != 0) {
            val msg = Message()
            msg.what = progressMessage
            msg.arg1 = count
            mTimerHandler?.sendMessage(msg)
        } else {
            val msg = Message()
            msg.what = progressMessage
            msg.arg1 = count
            mTimerHandler?.sendMessage(msg)
        }
    }

    /**
     * Holds the activity weakly so queued progress messages do not keep a finished activity alive.
     * Messages are dropped once it is gone or isRefreshing() is false.
     */
    class MyHandler(mAct: TengxinbaoProductDetailActivity) : Handler() {
        private val activityRef: WeakReference<TengxinbaoProductDetailActivity> = WeakReference(mAct)
        override fun handleMessage(msg: Message) {
            val theActivity = activityRef.get() ?: return
            if (!theActivity.isRefreshing()) return
            super.handleMessage(msg)
            if (msg.what == theActivity.progressMessage) {
                theActivity.seekBar?.progress = (msg.arg1)
                // The text shows one less than the bar. With investPercent 38, the final tick
                // carries 39, so the bar is set to 39 and the text reads 38.
                theActivity.findViewById<TextView>(R.id.act_product_details_finished_percent)!!.text = (String.format(theActivity.getString(R.string.common_finished_with_percent), msg.arg1 - 1))
            } else if (msg.what == theActivity.seekBarMessage) {
                // Resets only the bar to startCountdown and leaves the percent text unchanged.
                theActivity.findViewById<SeekBar>(R.id.act_product_details_finished_seekbar)?.progress = (theActivity.startCountdown)
            }
        }

    }

    /**
     * Any running timer is cancelled before a new daemon Timer is made, so only one task advances
     * countdown. With investPercent 38, a run from 0 posts counts 1 to 39 and cancels itself after
     * 39. A later call while countdown is 39 first resets it to 0, which replays the whole
     * animation.
     */
    fun startTimer() {
        // A run that has reached or passed the target starts over from startCountdown, so the bar
        // animates again instead of staying put.
        if (countdown >= investPercent) {
            countdown = startCountdown
        }
        if (timer == null) {
            timer = Timer(true)
        } else {
            timer?.cancel()
            timer = Timer(true)
        }
        timer?.schedule(object : TimerTask() { //每隔10毫秒推进一次进度
            override fun run() {
                countdown++
                onCountChangeListener?.onCountChange(countdown)
                // The task cancels itself and the owning timer so no further ticks are posted
                // after the target is passed.
                if (countdown > investPercent) {
                    cancel()
                    if (null != timer) {
                        timer?.cancel()
                        timer = null
                    }
                }
            }
        }, 0, 10)
    }

    override fun onPause() {
        super.onPause()
        // Only the listener is cleared; a running timer keeps counting, but its ticks no longer
        // reach onCountChange.
        setCountListener(null)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Restarts only after at least one tick has moved countdown past 0; startTimer resets a
        // finished count to startCountdown first.
        if (countdown != 0) {
            startTimer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding root becomes the content view. initViews and showProductDetail dereference
        // mDataBinding with !!, so they rely on this having run first.
        mDataBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_tengxinbao_detail, null, false) as ActivityTengxinbaoDetailBinding?
        setContentView(mDataBinding!!.root)
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // Every TextView click, whatever its id, first sends a type-1 event with the product name,
        // type, id and the view's text. Before the model loads, the type is "null" and the id is
        // -1.
        if (view is TextView) {
            EventTracker
                    .forType(1)
                    .setEventName(AnalysisEventNames.productDetailClickEvent())
                    .setProperties(AnalysisEventNames.productDetailClickParams(mProductName,
                            mModel?.type ?: "null",
                            mModel?.id ?: -1,
                            view.text.toString()
                    ))
                    .send()
        }
        when (view.id) {
            // Passes an empty string as the URL while no model is loaded.
            R.id.act_product_details_xieyi -> SchemeUtils.parseSchemeOrUrl(this, mModel?.htmlContractUrl ?: "")

            R.id.act_product_details_invest_record -> {
                EventTracker
                        .createAll()
                        .setEventName(AnalysisEventNames.investRecordClick())
                        .setProperties(AnalysisEventNames.productNameParams(mProductName))
                        .send()
                val instance = UserModelManager.getInstance()
                // Logged-out users are sent to LoginBeforeActivity instead of the record page.
                if (!instance.isLogin()) {
                    val intent = Intent(this, LoginBeforeActivity::class.java)
                    startActivity(intent)
                } else {
                    SchemeUtils.parseSchemeOrUrl(this, mModel!!.buyRecordUrl520)
                }

            }

            R.id.act_product_details_pay -> {
                EventTracker
                        .forType(0)
                        .setEventName(AnalysisEventNames.buyClick())
                        .setProperties(AnalysisEventNames.productNameParams(mProductName))
                        .send()

                EventTracker
                        .forType(1)
                        .setEventName(AnalysisEventNames.buyClickEvent())
                        .setProperties(
                                AnalysisEventNames.buyClickParams(
                                        mModel?.getProductName() ?: "null",
                                        mModel?.type ?: "null",
                                        mModel?.id ?: 0))
                        .send()

                val instance = UserModelManager.getInstance()
                // Payment opens only for a logged-in user with a loaded model; otherwise the login
                // screen opens, or nothing happens.
                if (!instance.isLogin()) {
                    val intent = Intent(this, LoginBeforeActivity::class.java)
                    startActivity(intent)
                } else {
                    mModel?.let {
                        PayActivity.start(this, it.id, mModel?.secondaryType ?: "", mModel)
                    }

                }
            }

            R.id.act_product_details_plan_payback -> {
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.planPaybackClick())
                        .setProperties(AnalysisEventNames.productNameParams(mProductName))
                        .send()

                val intent = Intent(this, PlanPaybackActivity::class.java)
                // Passes the product id under the same key that initData reads, together with the
                // loaded model.
                intent.putExtra("INTENT_PRODUCT_ID", mProductId)
                intent.putExtra("INTENT_DATA", mModel)
                startActivity(intent)
            }

            R.id.tv_jiekuan -> SchemeUtils.parseSchemeOrUrl(this, mModel?.loaneeInfoUrl ?: "")

            R.id.act_product_details_problem -> SchemeUtils.parseSchemeOrUrl(this, mModel?.commonProblemUrl ?: "")

            R.id.act_product_details -> {
                EventTracker.createAll()
                        .setEventName(AnalysisEventNames.productIntroductionClick())
                        .setProperties(AnalysisEventNames.productNameParams(mProductName))
                        .send()

                SchemeUtils.parseSchemeOrUrl(this, mModel?.projectIntroductionUrl ?: "")
            }

        }
    }

    override fun findViews() {
        super.findViews()
        // The nullable casts let a layout without these views leave the fields null rather than
        // fail here.
        seekBar = findView(R.id.act_product_details_finished_seekbar) as SeekBar?
        mDJQHint = findView(R.id.viewstub_product_details_djq_hint) as ViewStub?

        findViewById<View>(R.id.tv_jiekuan).setOnClickListener(this)

        findViewById<View>(R.id.act_product_details).setOnClickListener(this@TengxinbaoProductDetailActivity)
        findViewById<View>(R.id.act_product_details_plan_payback)?.setOnClickListener(this@TengxinbaoProductDetailActivity)
        findViewById<View>(R.id.tv_jiekuan).setOnClickListener(this@TengxinbaoProductDetailActivity)
        findViewById<View>(R.id.act_product_details_invest_record).setOnClickListener(this@TengxinbaoProductDetailActivity)
        findViewById<View>(R.id.act_product_details_pay).setOnClickListener(this@TengxinbaoProductDetailActivity)
        findViewById<View>(R.id.act_product_details_problem).setOnClickListener(this@TengxinbaoProductDetailActivity)
        val tv_more = findViewById<TextView>(R.id.tv_more)
        // The !! requires tv_more to exist in the layout.
        tv_more!!.setOnClickListener(this)
    }

    @TargetApi(Build.VERSION_CODES.M)
    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        super.initViews()

        // Registers the activity so timer ticks reach onCountChange; the call also pushes the
        // current countdown immediately.
        setCountListener(this@TengxinbaoProductDetailActivity)

        // Pull-to-refresh reloads the same product id through the presenter, and only the top
        // direction is enabled.
        getRefreshLayout().setOnRefreshListener { presenter.loadAutoTool(mProductId) }
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP) // 禁止加载更多
        findViewById<ImageView>(R.id.iv_rate_desc).setOnClickListener {
            val dialog = RateDescDialog(this, R.style.custom_dialog_madou)
            // Shows an empty text if the icon is tapped before the model loads.
            dialog.setContent(mModel?.rateDescriptionRemark ?: "")
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
        // 进度条只用于展示，屏蔽拖动
        seekBar?.setOnTouchListener { _, _ -> true }
        setCountListener(this@TengxinbaoProductDetailActivity)
        // Callers pass INTENT_PRODUCT_IS_HID_PAY as true to hide the bottom pay bar; without the
        // extra, the bar is shown.
        if (intent.getBooleanExtra("INTENT_PRODUCT_IS_HID_PAY", false)) {
            mDataBinding!!.clBottom.visibility = View.GONE
        } else {
            mDataBinding!!.clBottom.visibility = View.VISIBLE
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mProductId = intent.getLongExtra("INTENT_PRODUCT_ID", 0)
        mProductName = intent.getStringExtra("INTENT_PRODUCT_NAME")
        // Drops any sticky ClockModel event still held by RxBus before the first load.
        RxBus.getInstance().removeStickyEvent(ClockModel::class.java)
        presenter.loadAutoTool(mProductId)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun showProductDetail(productModel: TengxinbaoModel) {
        // Stored before binding so that click handlers and the rate dialog read the latest model.
        mModel = productModel
        if (!TextUtils.isEmpty(mModel?.getProductName())) {
            setTitle(mModel?.getProductName())
        }
        mModel?.let {
            mDataBinding!!.setModel(productModel)
            mModelAdapter = ProductViewModels.TengxinbaoViewModel(this@TengxinbaoProductDetailActivity, productModel)

            // Example: total 10000 and remain 6250 give 37.5, and ceil makes it 38. A zero total
            // with zero remaining gives NaN, which toInt turns into 0.
            val investPercentDouble = (productModel.totalInvestAmount - productModel.remainAmount) * 100 / productModel.totalInvestAmount
            val tt = Math.ceil(investPercentDouble)
            if (tt == 100.0 && productModel.remainAmount > 0.001) {
            }
            investPercent = tt.toInt()
            // Each load replaces the handler that onCountChange posts to.
            mTimerHandler = MyHandler(this@TengxinbaoProductDetailActivity)

            // Continues from the current countdown if it is below the new target; otherwise the
            // animation restarts from startCountdown.
            startTimer()
            mDataBinding!!.setPresenter(mModelAdapter)
            (findViewById<TextView>(R.id.tv_product_details_rate))!!.let { tv_rate ->
                tv_rate.text = it.rateDescription
            }
            // Only the status "SUCCESS" shows the repayment plan entry and its divider and sets
            // its click listener again. Any other value, null included, hides both.
            if ("SUCCESS" == it.loanRequestStatus) {
                findViewById<TextView>(R.id.act_product_details_plan_payback)!!.let { tv_payback ->
                    tv_payback.visibility = (View.VISIBLE)
                    tv_payback.setOnClickListener(this@TengxinbaoProductDetailActivity)
                }
                findViewById<View>(R.id.act_product_details_plan_payback_line)?.visibility = (View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.act_product_details_plan_payback)!!.visibility = View.GONE
                findViewById<View>(R.id.act_product_details_plan_payback_line)?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(it.availableCouponDesc)) {
                // The stub is inflated only on the first load that has a coupon description, and
                // the TextView is then left INVISIBLE. Without a description, iv_hong_bao is
                // hidden instead.
                if (null == mDJQHintTxt) mDJQHintTxt = mDJQHint!!.inflate().findViewById<View>(R.id.viewstub_product_details_djq_hint) as TextView
                mDJQHintTxt?.visibility = View.INVISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_hong_bao)!!.visibility = View.GONE
            }
            (findViewById<Button>(R.id.act_product_details_pay)).let { b ->
                b.isEnabled = it.productCanBuy

                // The button stays enabled or disabled per productCanBuy, whatever colour the
                // status picks below.
                b.text = it.buttonDesc

                // "INVESTING" maps to orange_2 and "AVAILABLE" to orange_7; any other status, null
                // included, gets grey.
                if (it.productShowStatus == "INVESTING") {
                    b.setBackgroundColor(ContextCompat.getColor(this@TengxinbaoProductDetailActivity, R.color.orange_2))
                } else if (it.productShowStatus == "AVAILABLE") {
                    b.setBackgroundColor(ContextCompat.getColor(this@TengxinbaoProductDetailActivity, R.color.orange_7))
                } else {
                    b.setBackgroundColor(ContextCompat.getColor(this@TengxinbaoProductDetailActivity, R.color.grey))
                }
            }

            // A null safetyGuaranteeContent sets null text on all six guarantee views, so they
            // show empty.
            findViewById<TextView>(R.id.safety_guarantee_bank_tv).text = it.safetyGuaranteeContent?.bankDepositTitle
            findViewById<TextView>(R.id.safety_guarantee_security_tv).text = it.safetyGuaranteeContent?.riskControlGuaranteeTitle
            findViewById<TextView>(R.id.safety_guarantee_depository_tv).text = it.safetyGuaranteeContent?.dataSecurityTitle
            findViewById<TextView>(R.id.safety_guarantee_bank_tv_two).text = it.safetyGuaranteeContent?.bankDepositDesc
            findViewById<TextView>(R.id.safety_guarantee_security_tv_two).text = it.safetyGuaranteeContent?.riskControlGuaranteeDesc
            findViewById<TextView>(R.id.safety_guarantee_depository_tv_two).text = it.safetyGuaranteeContent?.dataSecurityDesc

            // The four description blocks read indexes 0 to 3. A null list, a null entry or a
            // missing index leaves that block's text empty.
            findViewById<TextView>(R.id.act_product_details_desc)!!.text = it.loanRequestDescList?.getOrNull(0)?.title
            findViewById<TextView>(R.id.act_product_details_desc2)!!.text = it.loanRequestDescList?.getOrNull(0)?.desc

            findViewById<TextView>(R.id.act_product_details_back_desc).text = it.loanRequestDescList?.getOrNull(1)?.title
            findViewById<TextView>(R.id.act_product_details_back_desc2).text = it.loanRequestDescList?.getOrNull(1)?.desc

            findViewById<TextView>(R.id.act_product_details_Interest_desc).text = it.loanRequestDescList?.getOrNull(2)?.title
            findViewById<TextView>(R.id.act_product_details_Interest_desc2).text = it.loanRequestDescList?.getOrNull(2)?.desc

            findViewById<TextView>(R.id.act_product_details_start_up_desc).text = it.loanRequestDescList?.getOrNull(3)?.title
            findViewById<TextView>(R.id.act_product_details_start_up_desc2).text = it.loanRequestDescList?.getOrNull(3)?.desc

            // The same remark feeds the rate description dialog opened from iv_rate_desc.
            findViewById<TextView>(R.id.tv_product_details_tiered_msg).text = it.rateDescriptionRemark

        }

    }

    override fun showJsonError(jsonModel: TengxinbaoJsonBodyModel) {

    }

    override fun showJsonResult(jsonModel: TengxinbaoJsonBodyModel) {

    }

    /**
     * Passing null only detaches the listener. A non-null listener receives the current countdown
     * at once, so it starts from the present value.
     */
    private fun setCountListener(listener: MyApplication.OnCountChangeListener?) {
        onCountChangeListener = listener
        if (null != listener) listener.onCountChange(countdown)
    }

    /**
     * Returns a new presenter on each call.
     */
    override fun createPresenter(): TengxinbaoProductPresenter = TengxinbaoProductPresenter()

    /**
     * Returns this activity typed as BaseActivity.
     */
    fun getContext(): BaseActivity = this
}
