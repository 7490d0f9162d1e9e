/*
 * Shows the details of one investment product and lets the user buy it, share it or open related
 * pages. initData takes the product from the launching intent, or builds a stub from an id and a
 * plan type. onPostResume then decides whether the product may be bought and asks the presenter to
 * reload it. The presenter hands the loaded model to showProductDetail, which fills the rate,
 * term, amounts, pay button and description rows. Buying needs both the mCanBuyNew flag and a
 * positive remaining amount. The scale bar sets an amount, and computeProspectiveEarnings turns it
 * into expected earnings.
 */
package com.fennoria.p2p.tnp2p.activity.product.youdingcun

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.app.util.StringUtils
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.rey.material.widget.Button
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.InvestmentHistoryActivity
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.ProductScopeActivity
import com.fennoria.p2p.tnp2p.activity.YLSIncomeShowActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.activity.product.base.BaseProductActivity
import com.fennoria.p2p.tnp2p.activity.product.base.ProductContract
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.CanBuyNewInvestJsonBodyModel
import com.fennoria.p2p.tnp2p.model.InvestPeriodDescModel
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.MnScaleBar
import com.fennoria.p2p.tnp2p.view.RateDescDialog
import com.fennoria.p2p.tnp2p.view.SharePopup
import com.fennoria.p2p.tnp2p.view.VIPLevelProgressBar

/**
 * Detail view for YoudingcunProductPresenter. showProductDetail is the callback that receives a
 * loaded product; showJsonError and showJsonResult are left empty, so those presenter callbacks
 * have no effect on screen.
 */
class ProductDetailsActivity : BaseProductActivity<YoudingcunProductPresenter, ProductModel, PlanDetailJsonBodyModel>()
        , ProductContract.ProductDetailView<ProductModel, PlanDetailJsonBodyModel> {

    /**
     * Set to the model's planType in showProductDetail; stays empty until details have arrived.
     */
    var mPeojectName: String = ""
    private var mRate: TextView? = null
    private var mRemainAmount: TextView? = null
    private var mRemainAmountType: TextView? = null
    private var mTerm: TextView? = null
    private var mShouYiLv: TextView? = null//收益率描述
    private var mQuestion1: TextView? = null

    private var tvPlanBackDesc: TextView? = null
    private var tvPlanBackDesc2: TextView? = null
    private var tvPlanInvestDesc: TextView? = null
    private var tvPlanInvestDesc2: TextView? = null
    private var tvExpectyields: TextView? = null
    private var tvPayExpectyields: TextView? = null

    private var inputMoney: TextView? = null

    private var mPayBtn: Button? = null
    private var mScroll: SwipyRefreshLayout? = null

    /**
     * Starts as the intent's parcel or a stub built in initData, and each showProductDetail
     * replaces it wholesale. Handlers either return early or fall back to id 0 when it is null.
     */
    private var mModel: ProductModel? = null

    private var rlProductDetailsEnd: RelativeLayout? = null
    private var clCalculator: ConstraintLayout? = null//产品收益计算器
    private var rlYst: RelativeLayout? = null

    private var view: SharePopup? = null
    private var mTemp2: View? = null
    private var line: View? = null

    private var mTopLeft: View? = null
    /**
     * Eligibility flag read only through canBuyNow. onPostResume sets it; for logged-in new-user
     * products it stays false until the server check answers.
     */
    private var mCanBuyNew = false

    private var mIncreaseInterestTV: TextView? = null
    private var tvRemainAmount: TextView? = null
    private var progressBar: VIPLevelProgressBar? = null
    private var mProductName: String? = null//产品的名字
    private var scrollView: ScrollView? = null
    /**
     * Optional text from the INTENT_CLOCK_TIME extra; it is shown on a disabled pay button when
     * the product is neither buyable nor counting down.
     */
    private var strClockTime: String? = null
    private var lockTitle: TextView? = null//锁定期
    private var kajuan: TextView? = null//卡券提示
    /**
     * idKey and planTypeKey are shared by start() and initData, so writer and reader agree on the
     * extra names. canBuyTag labels the eligibility request so that a repeated request can cancel
     * the pending one.
     */
    companion object {
        private var idKey = "ID"
        private var planTypeKey = "PLAN_TYPE"
        private var canBuyTag = "TAG_CAN_BUY"

        fun idExtraKey(): String {
            return idKey
        }

        fun planTypeExtraKey(): String {
            return planTypeKey
        }

        /**
         * Sends only an id and a plan type, never INTENT_DATA, so initData has to build a stub
         * model that the presenter later fills in.
         */
        fun start(context: Context, id: Long, planType: String) {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            intent.putExtra(idExtraKey(), id)
            intent.putExtra(planTypeExtraKey(), planType)
            context.startActivity(intent)
        }
    }

    /**
     * Both conditions must hold; a null remaining amount counts as 0. For example, with mCanBuyNew
     * true and remainAmount 0.0 the result is false, and the pay button shares instead of buying.
     */
    private fun canBuyNow() = mCanBuyNew && (mModel?.remainAmount ?: 0.0) > 0

    private var mProjectIntroduce: TextView? = null//项目介绍
    private var mProjectScope: TextView? = null//投资项目范围
    private var mInvestmentRecords: TextView? = null//投资记录
    private var mCommonProblem: TextView? = null//常见问题

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.umeng_fb_white))//改变状态栏颜色
        setTitleText(mProductName)
        showTitlebar()//控制标题下面的linarLayout 的隐藏和现实
    }

    /**
     * Runs on every return to the foreground, so eligibility and details are refreshed after the
     * pay or login screens close. New-user products for logged-in users first block buying, then
     * reload through getCanBuyNewuserInvest, which calls loadAutoTool whether the request succeeds
     * or fails. All other cases allow buying and reload directly.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (mModel == null) {
            return
        }
        if (UserModelManager.getInstance().isLogin && mModel?.getSecondaryType() == "NEW_USER_INVEST") {
            //新手计划才走这里
            mCanBuyNew = false//是否可以购买新手专享
            getCanBuyNewuserInvest()
        } else {
            mCanBuyNew = true//是否可以购买新手专享
            presenter.loadAutoTool(mModel?.id ?: 0L)
        }
    }

    /**
     * Dispatches on the clicked view's id; each branch stands alone, and the first matching id
     * wins.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id
        if (id == mPayBtn?.id) { //购买产品
            if (!UserModelManager.getInstance().isLogin) {
                startActivity(Intent(this, LoginBeforeActivity::class.java))
            } else {
                // When the product can't be bought, the same button opens the share popup instead
                // of the pay screen.
                if (canBuyNow()) {
                    val bundle = Bundle()
                    // For YXT plans no amount is passed, so the pay screen starts without one;
                    // every other plan carries the calculator's amount text as a prefilled value.
                    if ("YXT" != (mModel as ProductModel).planType) {
                        bundle.putString(PayActivity.getMoneyKey(), inputMoney?.text?.toString())
                    }
                    PayActivity.start(this, mModel?.id ?: 0L, mModel?.type ?: "", mModel, bundle)
                } else {
                    share()
                }
            }
        } else if (id == 2131361975) { //投资历史
            // The history screen receives the type as INTENT_DATA, so without a model or a type
            // the click does nothing.
            if (mModel == null || mModel!!.type == null) {
                return
            }
            if (!UserModelManager.getInstance().isLogin) {
                startActivity(Intent(this, LoginBeforeActivity::class.java))
            } else {
                val intent = Intent(this, InvestmentHistoryActivity::class.java)
                intent.putExtra("planId", mModel?.id)
                intent.putExtra("INTENT_DATA", mModel?.type)
                startActivity(intent)
            }
        } else if (id == R.id.viewstub_product_details_intro_banner) { //平台页面介绍
            // The banner view's tag must hold a String URL; parseSchemeOrUrl decides whether it is
            // an app scheme or a web page.
            val url = v.tag as String
            SchemeUtils.parseSchemeOrUrl(this, url)
        } else if (id == R.id.rl_product_details_yst) {
            // The tiered-rate screen needs the rate detail list, so without it the click is
            // ignored.
            if (mModel == null || mModel!!.planRateDetailVos == null) {
                return
            }
            val intent = Intent(this, YLSIncomeShowActivity::class.java)
            intent.putParcelableArrayListExtra("INTENT_DATA", mModel?.planRateDetailVos)
            startActivity(intent)
        } else if (id == R.id.ll_product_details_end) { //购买过程
            val productTypeUrl = getString(R.string.url_product_processing_model)//购买过程url
            val secondaryType = mModel?.getSecondaryType()
            val finalUrl: String
            // Maps the secondary type onto the purchase-process template: TIERED gives
            // "tieredProduct", YDC, NB and CCC give "plan", and NEW_USER_INVEST gives "xsb". BIAPP
            // uses the collection-list template with the lowercased type, and any other type is
            // lowercased into the process template. For example, "CCC" formats the template with
            // "plan".
            finalUrl = when {
                secondaryType.equals("TIERED") -> String.format(productTypeUrl, "tieredProduct")
                secondaryType.equals("YDC") || secondaryType.equals("NB") || secondaryType.equals("CCC") -> String.format(productTypeUrl, "plan")
                secondaryType.equals("NEW_USER_INVEST") -> String.format(productTypeUrl, "xsb")//新手标
                secondaryType.equals("BIAPP") ->
                    getString(R.string.url_product_collection_list, secondaryType?.toLowerCase())
                else -> String.format(productTypeUrl, secondaryType?.toLowerCase())
            }
            // The template is turned into an H5 address, and the product id is appended as the id
            // query parameter. An empty result opens nothing.
            val url = ApiRequestBuilder.getH5Url(finalUrl)
            if (StringUtils.isNotEmpty(url)) {
                SchemeUtils.parseSchemeOrUrl(this, "$url?id=${mModel?.id}")
            }
        } else if (id == R.id.act_product_details_project_introduction) {//项目介绍
            if (mModel?.projectIntroductionUrl != null) {
                val url = mModel?.projectIntroductionUrl ?: ""
                SchemeUtils.parseSchemeOrUrl(this, url)
            }
        } else if (id == R.id.act_product_details_project_scope) {//投资项目范围
            val intent = Intent(this, ProductScopeActivity::class.java)
            intent.putExtra("title", "投资项目范围")
            startActivity(intent)
        } else if (id == R.id.act_product_details_investment_records) {//投资记录
            if (!UserModelManager.getInstance().isLogin) {
                startActivity(Intent(this, LoginBeforeActivity::class.java))
            } else {
                if (mModel?.buyRecordUrl != null) {
                    val url = mModel?.buyRecordUrl ?: ""
                    SchemeUtils.parseSchemeOrUrl(this, url)
                }
            }
        } else if (id == R.id.act_product_details_common_problem) {//常见问题
            if (mModel?.commonProblemUrl != null) {
                val url = mModel?.commonProblemUrl ?: ""
                SchemeUtils.parseSchemeOrUrl(this, url)
            }
        } else if (id == R.id.ll_product_details_income) {
            val productTypeUrl = getString(R.string.url_product_processing_model)//购买过程url
            val secondaryType = mModel?.getSecondaryType()
            val finalUrl: String
            finalUrl = when {
                secondaryType.equals("TIERED") -> String.format(productTypeUrl, "tieredProduct")
                secondaryType.equals("YDC") || secondaryType.equals("NB") || secondaryType.equals("CCC") -> String.format(productTypeUrl, "plan")
                secondaryType.equals("NEW_USER_INVEST") -> String.format(productTypeUrl, "xsb")//新手标
                secondaryType.equals("BIAPP") ->
                    getString(R.string.url_product_collection_list, secondaryType?.toLowerCase())
                else -> String.format(productTypeUrl, secondaryType?.toLowerCase())
            }
            val url = ApiRequestBuilder.getH5Url(finalUrl)
            if (StringUtils.isNotEmpty(url)) {
                SchemeUtils.parseSchemeOrUrl(this, "$url?id=${mModel?.id}")
            }
        }
    }

    /**
     * Caches the layout's views into fields; the later handlers and showProductDetail use these
     * fields instead of looking the views up again.
     */
    override fun findViews() {
        super.findViews()
        mProjectIntroduce = findView(R.id.act_product_details_project_introduction) as TextView?
        mProjectScope = findView(R.id.act_product_details_project_scope) as TextView?
        mInvestmentRecords = findView(R.id.act_product_details_investment_records) as TextView?
        mCommonProblem = findView(R.id.act_product_details_common_problem) as TextView?
        clCalculator = findView(R.id.cl_calculator) as ConstraintLayout?
        line = findView(R.id.line3)
        val scrollView = findView(R.id.scrollView) as ScrollView?
        this.scrollView = scrollView

        inputMoney = findView(R.id.et_usermoney) as TextView?
        tvPayExpectyields = findView(R.id.tv_pay_expectyields) as TextView?
        tvExpectyields = findView(R.id.tv_expectyields) as TextView?
        tvPlanBackDesc = findView(R.id.tv_plan_back_desc) as TextView?
        tvPlanBackDesc2 = findView(R.id.tv_plan_back_desc2) as TextView?
        tvPlanInvestDesc = findView(R.id.tv_plan_invest_desc) as TextView?
        tvPlanInvestDesc2 = findView(R.id.tv_plan_invest_desc2) as TextView?
        progressBar = findView(R.id.progressBar) as VIPLevelProgressBar?
        mQuestion1 = findView(R.id.act_product_details_question1) as TextView?
        mScroll = findView(R.id.scroll) as SwipyRefreshLayout?
        mRate = findView(R.id.act_product_details_value_1) as TextView?
        mRemainAmount = findView(R.id.act_product_details_name_1) as TextView?
        mRemainAmountType = findView(R.id.act_product_details_type_1) as TextView?
        mTerm = findView(R.id.act_product_details_value_2) as TextView?
        mPayBtn = findView(R.id.act_product_details_pay) as Button?
        rlProductDetailsEnd = findView(R.id.ll_product_details_end) as RelativeLayout?
        mShouYiLv = findView(R.id.tv_sy_lv) as TextView?
        mTemp2 = findView(R.id.tempId2)
        mTopLeft = findView(R.id.top_left)
        mIncreaseInterestTV = findView(R.id.act_product_details_increaseInterest) as TextView?
        tvRemainAmount = findView(R.id.tv_amount) as TextView?
        rlYst = findView(R.id.rl_product_details_yst) as RelativeLayout?
        lockTitle = findView(R.id.act_product_details_name_2) as TextView?
        kajuan = findView(R.id.ll_product_details_kajuan) as TextView?

        findViewById<View>(R.id.ll_product_details_income).setOnClickListener(this)
        mProjectIntroduce?.setOnClickListener(this)
        mProjectScope?.setOnClickListener(this)
        mInvestmentRecords?.setOnClickListener(this)
        mCommonProblem?.setOnClickListener(this)
        // The pay button stays disabled until showProductDetail has a model, so nothing can be
        // bought from the stub built in initData.
        mPayBtn?.isEnabled = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        super.initViews()
        // Pull-to-refresh asks the presenter to reload the current id, or 0 with no model; only a
        // pull from the top triggers it.
        mScroll?.setOnRefreshListener(object : SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(it: SwipyRefreshLayoutDirection) {
                presenter.loadAutoTool(mModel?.id ?: 0L)
            }
        })
        mScroll?.setDirection(SwipyRefreshLayoutDirection.TOP)
        // Layout by the secondary type known before loading. TIERED shows the tiered-rate row and
        // hides the calculator, and YXT hides the calculator. BIAPP adds a hot icon and shows the
        // process row and the calculator. Every other type only hides the process row.
        if (mModel != null) {
            rlProductDetailsEnd?.visibility = View.GONE
            if (!TextUtils.isEmpty(mModel?.getSecondaryType())) {
                if (mModel?.getSecondaryType() == "TIERED") {
                    rlYst?.visibility = View.VISIBLE
                    clCalculator?.visibility = View.GONE
                    rlYst?.setOnClickListener(this)
                } else if (mModel?.getSecondaryType() == "YXT") {
                    clCalculator?.visibility = View.GONE
                } else if (mModel?.getSecondaryType() == "BIAPP") {
                    val drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hot)
                    // setCompoundDrawables draws nothing unless the drawable has bounds, hence the
                    // explicit setBounds to its minimum size.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    mQuestion1?.setCompoundDrawables(drawable, null, null, null)
                    rlProductDetailsEnd?.visibility = View.VISIBLE
                    rlYst?.visibility = View.GONE
                    clCalculator?.visibility = View.VISIBLE
                }
            }
        }
        // Copies mTopLeft's measured height onto mTemp2 after the first layout, when the height is
        // known. The listener then removes itself, so later layout passes don't repeat the copy;
        // the removal method used depends on the API level.
        mTopLeft?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                mTemp2?.layoutParams?.height = mTopLeft!!.height

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mTopLeft?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                } else {
                    @Suppress("DEPRECATION")
                    mTopLeft?.viewTreeObserver?.removeGlobalOnLayoutListener(this)
                }
            }
        })
        inputMoney?.setOnClickListener(this)
        // Returning false lets the touch continue to the view's normal handling. The listener only
        // shows the cursor and schedules a scroll to the bottom.
        inputMoney?.setOnTouchListener { v, event ->
            inputMoney?.isCursorVisible = true
            changeScrollView()
            false
        }
        // Default amount of 10000. Expected earnings are not computed here; only scale-bar changes
        // call computeProspectiveEarnings.
        inputMoney?.apply { text = 10000.toString() }
        mPayBtn?.setOnClickListener(this)
        rlProductDetailsEnd?.setOnClickListener(this)

        //拖拽控件 监听器
        val scaleBar = findViewById<MnScaleBar>(R.id.scale_bar)
        // Index to amount: up to 200 the steps are 1000, so 150 gives 150000 and 200 gives 200000.
        // Above 200 the steps are 50000, so 201 gives 250000 and 210 gives 700000. Each change
        // recomputes the expected earnings.
        scaleBar.setOnScrollListener(object : MnScaleBar.ScrollIndexListener {
            override fun onIndexChanged(index: Int) {
                if (index > 200) {
                    inputMoney?.text = (200000 + (index - 200) * 50000).toString()
                } else {
                    inputMoney?.text = (index * 1000).toString()
                }
                computeProspectiveEarnings(inputMoney?.text.toString())
            }
        }, scrollView)

        // Shows the rate remark in a dialog that closes on an outside touch; a null remark shows
        // empty text.
        findViewById<ImageView>(R.id.iv_rate_desc).setOnClickListener(object: android.view.View.OnClickListener {
            @Instrumented
            override fun onClick(v: android.view.View) {
                VdsAgent.onClick(this, v)
                val dialog = RateDescDialog(this@ProductDetailsActivity, R.style.custom_dialog_madou)
                dialog.setContent((mModel as ProductModel).rateDescriptionRemark ?: "")
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
        })
        // Toggles between the tiered remark and the expected-earnings text. INVISIBLE rather than
        // GONE keeps the space, so the two swap in place without moving the layout.
        findViewById<ImageView>(R.id.iv_rate_desc2).setOnClickListener(object: android.view.View.OnClickListener {
            @Instrumented
            override fun onClick(v: android.view.View) {
                VdsAgent.onClick(this, v)
                if (this@ProductDetailsActivity.findViewById<android.widget.TextView>(R.id.tv_product_details_tiered_msg2).visibility == android.view.View.INVISIBLE) {
                    this@ProductDetailsActivity.findViewById<android.widget.TextView>(R.id.tv_product_details_tiered_msg2).visibility = android.view.View.VISIBLE
                    this@ProductDetailsActivity.findViewById<android.widget.TextView>(R.id.tv_product_details_tiered_msg2).setText((mModel as ProductModel).rateDescriptionRemark ?: "")
                    tvPayExpectyields?.visibility = android.view.View.INVISIBLE
                } else {
                    this@ProductDetailsActivity.findViewById<android.widget.TextView>(R.id.tv_product_details_tiered_msg2).visibility = android.view.View.INVISIBLE
                    tvPayExpectyields?.visibility = android.view.View.VISIBLE
                }
            }
        })
        //交易后预计收益说明
        findViewById<android.widget.TextView>(R.id.tv_pay_expectyields_msg).setText(ConfigModelManager.getInstance().textJson?.expectedProfitAfterDeal)

    }

    override fun createPresenter(): YoudingcunProductPresenter {
        return YoudingcunProductPresenter()
    }

    /**
     * A full parcel under INTENT_DATA wins. Otherwise a stub is made from the id extra (0 when
     * missing), with the plan type stored as its secondary type, which initViews and onPostResume
     * branch on.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mModel = intent.getParcelableExtra("INTENT_DATA")
        strClockTime = intent.getStringExtra("INTENT_CLOCK_TIME")
        if (mModel == null) {
            val id = intent.getLongExtra(idKey, 0)
            val planType = intent.getStringExtra(planTypeKey)//新增Model
            mModel = ProductModel()
            mModel?.id = id
            mModel?.setSencodaryType(planType)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showProductDetail(productModel: ProductModel) {
        mModel = productModel
        if (mModel != null) {
            startValueAnimator()
            findViewById<android.widget.TextView>(R.id.safety_guarantee_bank_tv).setText(mModel?.safetyGuaranteeContent?.bankDepositTitle)
            findViewById<android.widget.TextView>(R.id.safety_guarantee_bank_tv_two).setText(mModel?.safetyGuaranteeContent?.bankDepositDesc)
            findViewById<android.widget.TextView>(R.id.safety_guarantee_security_tv).setText(mModel?.safetyGuaranteeContent?.riskControlGuaranteeTitle)
            findViewById<android.widget.TextView>(R.id.safety_guarantee_security_tv_two).setText(mModel?.safetyGuaranteeContent?.riskControlGuaranteeDesc)
            findViewById<android.widget.TextView>(R.id.safety_guarantee_depository_tv).setText(mModel?.safetyGuaranteeContent?.dataSecurityTitle)
            findViewById<android.widget.TextView>(R.id.safety_guarantee_depository_tv_two).setText(mModel?.safetyGuaranteeContent?.dataSecurityDesc)
            //详情页加利率描述
            findViewById<android.widget.TextView>(R.id.tv_product_details_tiered_msg).setText(mModel?.rateDescriptionRemark ?: "" )
            // The coupon hint is shown only when the prompt text is non-empty.
            if (TextUtils.isEmpty(mModel?.couponPromptContent)) {
                kajuan?.visibility = View.GONE
            } else {
                kajuan?.visibility = View.VISIBLE
                kajuan?.text = mModel?.couponPromptContent
            }
            // Enabled first; the buy-state block further down disables it again for anything that
            // isn't buyable right now.
            mPayBtn?.isEnabled = true
            mPeojectName = mModel?.planType ?: ""
            mProductName = mModel?.getProductName()
            // Both branches hide the process row, so after loading it is hidden for every type,
            // including BIAPP, which initViews showed. Only the features label differs.
            if (mModel?.getSecondaryType() == "BIAPP") {
                findViewById<android.widget.TextView>(R.id.act_product_details_project_features).visibility = View.VISIBLE
                rlProductDetailsEnd?.visibility = View.GONE
            } else {
                findViewById<android.widget.TextView>(R.id.act_product_details_project_features).visibility = View.GONE
                rlProductDetailsEnd?.visibility = View.GONE
            }
            setTitle(mProductName)
            if (mModel?.productDecorationVo != null &&
                    StringUtils.isNotEmpty(mModel?.productDecorationVo?.activityDesc)) {
                mIncreaseInterestTV?.visibility = View.VISIBLE
                mIncreaseInterestTV?.text = mModel?.productDecorationVo?.activityDesc
            }
            mRemainAmount?.setText(String.format(getString(R.string.common_price_with_unit), AppFormatUtils.formatNumber(mModel?.remainAmount)))//可售余额
            mRemainAmountType?.setText(mModel?.investableAmountTitle)//可售金额
            lockTitle?.visibility = View.VISIBLE
            lockTitle?.setText(mModel?.lockTermTitle)
            mShouYiLv?.setText(mModel?.rateDescription)

            // Term text by type. TIERED shows the first and last periods in months, so periods 3
            // and 12 give "3~12个月". YXT shows the first minTerm and the last maxTerm in days.
            // Other types format term with the month or day template, and any other period value
            // leaves the text unchanged.
            if (mModel?.getSecondaryType() == "TIERED") {
                if (mModel?.planRateDetailVos != null) {
                    val list = mModel?.planRateDetailVos
                    if (mTerm != null) {
                        mTerm!!.setText(list?.get(0)?.period.toString() + "~" + list?.let { it[it.size - 1] }?.period + "个月")
                    }
                }
            } else if (mModel?.getSecondaryType() == "YXT") {
                if (mModel?.customConfigList != null) {
                    if (mTerm != null) {
                        mTerm!!.setText((mModel?.customConfigList?.get(0)?.minTerm.toString() + "-"
                                + mModel?.customConfigList?.get(mModel?.customConfigList?.size?.minus(1) ?: 0)?.maxTerm + "天"))
                    }
                }
            } else {
                if (!TextUtils.isEmpty(mModel?.period)) {
                    if (mModel?.period == "month") {
                        if (mTerm != null) {
                            mTerm!!.setText(String.format(getString(R.string.common_term_month), mModel?.term))
                        }
                    } else if (mModel?.period == "day") {
                        if (mTerm != null) {
                            mTerm!!.setText(String.format(getString(R.string.common_term_day), mModel?.term))
                        }
                    }
                }
            }
            // Three button states. Buyable gives an enabled orange button. A shown countdown gives
            // a disabled pink button with the next time, prefixed by its date when formatDate
            // returns text. Otherwise the button is disabled and shows the clock text on orange_2,
            // or common_zanShiTouMan on grey.
            if (canBuyNow()) {//此处展示在售状态
                mPayBtn?.setText(R.string.common_liJiTouZi)
                mPayBtn?.isEnabled = true
                mPayBtn?.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_7))
            } else {
                if (mModel?.countdownTimerResponse != null && mModel?.countdownTimerResponse!!.show) {//此处展示预售状态
                    mPayBtn?.isEnabled = false
                    if (TextUtils.isEmpty(AppFormatUtils.formatDate(mModel?.countdownTimerResponse?.nextTime ?: 0L))) {
                        mPayBtn?.setText(AppFormatUtils.formatTime(mModel?.countdownTimerResponse?.nextTime ?: 0L, false, false))
                    } else {
                        mPayBtn?.setText(AppFormatUtils.formatDate(mModel?.countdownTimerResponse?.nextTime ?: 0L) + "  " + AppFormatUtils.formatTime(mModel?.countdownTimerResponse?.nextTime ?: 0L, false, false))
                    }
                    mPayBtn?.setBackgroundColor(ContextCompat.getColor(this, R.color.pink))
                } else {
                    mPayBtn?.isEnabled = false
                    if (!TextUtils.isEmpty(strClockTime)) {
                        mPayBtn?.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_2))
                        mPayBtn?.setText(strClockTime)
                    } else {
                        mPayBtn?.setText(R.string.common_zanShiTouMan)
                        mPayBtn?.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey))
                    }
                }
            }
            // One progress node per investPeriodDescList entry; each desc becomes a label above
            // its node and each date a label below it. An empty or null list hides the bar.
            if ((mModel?.investPeriodDescList?.size ?: 0) > 0) {
                progressBar?.visibility = View.VISIBLE
                progressBar?.setNodesNum(mModel?.investPeriodDescList?.size ?: 0)
                val desc = ArrayList<String?>()
                val date = ArrayList<String>()
                for (item in mModel?.investPeriodDescList ?: ArrayList<InvestPeriodDescModel>()) {
                    desc.add(item.desc)
                    date.add(item.date)
                }
                progressBar?.setTopList(desc)
                progressBar?.setBottomList(date)
                progressBar?.invalidate()
            } else {
                progressBar?.visibility = View.GONE
            }
            // Any non-empty list is read at index 0, and at index 1 when that entry is present.
            // Entries 3 and 4 are optional rows shown only when present.
            if ((mModel?.planDescList?.size ?: 0) > 0) {
                // With an empty or null list none of these rows is touched, so they keep whatever
                // the layout sets.
                tvPlanInvestDesc?.setText(mModel?.planDescList?.get(0)?.title)
                tvPlanInvestDesc2?.setText(mModel?.planDescList?.get(0)?.desc)
                tvPlanBackDesc?.setText(mModel?.planDescList?.getOrNull(1)?.title)
                tvPlanBackDesc2?.setText(mModel?.planDescList?.getOrNull(1)?.desc)

                if ((mModel?.planDescList?.size ?: 0) > 2) {
                    findViewById<android.widget.TextView>(R.id.tv_plan_Interest_desc2).visibility = View.VISIBLE
                    findViewById<android.widget.TextView>(R.id.tv_plan_Interest_desc).setText(mModel?.planDescList?.get(2)?.title)
                    findViewById<android.widget.TextView>(R.id.tv_plan_Interest_desc2).setText(mModel?.planDescList?.get(2)?.desc)
                } else {
                    findViewById<android.widget.TextView>(R.id.tv_plan_Interest_desc2).visibility = View.GONE
                    findViewById<android.widget.TextView>(R.id.tv_plan_Interest_desc).visibility = View.GONE
                }
                if ((mModel?.planDescList?.size ?: 0) > 3) {
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc).visibility = View.VISIBLE
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc2).visibility = View.VISIBLE
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc).setText(mModel?.planDescList?.get(3)?.title)
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc2).setText(mModel?.planDescList?.get(3)?.desc)
                } else {
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc).visibility = View.GONE
                    findViewById<android.widget.TextView>(R.id.tv_plan_start_up_desc2).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Left empty, so JSON errors from the presenter cause no change on screen.
     */
    override fun showJsonError(jsonModel: PlanDetailJsonBodyModel) {
    }

    override fun showJsonResult(jsonModel: PlanDetailJsonBodyModel) {
    }

    /**
     * Returns the activity itself, typed as BaseActivity, for the ContextCompat calls above.
     */
    fun getContext(): BaseActivity {
        return this
    }

    /**
     * Cancels any pending request with the same tag, so only the latest answer sets the flag. Both
     * outcomes reload the details, so showProductDetail redraws the button with the new flag. On
     * error the flag keeps the false value set in onPostResume.
     */
    private fun getCanBuyNewuserInvest() {
        VolleyUtils.cancelRequests(canBuyTag)
        VolleyUtils.postRequest(canBuyTag, CanBuyNewInvestJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.commonParams(),
                object : ObjectCallback<CanBuyNewInvestJsonBodyModel>() {
                    override fun onError(jsonModel: CanBuyNewInvestJsonBodyModel?) {
                        presenter.loadAutoTool(mModel?.id ?: 0L)
                    }

                    override fun onSuccess(jsonModel: CanBuyNewInvestJsonBodyModel) {
                        // The server answer is combined with stock, so canBuy true with
                        // remainAmount 0 still leaves the flag false.
                        mCanBuyNew = jsonModel.body.canBuyNewUserInvest.canBuy
                                && (mModel?.remainAmount ?: 0.0) > 0
                        presenter.loadAutoTool(mModel?.id ?: 0L)
                    }
                })
    }

    private fun share() {
        // New-user products build the popup from the secondary type alone; every other product
        // passes its type and its id as text.
        view = if (mModel?.getSecondaryType() == "NEW_USER_INVEST")
            SharePopup(this, mModel?.getSecondaryType())
        else
            SharePopup(this, mModel?.type, mModel?.id?.toString() ?: "null" + "")
        if (view != null) {
            val llProductDetails = findViewById<View>(R.id.ll_product_details)
            // The popup is centred over the main details container.
            VdsAgent.showAtLocation(view, llProductDetails, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * The scroll to the bottom runs 300 ms after the touch rather than at once, through mHandler
     * on the thread that created it.
     */
    private fun changeScrollView() {
        mHandler.postDelayed({
            scrollView?.fullScroll(android.view.View.FOCUS_DOWN)
        }, 300)
    }

    /**
     * Handler() with no arguments binds to the creating thread's Looper, which is the main thread
     * for an activity field, so posted scrolls may touch views.
     */
    private val mHandler = Handler()


    /**
     * 给RateLayout动态的设置value
     */

    private fun startValueAnimator() {
        // Runs from 0 to 1 over 1000 ms. Only the default branch uses the animated value to count
        // the rate up; the TIERED, YXT and NB branches write the same final text on every frame.
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 1000
        valueAnimator.addUpdateListener { animation ->
            if (mModel?.getSecondaryType() == "TIERED") {
                if (mModel?.planRateDetailVos != null) {
                    val list = mModel?.planRateDetailVos

                    // Rates are fractions, so they are multiplied by 100 to get percentages; 0.065
                    // becomes 6.5. A whole-number maximum is formatted as an Int, any other as a
                    // Double.
                    val min = (list?.get(0)?.rate ?: 0.0) * 100
                    val max = (list?.let { it[it.size - 1] }?.rate ?: 0.0) * 100

                    //最小利率
                    val strMinRate = AppFormatUtils.formatNumber(min, "0.00").toString()
                    //最大利率
                    val strMaxRate = if (max%1==0.0) AppFormatUtils.formatNumber(max.toInt(), "0.00") else AppFormatUtils.formatNumber(max, "0.00")
                    val strFirstHalfRate = strMinRate+"~"+strMaxRate+"%"


                    val builder = SpannableString(strFirstHalfRate)

                    // First shrinks the trailing "%" to 0.6 size, then copies it into builder2 and
                    // shrinks the "~" as well. Copying a SpannableString keeps the spans already
                    // set.
                    builder.setSpan(RelativeSizeSpan(0.6f), strFirstHalfRate.length - 1, strFirstHalfRate.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val builder2 = SpannableString(builder)
                    val forIndex = strFirstHalfRate.indexOf("~")
                    builder2.setSpan(RelativeSizeSpan(0.6f), forIndex, forIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mRate?.text = builder2
                }
            } else if ("YXT" == mModel?.getSecondaryType()) {
                if (mModel?.customConfigList != null) {
                    // Takes minRate from the first config entry and maxRate from the last, so the
                    // list must be ordered from low to high for the range to read correctly.
                    val min2 = (mModel?.customConfigList?.get(0)?.minRate ?: 0.0) * 100
                    val max2 = (mModel?.customConfigList?.get((mModel?.customConfigList?.size ?: 0) - 1)?.maxRate ?: 0.0) * 100
                    var strFirstHalfRate2 = AppFormatUtils.formatNumber(min2, "0.00")+"~"+ (if (max2%1==0.0) AppFormatUtils.formatNumber(max2.toInt(), "0.00") else AppFormatUtils.formatNumber(max2, "0.00"))+"%"
                    val builder2 = SpannableString(strFirstHalfRate2)
                    builder2.setSpan(RelativeSizeSpan(0.6f), strFirstHalfRate2.length - 1, strFirstHalfRate2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val builder3 = SpannableString(builder2)
                    val forIndex = strFirstHalfRate2.indexOf("~")
                    builder3.setSpan(RelativeSizeSpan(0.6f), forIndex, forIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    mRate?.text = builder3
                }
            } else if (mModel?.getSecondaryType() == "NB") {
                // NB shows the percentage rate followed by "%+", then the coin amount and unit, at
                // a fixed 40 text size. The "%+" marker and the unit are passed to
                // StringUtils.scaleMarked together with a 0.5 scale. It is skipped when unitForNB
                // is null or empty.
                if (!mModel?.unitForNB.isNullOrEmpty()) {
                    mRate?.textSize = 40f

                    val totalStrs = AppFormatUtils.formatNumber((mModel?.rate ?: 0.0) * 100).plus("%+")

                            .plus(mModel?.coinForNB).plus(mModel?.unitForNB)
                    mRate?.let {
                        it.text = StringUtils.scaleMarked(totalStrs, 0.5f, "%+", mModel?.unitForNB)
                    }
                }
            } else {
                // Counts up with the animation: a rate of 0.05 shows 2.5% halfway through and 5%
                // at the end. The "%" sign is drawn at half size.
                val animatedValue = animation.animatedValue as Float
                val s = (AppFormatUtils.formatNumber((mModel?.rate ?: 0.0) * 100 * animatedValue)) + "%"
                mRate?.setText(StringUtils.relativeSizeSpan(s, s.indexOf("%"), s.indexOf("%") + 1, 0.5f))
            }
        }
        valueAnimator.start()
    }

    /**
     * 计算预期收益
     * @param money 投资金额
     */
    private fun computeProspectiveEarnings(money: String) {
        // Month terms are converted at 30 days each. With 10000 entered, a rate of 0.06 and 3
        // months, the term is 90 days; if getInterestDays returned 360, the result would be 10000
        // × 0.06 × 90 / 360 = 150.
        var realTerm = mModel?.term ?: 0
        if (mModel?.period == "month") {//月换算成天
            realTerm = realTerm * 30
        }
        // The local called rate actually holds the entered amount; empty text counts as 0.
        val rate = if (money.isNotEmpty()) money.toDouble() else 0.toDouble()//用户买的钱
        val baseRate = mModel?.rate ?: 0.toDouble()//基础利率
        // Dividing the term by getInterestDays, converted to a Long, gives the fraction of the
        // interest year the money is invested, so the formula is amount × rate × that fraction.
        val finalMoney = rate * baseRate * (realTerm.toDouble() / InvestTypeUtil.getInterestDays(mModel?.type, mModel?.getSecondaryType()).toLong())//最终金额：买的钱 * 基础利率 * 投资天数 / 年天数
        tvPayExpectyields?.text = AppFormatUtils.formatNumber(finalMoney)
    }

}
