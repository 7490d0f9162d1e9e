/*
 * Shows the user's ShengXiBao holdings, refetching them on every resume and on pull-to-refresh
 * through one Volley post whose success stores the body in model, planDetails and productList and
 * binds a fresh product adapter. visibilityInfo then renders the figures, masks them when the
 * stored eye preference is false, and puts the transfer-in button into either a countdown state or
 * its normal clickable state. The eye checkbox and visibilityInfo share that preference key. Taps
 * on views registered with this activity as listener arrive in onViewClick.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.adapter.ShengXiBaoProductAdapter
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoInfoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoInfoJsonModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.FullyLinearLayoutManager
import java.math.BigDecimal

class ShengXiBaoActivity : BaseSecondActivity() {

    private var amountView: TextView? = null

    private var yesterdayYieldView: TextView? = null

    private var historyYieldView: TextView? = null

    private var yieldInWanfenView: TextView? = null

    private var incomeMsgView: TextView? = null

    private var transferOutView: TextView? = null

    private var transferInView: TextView? = null

    private var scrollLayout: SmartRefreshLayout? = null

    /**
     * Stays null until the first successful response; the transfer-in and help taps do nothing
     * while it is null.
     */
    private var model: ShengXiBaoInfoJsonModel? = null
    private var moreIncomeLayout: LinearLayout? = null
    private var cbEyes: CheckBox? = null

    /**
     * Both lists are replaced as a whole on each successful response rather than merged.
     */
    private var planDetails: ArrayList<PlanDetailsModel> = arrayListOf()

    private var productList = ArrayList<ProductNewModel>()


    private val hiddenText = "* * * *"
    /**
     * A stored true means the real figures are shown; a missing key also counts as true.
     */
    private val showStateKey = "shengxibao_show_state"
    private val showGuideKey = "show_shengxibao_guide"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shengxibao)
    }

    override fun findViews() {
        super.findViews()
        amountView = findViewById<TextView>(R.id.act_shengxibao_amount)
        yesterdayYieldView = findViewById<TextView>(R.id.act_shengxibao_yesterday_yield)
        historyYieldView = findViewById<TextView>(R.id.act_shengxibao_history_yield)
        yieldInWanfenView = findViewById<TextView>(R.id.act_shengxibao_yield_in_wanfen)
        scrollLayout = findViewById<SmartRefreshLayout>(R.id.scroll)
        transferOutView = findViewById<TextView>(R.id.act_shengxibao_transfer_out)
        transferInView = findViewById<TextView>(R.id.act_shengxibao_transfer_in)
        incomeMsgView = findViewById<TextView>(R.id.tv_income_msg)
        cbEyes = findViewById(R.id.cb_eyes)
        moreIncomeLayout = findViewById(R.id.ll_more_income)
    }

    override fun initViews() {
        super.initViews()
        // The loading dialog shows until the first response, which closes it; success then shows
        // the content and failure the error view.
        showLoading()
        scrollLayout?.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                getFundInfo()
            }
        })
        scrollLayout?.setEnableLoadMore(false)
        transferOutView!!.setOnClickListener(this)
        moreIncomeLayout!!.setOnClickListener(this)
        transferInView!!.setOnClickListener(this)
        findViewById<View>(R.id.act_shengxibao_yesterday_yield_area).setOnClickListener(this)
        // The checkbox is restored before its listener is attached, so restoring it does not write
        // the preference back or trigger a re-render.
        cbEyes!!.isChecked = PreferenceHelper.getInstance(this).getBoolean(showStateKey, true)
        cbEyes!!.setOnCheckedChangeListener(ShengXiBaoCheckedListener(this))

        // The layout manager is set once here, while a new adapter is attached on every response.
        var rv_product = findViewById<RecyclerView>(R.id.rv_product)
        rv_product.layoutManager = FullyLinearLayoutManager(this)

    }

    /**
     * The preference is written synchronously before visibilityInfo runs, because visibilityInfo
     * reads the flag back from preferences rather than from the checkbox.
     */
    fun handleCheckedChanged(buttonView: CompoundButton, b: Boolean) {
        PreferenceHelper.getInstance(this).putBooleanSync(showStateKey, b)
        visibilityInfo()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume means the figures update after returning from the pay or
        // transfer screens.
        getFundInfo()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val title = getString(R.string.common_sheng_xi_bao)
        setStatusBarColor(ContextCompat.getColor(this, R.color.orange_7))
        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
                .setTitleBarBackground(R.color.orange_7)
                .setTitleTextColor(Color.WHITE)
                .setTitleText(title)
                .setRightImage(R.mipmap.icon_question, this)
                .setRightTextView("明细",
                        object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The right-hand text button opens the list screen whether or not
                                // data has loaded.
                                ShengXiBaoListActivity.start(this@ShengXiBaoActivity)
                            }
                        }, -1, 1, false)
    }


    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Views are matched by id; moreIncomeLayout uses a safe call, so a null layout never
        // matches.
        if (v.id == transferOutView!!.id) {
            ShengXiBaoTransferOutActivity.start(this, ShengXiBaoTransferOutActivity.outKey)
        } else if (v.id == transferInView!!.id) {
            if (null != model) {
                // Passes the loaded product id with the "PLAN_REQUEST" type to the payment screen.
                PayActivity.start(this, model!!.productId, "PLAN_REQUEST", null)
            }
        } else if (v.id == rightImageView!!.id) {
            if (null != model) {
                // Opens the configured user service address, but only once the info has loaded.
                SchemeUtils.parseSchemeOrUrl(this, ConfigModelManager.getInstance().userServiceUrl)
            }
        } else if (v.id == moreIncomeLayout?.id) {
            startActivity(DepositIntentFactory.moreIncomeIntent(this))
        }
    }

    private fun getFundInfo() {
        // Posts to the router address built from an empty path, with the parameters from
        // apiManager.
        VolleyUtils.postRequest(TAG, ShengXiBaoInfoJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.shengXiBaoInfoParams(),
                object : ObjectCallback<ShengXiBaoInfoJsonBodyModel>() {
                    // The parameter named model shadows the field, so the field keeps any earlier
                    // data while the error view is shown.
                    override fun onError(model: ShengXiBaoInfoJsonBodyModel?) {
                        scrollLayout?.finishRefresh()
                        hideLoading()
                        getErrorView()
                    }

                    override fun onSuccess(response: ShengXiBaoInfoJsonBodyModel) {
                        scrollLayout?.finishRefresh()
                        hideLoading()
                        getContentView()
                        // model must be set before visibilityInfo below, since that call reads it
                        // for every figure and the button state.
                        model = response.body
                        productList = response.body.indexProducts
                        planDetails = model!!.planDetails
                        var rv_product = findViewById<RecyclerView>(R.id.rv_product)
                        // A new adapter over the just-received product list is attached each time.
                        rv_product.adapter = ShengXiBaoProductAdapter(
                                this@ShengXiBaoActivity,
                                productList,
                                R.layout.item_shengxibao_product)

                        visibilityInfo()
                    }

                })
    }

    /**
     * 是否有计划的起投金额不高于可转入金额
     */
    fun checkMoreIncome(): Boolean {
        // Returns true at the first plan whose minimum investment is at or below canTurnAmount;
        // for example, with 500 available and minimums 1000 then 200, it returns true at the
        // second plan. An empty list returns false without reading model, which is null before the
        // first load.
        planDetails.forEachIndexed { _, data ->
            if (model!!.canTurnAmount >= data.minInvestAmount) {
                return true
            }
        }
        return false
    }

    /**
     * 显示隐藏信息
     */
    fun visibilityInfo() {
        // setAmountInfo writes the real values first; when the flag is false, three fields are
        // then overwritten with the mask, while the history yield stays visible.
        var isHidden = PreferenceHelper.getInstance(this).getBoolean(showStateKey, true)
        setAmountInfo(model)
        if (!isHidden) {
            amountView!!.text = "总金额${hiddenText}元"
            yesterdayYieldView!!.text = "$hiddenText"
            yieldInWanfenView!!.text = "$hiddenText"
        }
        checkMoreIncome()
        if (!TextUtils.isEmpty(model?.title)) {
            title = model!!.title
        }
        // The countdown state applies only when the timer result says show and the remaining
        // amount is zero or less, with a null amount counted as zero.
        if (null != model?.countdownTimerResult && model?.countdownTimerResult?.show == true) {
            // For example, a remaining amount of 0 with show true gives the lighter orange_2
            // button with date and countdown text and no click listener.
            if ((model?.remainInvestAmount ?: BigDecimal.ZERO) <= BigDecimal.ZERO) {
                // A missing nextTime is formatted as 0.
                val timeStr = AppFormatUtils.formatDate(model?.countdownTimerResult?.nextTime ?: 0)
                val countDownDescription = AppFormatUtils.formatTime(model?.countdownTimerResult?.nextTime
                        ?: 0, false, false)
                val transferInButton = findViewById<TextView>(R.id.act_shengxibao_transfer_in)
                transferInButton.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_2))
                // With an empty formatted date, only the countdown description is shown.
                if (TextUtils.isEmpty(timeStr)) {
                    transferInButton.text = countDownDescription
                } else {
                    transferInButton.text = "$timeStr $countDownDescription"
                }
                transferInButton.setOnClickListener(null)
                // The early return skips the reset below, so the button stays disabled until a
                // later render leaves this state.
                return
            }
        }
        // Resets the button's text and colour after an earlier countdown state. The click listener
        // removed in that state is set again here.
        val transferInButton = findViewById<TextView>(R.id.act_shengxibao_transfer_in)
        transferInButton.setOnClickListener(this)
        transferInButton.text = "转入"
        transferInButton.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_7))
    }

    private fun setAmountInfo(data: ShengXiBaoInfoJsonModel?) {
        if (null != data) {
            if (data?.holdingPrincipal != null) {
                amountView!!.text = "总金额" + AppFormatUtils.formatNumber(data.holdingPrincipal) + "元"
            }
            // compareTo is used so that values differing only in scale, such as 0.00 and 0, count
            // as zero; when both principal and yesterday's profit are zero, a placeholder replaces
            // the yield and the income message is hidden.
            if (data.holdingPrincipal.compareTo(BigDecimal("0")) == 0
                    && data.yesterdayProfit.compareTo(BigDecimal("0")) == 0) {
                yesterdayYieldView!!.text = "暂无收益"
                incomeMsgView!!.visibility = View.GONE

            } else {
                yesterdayYieldView!!.text = AppFormatUtils.formatNumber(data.yesterdayProfit)
                incomeMsgView!!.visibility = View.VISIBLE
            }
            yieldInWanfenView!!.text = AppFormatUtils.formatNumber(data.allProfit)
            // The rate is scaled to a percentage before formatting, so 0.0425 shows as 4.25.
            historyYieldView!!.text = AppFormatUtils.formatNumber(data.rate.multiply(BigDecimal(100)))
            // The title bar text comes from the data here; visibilityInfo also sets the activity
            // title, but only when the title is non-empty.
            setTitleText(data?.title)
        }
    }

}
