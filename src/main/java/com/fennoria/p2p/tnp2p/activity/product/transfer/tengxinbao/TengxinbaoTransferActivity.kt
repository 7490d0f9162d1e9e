/*
 * Builds the detail screen for one transfer product. It reads the product id and name from the
 * launching intent, asks the presenter to load the product, and fills every view when the
 * presenter calls back into showProductDetail. Taps go through onViewClick. Most targets send a
 * logged-out user to LoginBeforeActivity; otherwise they open a URL from the model through
 * SchemeUtils or start another activity. mModel holds the last loaded product and is read by the
 * click handlers, the rate dialog and the countdown. A single CountDownTimer counts down to the
 * product's expiry, measured against server time, and unregisterReceivers cancels it.
 */
package com.fennoria.p2p.tnp2p.activity.product.transfer.tengxinbao

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.RequiresApi
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import com.rey.material.widget.Button
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract
import com.fennoria.p2p.tnp2p.activity.product.transfer.PlanPaybackActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.transfer.TengxinbaoTransferJsonbodyModel
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.RateDescDialog
import com.app.util.StringUtils

class TengxinbaoTransferActivity : BaseProductActivity<TengxinbaoTransferProductPresenter, TransferDetailsModel, TengxinbaoTransferJsonbodyModel>(), ProductContract.ProductDetailView<TransferDetailsModel, TengxinbaoTransferJsonbodyModel> {

    /**
     * Null until the first showProductDetail call, so handlers that run before then fall back to 0
     * or an empty string.
     */
    private var mModel: TransferDetailsModel? = null
    /**
     * Comes from the INTENT_PRODUCT_ID extra, defaulting to 0. It is reused for pull-to-refresh
     * reloads, the question page query and the PlanPaybackActivity extra.
     */
    private var mProductId: Long = 0L
    private var mProductName: String? = null
    /**
     * At most one live timer: initCountdown cancels the previous one before replacing it, and
     * unregisterReceivers cancels and clears it.
     */
    private var mCountdownTimer: CountDownTimer? = null
    private var ll_head: ConstraintLayout? = null

    private val TAG = TengxinbaoTransferActivity::class.java.simpleName
    /**
     * Filled the first time a hint is shown and reused afterwards, because a ViewStub can be
     * inflated only once.
     */
    private var mDJQHintTxt: TextView? = null

    /**
     * When the intent supplied a name, it goes into the placeholder of the common_transfer_suffix
     * format string. showProductDetail later overwrites the title with the loaded productName if
     * that is non-empty.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.umeng_fb_white))
        if (!TextUtils.isEmpty(mProductName)) {
            val string = getString(R.string.common_transfer_suffix)
            title = String.format(string, mProductName)
        }
    }

    /**
     * Delegates to the base class; the countdown callbacks use it to decide whether views may
     * still be touched.
     */
    override fun isRefreshing(): Boolean {
        return super.isRefreshing()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tengxinbao_transfer)
    }


    /**
     * The base handler runs first, then the view id selects the action. Ids with no branch here do
     * nothing in this method.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.act_product_details_pay -> {
                val isLogin = UserModelManager.getInstance().isLogin
                if (!isLogin) {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                } else {
                    // Before the model has loaded, the pay screen receives id 0 and a null model.
                    PayActivity.start(this, mModel?.id ?: 0L, "TRANSFER_REQUEST", mModel)
                }
            }
            R.id.act_product_details_xieyi -> {
                val xieyi = mModel?.htmlContractUrlPartner ?: ""
                SchemeUtils.parseSchemeOrUrl(this, xieyi)
            }
            R.id.act_product_details_question -> {
                // A secondaryType of exactly "HOUSE_REQUEST" picks the house question page; null
                // or any other value picks the general page. For example, id 42 with
                // "HOUSE_REQUEST" opens the H5 URL for /transferProduct/question-house.html with
                // ?id=42&productType= set to whatever presenter.mapSecondaryType returns.
                var requestType = if (mModel?.secondaryType?.equals("HOUSE_REQUEST") == true) "/transferProduct/question-house.html" else "/transferProduct/question.html"
                SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url(requestType) + "?id=$mProductId&productType=${presenter.mapSecondaryType(mModel?.secondaryType)}")
            }
            R.id.act_product_transfer_FAQ -> {
                val FAQ = mModel?.commonProblemUrl ?: ""
                SchemeUtils.parseSchemeOrUrl(this, FAQ)
            }
            R.id.act_product_details -> {
                val isLogin = UserModelManager.getInstance().isLogin
                if (!isLogin) {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                } else {
                    val url = mModel?.projectIntroductionUrl ?: ""
                    SchemeUtils.parseSchemeOrUrl(this, url)
                }
            }
            R.id.act_product_details_invest_record -> {
                val isLogin = UserModelManager.getInstance().isLogin
                if (!isLogin) {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                } else {
                    val intent = Intent(this, PlanPaybackActivity::class.java)
                    intent.putExtra("INTENT_PRODUCT_ID", mProductId)
                    startActivity(intent)
                }
            }
            R.id.tv_jiekuan -> {
                val isLogin = UserModelManager.getInstance().isLogin
                if (!isLogin) {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                } else {
                    val loaneeInfo = mModel?.loaneeInfoUrl ?: ""
                    SchemeUtils.parseSchemeOrUrl(this, loaneeInfo)
                }
            }
        }
    }


    /**
     * Stops the timer so no tick or finish callback runs after the receivers are torn down;
     * clearing the field lets a later initCountdown start fresh.
     */
    override fun unregisterReceivers() {
        super.unregisterReceivers()
        if (mCountdownTimer != null) {
            mCountdownTimer!!.cancel()
            mCountdownTimer = null
        }
    }

    /**
     * Registers this activity as the click listener. Only act_product_details and tv_more are
     * reached through safe calls; the other lookups assume the view exists in the layout.
     */
    override fun findViews() {
        super.findViews()
        findViewById<TextView>(R.id.act_product_details)?.setOnClickListener(this)
        findViewById<TextView>(R.id.act_product_details_invest_record).setOnClickListener(this)
        findViewById<Button>(R.id.act_product_details_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.act_product_transfer_FAQ).setOnClickListener(this)
        findViewById<TextView>(R.id.act_product_details_question).setOnClickListener(this)
        findViewById<View>(R.id.act_product_transfer_anquan).setOnClickListener(this)
        ll_head = findView<ConstraintLayout>(R.id.Cons_head)
        findViewById<TextView>(R.id.tv_more)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_jiekuan).setOnClickListener(this)
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initViews() {
        super.initViews()
        getRefreshLayout().setOnRefreshListener(object : SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(it: SwipyRefreshLayoutDirection) {
                presenter.loadAutoTool(mProductId)
            }
        })
        findViewById<View>(R.id.iv_rate_desc).setOnClickListener {
            // The dialog reads rateDescriptionRemark at tap time, so it shows an empty text until
            // the product has loaded.
            val dialog = RateDescDialog(this, R.style.custom_dialog_madou)
            dialog.setContent(mModel?.rateDescriptionRemark ?: "")
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
        // 根据是否隐藏投资按钮来显示和隐藏底部投资按钮栏
        if (intent.getBooleanExtra("INTENT_PRODUCT_IS_HID_PAY", false)) {
            var view = findViewById<ViewGroup>(R.id.cl_bottom)
            view.visibility = View.GONE
        } else {
            var view = findViewById<ViewGroup>(R.id.cl_bottom)
            view.visibility = View.VISIBLE
        }
    }

    override fun createPresenter(): TengxinbaoTransferProductPresenter {
        return TengxinbaoTransferProductPresenter()
    }


    /**
     * The countdown length is endTime minus the server time, with one tick per second. For
     * example, endTime 10,000,000 and server time 6,338,000 give 3,662,000 ms. If the length is
     * not positive, CountDownTimer goes straight to onFinish.
     */
    fun initCountdown(endTime: Long) {
        if (mCountdownTimer != null) {
            mCountdownTimer!!.cancel()
        }
        mCountdownTimer = object : CountDownTimer(endTime - ConfigModelManager.getInstance().serverTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can arrive after the screen has been torn down; isRefreshing(), false once
                // the activity is finishing, guards against touching views that are no longer
                // usable.
                if (!isRefreshing()) return
                // Splits the remaining ms into hours, minutes and seconds. Hours are not capped at
                // 24, so 3,662,000 ms gives h=1, m=1, s=2, while 100 hours would print as "100".
                val h = millisUntilFinished / (1000 * 60 * 60)
                val m = millisUntilFinished % (1000 * 60 * 60) / (1000 * 60)
                val s = millisUntilFinished % (1000 * 60) / 1000

                val dowmTime = findViewById<TextView>(R.id.act_product_enterprise_details_countdown)
                if (dowmTime != null) {
                    val string = getString(R.string.common_subscribe_countdown)
                    // Zero-pads single digits only, giving "01:01:02" for the example above; the
                    // result fills the common_subscribe_countdown format string.
                    val hh = if (h < 10) "0$h" else h.toString()
                    val mm = if (m < 10) "0$m" else m.toString()
                    val ss = if (s < 10) "0$s" else s.toString()
                    dowmTime.text = String.format(string, "$hh:$mm:$ss")
                }
            }

            // When time runs out, the pay button shows the model's status text and is disabled,
            // and the countdown view is hidden; this mirrors the TRANSFERRED branch in
            // showProductDetail.
            override fun onFinish() {
                if (isRefreshing()) {
                    val time = findViewById<Button>(R.id.act_product_details_pay)
                    time?.text = mModel?.statusCn ?: ""
                    val pay = findViewById<Button>(R.id.act_product_details_pay)
                    pay?.isEnabled = false
                    val dowmTime = findViewById<TextView>(R.id.act_product_enterprise_details_countdown)
                    dowmTime?.visibility = View.GONE
                }
                cancel()
            }
        }.start()
    }

    /**
     * The extras must be read before loadAutoTool, since the request uses mProductId; the
     * presenter answers through showProductDetail.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mProductId = intent.getLongExtra("INTENT_PRODUCT_ID", 0L)
        mProductName = intent.getStringExtra("INTENT_PRODUCT_NAME")
        presenter.loadAutoTool(mProductId)
    }

    /**
     * Stores the model first, because the animator listener and the countdown read mModel later.
     * It then fills the title, rate, term, value, hint, pay state, descriptions and safety texts.
     */
    override fun showProductDetail(productModel: TransferDetailsModel) {
        this.mModel = productModel
        if (!TextUtils.isEmpty(mModel?.productName)) {
            title = mModel?.productName
        }
        if (mModel != null) {
            // Animates the displayed rate from 0 to rate × 100 over one second. With rate 0.085,
            // the halfway frame shows formatNumber(4.25) + "%", and the "%" is drawn at 0.66 of
            // the normal size.
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = 1000
            valueAnimator.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                val shouyilv = AppFormatUtils.formatNumber(mModel!!.rate * value * 100) + "%"
                val rate = findViewById<TextView>(R.id.act_product_details_shouYiLv)
                if (rate != null) {
                    rate.text = StringUtils.relativeSizeSpan(shouyilv, shouyilv.indexOf("%"), shouyilv.indexOf("%") + 1, 0.66f)
                }
            }
            valueAnimator.start()
            findViewById<TextView>(R.id.tv_product_details_rate)?.text = mModel?.rateDescription
            // header
            findViewById<TextView>(R.id.act_product_transfer_period)?.text = getString(R.string.common_period_last)
            // Only a period of "month" uses the month format; any other value, null included, uses
            // the day format with the same term.
            val formatPeriod: String = if (mModel?.period == "month") {
                val string = getString(R.string.common_term_month)
                String.format(string, mModel?.term)
            } else {
                val string = getString(R.string.common_term_day)
                String.format(string, mModel?.term)
            }
            findViewById<TextView>(R.id.act_product_details_term)?.text = formatPeriod
            findViewById<TextView>(R.id.act_product_details_remainAmount_type)?.text = "项目价值"
            val remainAmount = findViewById<TextView>(R.id.act_product_details_remainAmount)
            remainAmount?.text = "${AppFormatUtils.formatNumber(mModel?.transferPrice)}元"

            // A non-empty managementFundHintInfo inflates the stub on first use and shows the
            // text. Otherwise the stub is left alone and only the iv_hong_bao image is hidden.
            if (!TextUtils.isEmpty(mModel?.managementFundHintInfo)) {
                if (mDJQHintTxt == null) {
                    val stub = findViewById<ViewStub>(R.id.act_product_details_djq_hint)
                    val view = stub?.inflate()
                    mDJQHintTxt = view?.findViewById<View>(R.id.viewstub_product_details_djq_hint) as TextView
                }
                mDJQHintTxt?.text = mModel?.managementFundHintInfo
                mDJQHintTxt?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_hong_bao)?.visibility = View.GONE
            }

            // A TRANSFERRED product shows its status on a disabled pay button with no countdown.
            // Any other status re-enables the button, which matters when a refresh follows an
            // earlier disabled state.
            if (mModel?.status == "TRANSFERRED") {
                findViewById<Button>(R.id.act_product_details_pay)?.text = mModel?.statusCn
                findViewById<Button>(R.id.act_product_details_pay)?.isEnabled = false
                findViewById<TextView>(R.id.act_product_enterprise_details_countdown)?.visibility = View.GONE
            } else {
                findViewById<Button>(R.id.act_product_details_pay)?.isEnabled = true
                findViewById<Button>(R.id.act_product_details_pay)?.text = "立即投资"
                // A countdown starts only for a positive expiredDate; a missing or zero value
                // hides the countdown view.
                if ((mModel?.expiredDate ?: 0L) > 0L) {
                    findViewById<TextView>(R.id.act_product_enterprise_details_countdown)?.visibility = View.VISIBLE
                    initCountdown(mModel?.expiredDate ?: 0L)
                } else {
                    findViewById<TextView>(R.id.act_product_enterprise_details_countdown)?.visibility = View.GONE
                }
            }
            // 底部描述
            findViewById<TextView>(R.id.act_product_transfer_desc).text = mModel?.transferRequestDescList?.get(0)?.title
            // Reads titles and descriptions from indices 0, 1 and 2 of transferRequestDescList, so
            // it expects at least three entries whenever the list is non-null.
            findViewById<TextView>(R.id.act_product_transfer_desc2).text = mModel?.transferRequestDescList?.get(0)?.desc
            findViewById<TextView>(R.id.act_product_transfer_back_desc).text = mModel?.transferRequestDescList?.get(1)?.title
            findViewById<TextView>(R.id.act_product_transfer_back_desc2).text = mModel?.transferRequestDescList?.get(1)?.desc
            findViewById<TextView>(R.id.act_product_transfer_start_up_desc).text = mModel?.transferRequestDescList?.get(2)?.title
            findViewById<TextView>(R.id.act_product_transfer_start_up_desc2).text = mModel?.transferRequestDescList?.get(2)?.desc
            //阶梯利率提示
            findViewById<TextView>(R.id.tv_product_details_tiered_msg).text = mModel?.rateDescriptionRemark
            // 安全保障
            findViewById<TextView>(R.id.safety_guarantee_bank_tv).text = mModel?.safetyGuaranteeContent?.bankDepositTitle
            // A null safetyGuaranteeContent leaves all six safety texts empty rather than failing.
            findViewById<TextView>(R.id.safety_guarantee_security_tv).text = mModel?.safetyGuaranteeContent?.riskControlGuaranteeTitle
            findViewById<TextView>(R.id.safety_guarantee_depository_tv).text = mModel?.safetyGuaranteeContent?.dataSecurityTitle

            findViewById<TextView>(R.id.safety_guarantee_bank_tv_two).text = mModel?.safetyGuaranteeContent?.bankDepositDesc
            findViewById<TextView>(R.id.safety_guarantee_security_tv_two).text = mModel?.safetyGuaranteeContent?.riskControlGuaranteeDesc
            findViewById<TextView>(R.id.safety_guarantee_depository_tv_two).text = mModel?.safetyGuaranteeContent?.dataSecurityDesc
        }
    }

    /**
     * Required by ProductDetailView; a JSON error result is ignored on this screen.
     */
    override fun showJsonError(jsonModel: TengxinbaoTransferJsonbodyModel) {

    }

    /**
     * Required by ProductDetailView; a JSON body result changes nothing on this screen.
     */
    override fun showJsonResult(jsonModel: TengxinbaoTransferJsonbodyModel) {

    }

    /**
     * Returns this activity typed as BaseActivity.
     */
    fun getContext(): BaseActivity {
        return this
    }
}
