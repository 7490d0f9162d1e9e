/*
 * Runs a purchase from loading the product to the payment result. start picks the concrete pay
 * screen from the product type and passes on the id, the type, an optional parcelable product and
 * any extra bundle; initData reads them back. initViews pre-fills the amount, wires the amount
 * field, the buttons and pull-to-refresh, then calls getProductDetail. Whatever loads the product
 * must call setProductModel and then initPayModel, which builds the ProductPayModel and calls
 * initAllData. pay checks login, agreement and amount, asks for the trade password, and invest
 * posts the order; chosen coupons reach it through CacheManager, which onDestroy clears.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.ChooseCouponActivity
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.PaySuccessActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.BaseProductModel
import com.fennoria.p2p.tnp2p.model.CouponModel
import com.fennoria.p2p.tnp2p.model.PlanBuyBodyModel
import com.fennoria.p2p.tnp2p.model.PlanBuyJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductPayModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.CacheManager
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import java.math.BigDecimal

/**
 * Checkout screen shared by every product kind: the subclass loads the product detail and hands it
 * over with setProductModel; this class checks the amount, shows the expected earnings, asks for
 * the trade password and sends the purchase. start() picks the subclass from the product type.
 */
abstract class PayActivity<T : BaseProductModel> : BaseSecondActivity() {

    /**
     * KEY_ERROR_COUNT and KEY_RESERVE_DATE are public. The first is sent to the success screen;
     * the second is read in initData, so it must arrive through the bundle passed to start.
     */
    companion object {
        const val KEY_ERROR_COUNT = "KEY_ERROR_COUNT"
        private const val KEY_MONEY = "INTENT_MONEY"
        private const val KEY_PRODUCT_ID = "INTENT_PRODUCT_ID"
        private const val KEY_PRODUCT_TYPE = "INTENT_PRODUCT_TYPE"
        const val KEY_RESERVE_DATE = "INTENT_RESERVE_DATE"
        private const val KEY_DATA = "INTENT_DATA"
        /**
         * Request code for the coupon screen, matched again in onActivityResult.
         */
        private const val REQUEST_COUPON = 2

        /**
         * The same launcher under the name the product list uses.
         */
        @JvmField
        val launcher = this

        /**
         * Key of the amount (a String) that a detail screen passes on in the bundle.
         */
        @JvmStatic
        fun getMoneyKey(): String = KEY_MONEY

        /**
         * Opens the pay screen that fits the product type; an unknown type opens nothing.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, id: Long, productType: String?, model: Any?, bundle: Bundle? = null) {
            // A null type also falls to else, because when compares by equality. Several types
            // share one screen: for example, TRANSFER_REQUEST and HOUSE_TRANSFER_REQUEST both open
            // TransferPayActivity.
            val target: Class<*> = when (productType) {
                "PLAN_REQUEST", "YDC", "NB", "CCC", "TIERED", "AGILE", "BIAPP", "YXT", "NEW_USER_INVEST" -> YDCPayActivity::class.java
                "LOAN_REQUEST" -> TXBPayActivity::class.java
                "CAR_LOAN_REQUEST" -> RCBPayActivity::class.java
                "HOUSE_REQUEST" -> RFBPayActivity::class.java
                "CASHING" -> CashPayActivity::class.java
                "AUTO_TOOLS_REQUEST" -> AutoToolPayActivity::class.java
                "TRANSFER_REQUEST", "HOUSE_TRANSFER_REQUEST" -> TransferPayActivity::class.java
                "ENTERPRISE_B_BIAP", "ENTERPRISE_C", "ENTERPRISE_B", "ENTERPRISE_ACCOUNTS_RECEIVABLE" -> EnterprisePayAvtivity::class.java
                else -> return
            }
            val intent = Intent(context, target)
            intent.putExtra(KEY_PRODUCT_ID, id)
            intent.putExtra(KEY_PRODUCT_TYPE, productType)
            // Only a Parcelable model travels; any other model is dropped, and initData and
            // initTitleBar then have only the id.
            if (model is Parcelable) {
                intent.putExtra(KEY_DATA, model)
            }
            if (bundle != null) {
                // putExtras copies the bundle over the intent's extras, so this is how the amount
                // (under getMoneyKey) and the reserve date arrive. A bundle key equal to one
                // written above replaces it.
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }

        /**
         * Same as start without a bundle, so no amount or reserve date is passed.
         */
        fun launch(activity: BaseActivity, id: Long, productType: String?, model: Any?) {
            start(activity, id, productType, model)
        }
    }

    /**
     * Stays 0 when neither the id extra nor the INTENT_DATA model supplies one.
     */
    protected var productId: Long = 0
    /**
     * 0 means an ordinary purchase. Any other value adds reserveDate to the order and sends a
     * successful order to the reservation list instead of the success screen.
     */
    protected var reserveDate: Long = 0
    /**
     * Null until a loader calls setProductModel; initPayModel, validateMoney, refreshEarnings and
     * the click handlers all return early while it is null.
     */
    protected var mModel: T? = null
    /**
     * Built only by initPayModel; pay does nothing while it is null.
     */
    protected var productPayModel: ProductPayModel? = null
    /**
     * The amount typed in, 0 while the field is empty or unreadable.
     */
    protected var amount: BigDecimal = BigDecimal.ZERO
    protected val tagDetail: String get() = "$TAG.detail"
    private val tagInvest: String get() = "$TAG.invest"
    private var productType: String? = null
    /**
     * Counts failed orders on this screen and is handed to the success screen under
     * KEY_ERROR_COUNT.
     */
    private var errorCount = 0

    /**
     * All of these are set in findViews; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var tvRemain: TextView
    protected lateinit var clExpectyields: View
    protected lateinit var tvQuantou: TextView
    protected lateinit var llAutotool: View
    private lateinit var tvExpectyields: TextView
    private lateinit var moneyInput: EditText
    private lateinit var agreementView: TextView
    private lateinit var agreeBox: CompoundButton
    private lateinit var payButton: TextView
    private lateinit var couponView: View

    /**
     * The older pay screens (enterprise, micro-credit, home-list products): getData reads the product handed on in
     * INTENT_DATA, bindData copies it into [product], requestPayment reloads its detail, and their callbacks pass
     * [product] on with setProductModel.
     */
    @JvmField
    protected var product: ProductModel? = null
    @JvmField
    protected var typeName: String? = null

    /**
     * getData, bindData and requestPayment are the hooks of the default getProductDetail; if a
     * subclass leaves them as they are, no product is loaded.
     */
    protected open fun getData(): Any? = null

    protected open fun bindData(data: Any?) {
    }

    protected open fun requestPayment() {
    }

    /**
     * Loads the product detail and passes it to setProductModel.
     */
    protected open fun getProductDetail() {
        // Binding runs first, so requestPayment already sees what bindData stored.
        bindData(getData())
        requestPayment()
    }

    /**
     * Whether the expected earnings are shown for the typed amount.
     */
    protected open fun isNeedcomputeProspectiveEarnings(): Boolean = true

    /**
     * Coins of the NB plans earned with the current amount; other products earn none.
     */
    protected open fun computeNbEarnings(): Int = 0

    /**
     * Coupons can be chosen unless the product turns them off.
     */
    protected open fun isOptionEnabled(): Boolean = true

    /**
     * House loans count their interest from their own term and an odd last period.
     */
    protected open fun lastPeriodDays(): Int = 0

    protected open fun housePeriod(): String? = null

    protected open fun houseTerm(): Int = 0

    protected open fun loanDate(): Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        productId = intent.getLongExtra(KEY_PRODUCT_ID, 0)
        productType = intent.getStringExtra(KEY_PRODUCT_TYPE)
        reserveDate = intent.getLongExtra(KEY_RESERVE_DATE, 0)
        // The old detail screens open their pay screen directly with only the product in INTENT_DATA.
        val model = intent.getParcelableExtra<Parcelable>(KEY_DATA) as? BaseProductModel
        // An explicit id wins; the model's id is used only when the id extra is missing or 0.
        if (productId == 0L && model != null) {
            productId = model.id
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Before the load, the name comes from the intent's product; initAllData calls this again
        // once mModel is set.
        val name = mModel?.getProductName() ?: (intent.getParcelableExtra<Parcelable>(KEY_DATA) as? BaseProductModel)?.getProductName()
        if (TextUtils.isEmpty(name)) {
            setTitle(R.string.common_pay)
        } else {
            title = name
        }
    }

    override fun findViews() {
        super.findViews()
        tvRemain = findView(R.id.tv_pay_remain)
        clExpectyields = findView(R.id.cl_pay_expectyields)
        tvExpectyields = findView(R.id.tv_pay_expectyields)
        tvQuantou = findView(R.id.tv_pay_quantou)
        llAutotool = findView(R.id.ll_pay_autotool)
        moneyInput = findView(R.id.act_product_details_total_money)
        agreementView = findView(R.id.tv_pay_xieyi)
        agreeBox = findView(R.id.cb_pay)
        payButton = findView(R.id.bt_pay_pay)
        couponView = findView(R.id.ll_pay_choosecoupon)
    }

    override fun initViews() {
        super.initViews()
        val money = intent.getStringExtra(KEY_MONEY)
        if (!TextUtils.isEmpty(money)) {
            // The text watcher is only added later, in openFindPaymentPassword, so this setText
            // does not reach it and the amount is read here directly. Earnings follow in
            // initAllData once the product has loaded.
            moneyInput.setText(money)
            readAmount()
        }
        initXieYi()
        openFindPaymentPassword()
        couponView.visibility = if (isOptionEnabled()) View.VISIBLE else View.GONE
        couponView.setOnClickListener(this)
        // A pull from the top runs getProductDetail again.
        getRefreshLayout()?.setOnRefreshListener(SwipyRefreshLayout.OnRefreshListener { getProductDetail() })
        getRefreshLayout()?.setDirection(SwipyRefreshLayoutDirection.TOP)
        getEmptyView()
        getProductDetail()
    }

    /**
     * The agreement line; it links to the product's contract once the detail has arrived.
     */
    protected open fun initXieYi() {
        agreementView.setOnClickListener(this)
    }

    /**
     * The amount row, the "invest all" button and the pay button.
     */
    protected open fun openFindPaymentPassword() {
        moneyInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // This runs on every edit, including the setText of the invest-all button, so amount
            // and earnings always follow the field.
            override fun afterTextChanged(s: Editable?) {
                readAmount()
                refreshEarnings()
            }
        })
        tvQuantou.setOnClickListener(this)
        payButton.setOnClickListener(this)
    }

    protected fun getProductModel(): T? = mModel

    protected fun setProductModel(model: T?) {
        // This only stores the model; callers follow it with initPayModel, as the detail callbacks
        // do.
        mModel = model
    }

    /**
     * Builds the purchase from the loaded product, then shows it.
     */
    protected fun initPayModel() {
        val model = mModel ?: return
        val payModel = ProductPayModel()
        payModel.productId = model.id
        // The model's own type wins; the intent's type covers a model that arrives without one.
        payModel.productType = if (TextUtils.isEmpty(model.type)) productType else model.type
        payModel.planType = model.getSecondaryType()
        payModel.productName = model.getProductName()
        productPayModel = payModel
        initAllData()
    }

    /**
     * Shows the loaded product: title, agreement, the minimum amount as hint and the earnings.
     */
    protected open fun initAllData() {
        val model = mModel
        // A failed or empty load still ends the refresh.
        if (model == null) {
            finishRefresh()
            return
        }
        if (productPayModel == null) {
            // initPayModel calls back into initAllData with productPayModel now set, so this
            // recursion stops after one round.
            initPayModel()
            return
        }
        initTitleBar()
        if (!TextUtils.isEmpty(model.investmentAgreementName)) {
            agreementView.text = "《" + model.investmentAgreementName + "》"
        }
        // For example, a minInvestAmount of 1000 gives the hint 1,000元起投.
        moneyInput.hint = AppFormatUtils.formatNumber(model.minInvestAmount, "#,##0") + "元起投"
        refreshEarnings()
        finishRefresh()
    }

    /**
     * Ends the pull-to-refresh and shows the content.
     */
    protected fun finishRefresh() {
        getContentView()
    }

    /**
     * Checks the amount against the product: not below the minimum, not above what is left, the
     * rest not below the minimum, and in steps of the increment from the minimum.
     */
    protected fun validateMoney(money: BigDecimal, showTip: Boolean): Boolean {
        val model = mModel ?: return false
        val min = BigDecimal.valueOf(model.minInvestAmount)
        // Kotlin's < and > on BigDecimal use compareTo, and so does the equality test below, so
        // scale is ignored: a remain of 1000.0 equals a typed 1000.
        val remain = BigDecimal.valueOf(model.remainAmount)
        var tip: String? = null
        if (money < min) {
            tip = "不能小于最小投资金额（" + AppFormatUtils.formatNumber(model.minInvestAmount) + "元）"
        } else if (money > remain) {
            tip = if (model.getSecondaryType() == "NEW_USER_INVEST") "不能超过最多可投金额" else "不能超过剩余可投金额"
        } else if (remain.compareTo(money) != 0) {
            if (remain.subtract(money) < min) {
                tip = "投资后剩余金额不能小于最小投资金额"
            } else if (model.incrementAmount.signum() > 0 && money.subtract(min).remainder(model.incrementAmount).signum() != 0) {
                tip = "请输入" + model.incrementAmount.stripTrailingZeros().toPlainString() + "的整数倍"
            }
        }
        // With showTip false the check is silent and only the returned result counts.
        if (tip != null && showTip) {
            showToast(tip)
        }
        return tip == null
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        when (view.id) {
            R.id.bt_pay_pay -> pay()
            R.id.tv_pay_quantou -> {
                val model = mModel ?: return
                // stripTrailingZeros().toPlainString() turns 5000.0 into 5000 instead of 5E+3. The
                // text watcher then updates amount and earnings.
                moneyInput.setText(BigDecimal.valueOf(model.remainAmount).stripTrailingZeros().toPlainString())
            }
            R.id.ll_pay_choosecoupon -> startActivityForResult(Intent(this, ChooseCouponActivity::class.java)
                    .putExtra("amount", amount.toDouble()), REQUEST_COUPON)
            R.id.tv_pay_xieyi -> {
                val url = mModel?.htmlContractUrl
                if (!TextUtils.isEmpty(url)) {
                    // Only a non-empty contract URL is opened, and there is none until the detail
                    // has loaded.
                    SchemeUtils.parseSchemeOrUrl(this, url!!)
                }
            }
        }
    }

    /**
     * The coupons ticked in ChooseCouponActivity go with the purchase, each as {id, amountUse}.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_COUPON || resultCode != RESULT_OK) {
            return
        }
        // Built from the selected entries of the list kept in CacheManager under
        // coupon_select_list; a missing entry or one of another type counts as an empty list.
        val chosen = org.json.JSONArray()
        @Suppress("UNCHECKED_CAST")
        for (coupon in CacheManager.getInstance().get("coupon_select_list") as? List<CouponModel> ?: emptyList()) {
            if (coupon.selected) {
                chosen.put(org.json.JSONObject().put("id", coupon.id).put("amountUse", coupon.amount))
            }
        }
        // If no coupon is ticked, coupons becomes null and invest then sends an empty string.
        productPayModel?.coupons = if (chosen.length() > 0) chosen.toString() else null
        // coupon_num is shown as the chosen total, or 0 when it is absent.
        findView<TextView>(R.id.tv_pay_coupon_num).text =
                "已选优惠券" + AppFormatUtils.formatNumber(CacheManager.getInstance().get("coupon_num") as? Double ?: 0.0) + "元"
    }

    override fun onDestroy() {
        super.onDestroy()
        // the next pay screen starts with no coupon chosen
        CacheManager.getInstance().remove("coupon_num")
        CacheManager.getInstance().remove("coupon_select_list")
    }

    private fun readAmount() {
        amount = try {
            // Grouping commas are stripped, so 1,000.50 reads as 1000.50. An empty or non-numeric
            // field makes BigDecimal throw, and the amount falls back to 0.
            BigDecimal(moneyInput.text.toString().replace(",", "").trim())
        } catch (e: NumberFormatException) {
            BigDecimal.ZERO
        }
    }

    /**
     * Expected earnings = amount x rate x days / days per year; months count as 30 days.
     */
    private fun refreshEarnings() {
        computeNbEarnings()
        val model = mModel ?: return
        if (!isNeedcomputeProspectiveEarnings()) {
            return
        }
        // A house period swaps both the period and the term for the house values.
        val period = housePeriod() ?: model.period
        val term = if (housePeriod() != null) houseTerm() else model.term
        // For example, period month with term 3 gives 90 days, plus lastPeriodDays; any other
        // period takes term as a number of days.
        val days = (if (period == "month") term * 30 else term) + lastPeriodDays()
        // With amount 10000, rate 0.06 and 90 days, a divisor of 360 from getInterestDays gives
        // earnings of 150.
        val earnings = amount.toDouble() * model.rate * days / InvestTypeUtil.getInterestDays(model.type, model.getSecondaryType())
        tvExpectyields.text = AppFormatUtils.formatNumber(earnings) + "元"
        // The same formatted figure travels with the purchase to the success screen.
        productPayModel?.expectyields = AppFormatUtils.formatNumber(earnings)
    }

    private fun pay() {
        // The checks run in this order: login, loaded purchase, agreement, amount; the first
        // failure stops the payment.
        if (!UserModelManager.getInstance().isLogin) {
            startActivity(Intent(this, LoginBeforeActivity::class.java))
            return
        }
        val payModel = productPayModel ?: return
        if (!agreeBox.isChecked) {
            showToast("请阅读并同意" + agreementView.text)
            return
        }
        if (!validateMoney(amount, true)) {
            return
        }
        // The double is stored on the purchase model for the success screen; the order itself
        // sends amount as exact plain text.
        payModel.amount = amount.toDouble()
        showTradePasswordDialog(object : BaseActivity.TradePasswordCallback {
            override fun onClick(password: String) {
                payModel.dealPassword = password
                invest(payModel)
            }

            // Cancelling the password dialog leaves the screen as it was.
            override fun onCancel() {
            }
        })
    }

    private fun invest(payModel: ProductPayModel) {
        addTag(tagInvest)
        showLoading()
        // The reserve date is added to the parameters only for reservations, and missing coupons
        // are sent as an empty string.
        VolleyUtils.postRequest(tagInvest, PlanBuyJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.getInvestParams(payModel.productId, payModel.productType, amount.toPlainString(), payModel.dealPassword, payModel.coupons ?: "")
                        .apply { if (reserveDate != 0L) put("reserveDate", reserveDate.toString()) },
                object : ObjectCallback<PlanBuyJsonBodyModel>() {
                    override fun onSuccess(response: PlanBuyJsonBodyModel) {
                        hideLoading()
                        if (reserveDate != 0L) {
                            // A reservation leads to the reservation list (my account tab, 我的预约).
                            startActivity(Intent(this@PayActivity, com.fennoria.p2p.tnp2p.activity.main.MainActivity::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("ACTION_SHOW_MYRESERVE", true))
                            finish()
                            return
                        }
                        val intent = Intent(this@PayActivity, PaySuccessActivity::class.java)
                        intent.putExtra("model", payModel)
                        // A missing body is replaced by an empty PlanBuyBodyModel, so the success
                        // screen always receives one.
                        intent.putExtra("planBuyBodyModel", response.body ?: PlanBuyBodyModel())
                        intent.putExtra(KEY_ERROR_COUNT, errorCount)
                        startActivity(intent)
                        finish()
                    }

                    override fun onError(response: PlanBuyJsonBodyModel?) {
                        hideLoading()
                        // The counter rises before the message is shown. The message falls back to
                        // 购买失败 when the response or its msg is null.
                        errorCount++
                        showToast(response?.msg ?: "购买失败")
                    }
                })
    }
}
