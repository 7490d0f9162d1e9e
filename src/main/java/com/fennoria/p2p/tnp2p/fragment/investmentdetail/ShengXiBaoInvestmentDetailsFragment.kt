/*
 * Shows the details of one ShengXiBao plan investment, chosen by the id passed to newInstance.
 * After the activity is created, the fragment loads the investment record and keeps the whole
 * response in mDataModel. bindPlanInvestment then fills the header and shows or hides each entry
 * area from that data. Click handlers open related screens, H5 pages or tracking events, and read
 * mDataModel when they do. A separate request at start only fills mNiuBiBaoOuterLink, and a quit
 * request reloads the record when it succeeds.
 */
package com.fennoria.p2p.tnp2p.fragment.investmentdetail

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.app.util.ResourceUtil
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.toast
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.isRight
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity
import com.fennoria.p2p.tnp2p.activity.ReturnMoneyDetailsActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fennoria.p2p.tnp2p.activity.cash.CashApplyActivity
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoTransferOutActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 投资记录详情
 * */
class ShengXiBaoInvestmentDetailsFragment : BaseFragment() {
    /**
     * Clickable entry that opens the plan's H5 detail page; its click listener is attached in
     * initViews.
     */
    private var mPlanDetails: View? = null

    private var mStatus2: View? = null
    private var mMDCFArea: View? = null
    private var mCashDivider: View? = null
    /**
     * Kept only when the loaded record carries a non-empty token, so an empty token in a later
     * reload does not clear an earlier value.
     */
    private var investmentToken: String? = null
    /**
     * Filled by loadNiuBiBaoLink; stays null if that request returns nothing or an empty link, and
     * the matching click then does nothing.
     */
    private var mNiuBiBaoOuterLink: String? = null
    private var mProductNameDesc: String? = null
    /**
     * Set to the plan name, not to an id, by getInvestRecordDetails; the tracking calls unwrap it
     * with !!, so they need a loaded record.
     */
    private var mParentId: String? = null
    private var mNiubiPriciple: LinearLayout? = null
    private var mInterestDetail: LinearLayout? = null
    private var mCashDetail: LinearLayout? = null
    private lateinit var mName: TextView
    private lateinit var mNameDesc: TextView
    private var mStatus1: TextView? = null
    private var mInvestmentAmount: TextView? = null
    private var mInvestmentAt: TextView? = null
    private var mBenefit: TextView? = null
    private var mEndDate: TextView? = null
    private var mMDCFStatus: TextView? = null
    private var mCashEnter: TextView? = null
    private var mApi: ApiRequestBuilder? = null

    companion object {
        /**
         * Request code for ReturnMoneyDetailsActivity; onActivityResult reloads the record only
         * for this code.
         */
        val REQUEST_CODE = 1
        private val KEY_PLANINVESTMENTID = "KEY_PLANINVESTMENTID"

        /**
         * The id goes into the fragment arguments so that initData can read it back after the
         * system recreates the fragment.
         */
        fun newInstance(planInvestmentId: Long): ShengXiBaoInvestmentDetailsFragment {
            val fragment = ShengXiBaoInvestmentDetailsFragment()
            val extras = Bundle()

            extras.putLong(KEY_PLANINVESTMENTID, planInvestmentId)

            fragment.arguments = extras

            return fragment
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        mApi = ApiRequestBuilder.getInstance()
        val arguments = arguments
        if (arguments != null) {
            // With no arguments the id keeps its default of 0.
            mPlanInvestmentId = arguments.getLong(KEY_PLANINVESTMENTID)
        }
        // Runs alongside the record load, and neither request waits for the other.
        loadNiuBiBaoLink()
    }

    override fun findViews() {
        mName = findViewById2<TextView>(R.id.header_investment_details_name)
        mNameDesc = findViewById2<TextView>(R.id.header_investment_details_name_desc)
        mStatus1 = findViewById2<TextView>(R.id.header_investment_details_status)
        mStatus2 = findViewById2<View>(R.id.header_investment_details_status2)
        mInvestmentAmount = findViewById2<TextView>(R.id.header_investment_details_amount)
        mInvestmentAt = findViewById2<TextView>(R.id.header_investment_details_investment_at)
        mBenefit = findViewById2<TextView>(R.id.header_investment_details_benefit)
        mEndDate = findViewById2<TextView>(R.id.header_investment_details_date)
        mKeepPro = findViewById2<View>(R.id.fra_investment_details_keep_project)
        mPlanDetails = findViewById2<View>(R.id.fra_investment_details_plan_details)
        mMDCFArea = findViewById2<View>(R.id.fra_investment_details_mdcf_status_area)
        mMDCFStatus = findViewById2<TextView>(R.id.fra_investment_details_mdcf_status)

        mNiubiPriciple = findViewById2<LinearLayout>(R.id.ll_niubibao_priciple)
        mInterestDetail = findViewById2<LinearLayout>(R.id.fra_investment_details_interest_detail)
        mCashDetail = findViewById2<LinearLayout>(R.id.fra_investment_details_cash_detail)
        mCashEnter = findViewById2<TextView>(R.id.fra_investment_details_cash_enter)
        mCashDivider = findViewById2<View>(R.id.fra_investment_details_cash_divider)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The result of the base call is ignored; the view always comes from this layout.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_investment_details_shengxibao, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the main load once the activity exists; every view update depends on its
        // response.
        getInvestRecordDetails()
    }

    private var mPlanInvestmentId: Long = 0
    private var mProductId: Long = 0
    private var mDataModel: InvestmentByPlanInvestmentResultsJsonBodyModel? = null
    private var mKeepPro: View? = null


    /**
     * Must run after mDataModel and mProductNameDesc are set, which onSuccess does first; also
     * reruns on each reload, so each branch sets visibility both ways.
     */
    private fun bindPlanInvestment(data: PlanInvestmentShowResultModel) {
        mProductId = data.planId
        mName.text = data.planName
        mNameDesc.text = mProductNameDesc
        val model = mDataModel
        if (model != null && model.body != null) {
            // The exit button is looked up lazily on first use here; its enabled state and label
            // come from the server.
            mExitButtonLazy.isEnabled = model.body.canUpdate
            mExitButtonLazy.text = model.body.dueHoldOperationDesc
            mExitButtonLazy.setOnClickListener(this)
        }
        mStatus1!!.text = data.statusChineseName
        // Tints the status background drawable with the server colour, SRC_ATOP keeping the
        // drawable's shape.
        mStatus1!!.background
                .setColorFilter(data.statusTextColor, PorterDuff.Mode.SRC_ATOP)
        mInvestmentAmount!!.text = AppFormatUtils.formatNumber(data.amount)
        if (!TextUtils.isEmpty(data.investmentAt)) {
            mInvestmentAt!!.text = data.investmentAt
        }
        mBenefit!!.text = AppFormatUtils.formatNumber(data.benefit)
        // The end date is written even when empty, unlike investmentAt, which keeps its previous
        // text when empty.
        mEndDate!!.text = data.lockedEndAt
        if (StringUtils.isNotEmpty(data.investmentToken)) {
            investmentToken = data.investmentToken
        }
        if (!TextUtils.isEmpty(data.activityRemark)) {
            mMDCFArea!!.visibility = View.VISIBLE
            mMDCFStatus!!.text = data.activityRemark
        } else {
            mMDCFArea!!.visibility = View.GONE
        }
        // The keep-project entry is hidden only for status "DONE", so any other status, including
        // unknown ones, shows it.
        if (data.status == "DONE") {
            mKeepPro!!.visibility = View.GONE
        } else {
            mKeepPro!!.visibility = View.VISIBLE
        }
        //加息券入口
        if (data.interestCouponId != 0) {
            mInterestDetail!!.visibility = View.VISIBLE
        } else {
            mInterestDetail!!.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.cashingDesc)) {
            mCashDetail!!.visibility = View.VISIBLE
            // Only when cashing is false does the entry get an arrow, grey text and a click
            // listener that opens CashApplyActivity; while cashing it shows orange text with no
            // drawables.
            if (!data.cashing) {
                mCashEnter!!.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable(activity, R.mipmap.ic_arrow_right_grey_small), null)
                mCashEnter!!.setTextColor(ResourceUtil.getColor(activity, R.color.grey_4))
                mCashEnter!!.setOnClickListener(this)
            } else {
                mCashEnter!!.setCompoundDrawables(null, null, null, null)
                mCashEnter!!.setTextColor(ResourceUtil.getColor(activity, R.color.orange_7))
            }
            mCashEnter!!.text = data.cashingDesc
        } else {
            mCashDetail!!.visibility = View.GONE
        }
    }

    /**
     * True only when the status is neither "DONE" nor "COLLECTING", and the record can be updated
     * or has a due-manage object, and that object's type is not "ADVANCE_QUIT". For example,
     * status "HOLDING" with canUpdate false and a due-manage type "QUIT" gives true; the same with
     * "ADVANCE_QUIT" gives false. Needs mDataModel and its body loaded.
     */
    private val isShowDoneStyle: Boolean
        get() = mDataModel!!.body.planInvestmentShowResult.status != "DONE"
                && mDataModel!!.body.planInvestmentShowResult.status != "COLLECTING"
                && (mDataModel!!.body.canUpdate || mDataModel!!.body.planInvDueManageVo != null)
                && !(mDataModel!!.body.planInvDueManageVo != null && mDataModel!!.body.planInvDueManageVo.dueManageType == "ADVANCE_QUIT")

    override fun initViews() {
        // The loading state stays until the record request calls showContent or showError.
        showLoading()
        mInterestDetail!!.setOnClickListener(this)
        mKeepPro!!.setOnClickListener(this)
        mStatus2!!.setOnClickListener(this)
        mPlanDetails!!.setOnClickListener(this)
    }

    /**
     * Reads only the NiuBiBaoOuterLink field from the shared text JSON and ignores everything else
     * in it.
     */
    private fun loadNiuBiBaoLink() {
        requestWithCallback(apiClient.textJsonUrl, QuestionHtmlModel::class.java, Action1 { model ->
            if (model != null) {
                if (!TextUtils.isEmpty(model.NiuBiBaoOuterLink)) {
                    mNiuBiBaoOuterLink = model.NiuBiBaoOuterLink
                }
            }
        })
    }


    /**
     * Called at start, after a quit succeeds, on the retry button and after the return-money
     * screen when the record can update; each call replaces mDataModel with the new response.
     */
    internal fun getInvestRecordDetails() {
        // Registers TAG_1 with the base fragment before tagging the request with it.
        addTag(TAG_1)
        VolleyUtils.postRequest(TAG_1, InvestmentByPlanInvestmentResultsJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), mApi!!.buildAgilePlanInvestmentShowParams(0, mPlanInvestmentId), object: ObjectCallback<InvestmentByPlanInvestmentResultsJsonBodyModel>() {
            override fun onError(errorModel: InvestmentByPlanInvestmentResultsJsonBodyModel?) {
                // Shows the server message as the error title when there is one, otherwise the
                // default error view.
                if (errorModel != null && !TextUtils.isEmpty(errorModel.msg)) {
                    showError().setTitle(errorModel.msg)
                } else {
                    showError()
                }
            }

            override fun onSuccess(response: InvestmentByPlanInvestmentResultsJsonBodyModel) {
                mDataModel = response
                if (mDataModel?.body?.planInvestmentShowResult != null) {
                    mParentId = mDataModel?.body?.planInvestmentShowResult?.planName
                    mProductNameDesc = mDataModel?.body?.agileTurnDesc
                }
                // The body and the show result are used without null checks here, so a success
                // response is expected to carry both.
                bindPlanInvestment(response.body.planInvestmentShowResult)
                showContent()
            }
        })
    }


    private fun showExitDialog() {
        val dialog = CustomDialog(activity)
        // Missing amount or benefit counts as 0.0. For example, amount 1000.0 and benefit 12.5
        // give a total of 1012.5 before formatting; the red font tags and line breaks are rendered
        // by Html.fromHtml.
        val strExit = "退出本金 :&nbsp;<font color='red'>" + AppFormatUtils.formatNumber(mDataModel?.body?.planInvestmentShowResult?.amount ?: 0.0) + "</font>元<br><br>"
        val strBenefit = "本次收益 :&nbsp;<font color='red'>" + AppFormatUtils.formatNumber(mDataModel?.body?.planInvestmentShowResult?.benefit ?: 0.0) + "</font>元<br><br>"
        val strTotal = "合计 :&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='red'>" + AppFormatUtils.formatNumber((mDataModel?.body?.planInvestmentShowResult?.benefit ?: 0.0) + (mDataModel?.body?.planInvestmentShowResult?.amount ?: 0.0)) + "</font>元"
        val spanned = Html.fromHtml(strExit + strBenefit + strTotal)
        dialog.setTitle("退出确认").setMessage(spanned)
                .setNegativeButton(R.string.common_cancel, View.OnClickListener { dialog.dismiss() })
                .setPositiveButton(R.string.common_confirm, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The request is started before the dialog closes; its result arrives
                        // later on the main thread.
                        requestExit()
                        dialog.dismiss()
                    }
                })
                .show()
    }

    private fun requestExit() {
        baseActivity.showLoading()
        // Sends a "QUIT" due-manage request for this investment; bindToLifecycle ties the
        // subscription to the fragment's lifecycle.
        VolleyUtils.postObservable(TAG_2, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient.buildDueManageMergeParams(mPlanInvestmentId, 0, "QUIT", 0))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle<BaseJsonModel>())
                .subscribe(Action1 { result ->
                    baseActivity.hideLoading()
                    // On success the record is reloaded, so the status and the buttons reflect the
                    // quit.
                    if (result.isRight()) {
                        toast("退出成功")
                        getInvestRecordDetails()
                    } else if (result?.msg?.isEmpty() == true) {
                        toast("退出失败，请稍后再试")
                    }
                }, Throwable::printStackTrace)
    }

    /**
     * Compares the clicked view's id against each entry in turn; most branches read mDataModel
     * with !!, so they expect a loaded record.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (mStatus2!!.id == v.id) {//返款详情
            EventTracker.createAll().setEventName(AnalysisEventNames.returnMoneyDetails())
                    .setProperties(AnalysisEventNames.productNameProperties(mParentId!!)).send()
            var intent = Intent(activity, ReturnMoneyDetailsActivity::class.java)
            // The product name, the whole body and the progress list as JSON all go to the
            // return-money screen.
            intent.putExtra("INTENT_PRODUCT_NAME", mDataModel!!.body
                    .planInvestmentShowResult.planName)
            intent.putExtra("INTENT_DATA", mDataModel!!
                    .body)
            intent.putExtra("KEY_DATA", GsonFactory.createGson().toJson(mDataModel!!.body
                    .investmentProgresses))
            // When the status label equals "锁定中", the time extra is the remaining days plus "天",
            // for example 5 gives "5天", and an intro extra is added; otherwise time is the status
            // label and there is no intro.
            if (mDataModel!!.body.planInvestmentShowResult.statusChineseName == "锁定中") {
                intent.putExtra("time", mDataModel!!.body
                        .planInvestmentShowResult.remainingDaysUntilLockedAt.toString() + "天")
                intent.putExtra("intro", "距锁定结束")
            } else {
                intent.putExtra("time", mDataModel!!.body
                        .planInvestmentShowResult.statusChineseName)
            }
            // Started for a result so that onActivityResult can reload the record afterwards.
            startActivityForResult(intent, REQUEST_CODE)
        } else if (v.id == mKeepPro!!.id) {//维持项目
            EventTracker.createAll().setEventName(AnalysisEventNames.keepProject())
                    .setProperties(AnalysisEventNames.productNameProperties(mParentId!!)).send()
            val intent = Intent(activity, KeepProjectActivity::class.java)
            intent.putExtra("INTENT_PRODUCT_ID", mProductId)

            intent.putExtra("INTENT_PLAN_INVESTMENT_ID", mPlanInvestmentId)

            // The plan type sent to KeepProjectActivity is always "YDC" from this screen.
            intent.putExtra("INTENT_PLAN_TYPE", "YDC")

            intent.putExtra("INTENT_LIST_COUNT", mDataModel!!.body.countInvestments)
            intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", mDataModel!!.body.investmentByPlanInvestmentResults)
            startActivity(intent)
        } else if (v.id == mPlanDetails!!.id) {
            EventTracker.createAll().setEventName(AnalysisEventNames.planDetails())
                    .setProperties(AnalysisEventNames.productNameProperties(mParentId!!)).send()
            // Builds the H5 path from the current ids; for example, product 12 and investment 345
            // give "/agile/detail.html?id=12&investmentId=345".
            SchemeUtils.parseSchemeOrUrl(this,
                    ApiRequestBuilder.getH5Url("/agile/detail.html?id=$mProductId&investmentId=$mPlanInvestmentId"))
        } else if (v.id == R.id.ll_niubibao_priciple) {
            EventTracker.createAll().setEventName(AnalysisEventNames.niubiPrinciple()).send()

            SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/plan/nb-rule.html"))
        } else if (v.id == R.id.fra_investment_details_nb_benifit_after_inflate) {
            if (!TextUtils.isEmpty(mNiuBiBaoOuterLink)) {
                SchemeUtils.parseSchemeOrUrl(this, mNiuBiBaoOuterLink!!)
            }
        } else if (v.id == R.id.fra_investment_details_interest_detail) { //加息券入口点击
            // The coupon page opens only for a loaded, non-zero coupon id, but the tracking event
            // below is sent either way once loaded.
            if ((mDataModel?.body?.planInvestmentShowResult?.interestCouponId ?: 0) != 0) {
                // The coupon id is appended as a query; for example, id 7 gives the
                // interest-coupons page with "?id=7".
                SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/interest-coupons.html")
                        + "?id="
                        + mDataModel!!.body.planInvestmentShowResult.interestCouponId)
            }
            if (mDataModel != null && mDataModel!!.body != null && mDataModel!!.body.planInvestmentShowResult != null) {
                val planName = mDataModel!!.body.planInvestmentShowResult.planName
                val amount = mDataModel!!.body.planInvestmentShowResult.amount
                EventTracker.createAll().setEventName(AnalysisEventNames.interestDetail())
                        .setProperties(AnalysisEventNames.interestProperties(planName, amount)).send()
            }
        } else if (v.id == getPromptView().btnId) {
            showLoading()
            getInvestRecordDetails()
        } else if (v.id == R.id.fra_investment_details_cash_enter) {
            var intent = Intent(activity, CashApplyActivity::class.java)
            intent.putExtra("INTENT_DATA", mDataModel!!.body.planInvestmentShowResult)
            intent.putExtra("INTENT_INVESTMENT_ID", mPlanInvestmentId)
            startActivity(intent)
        } else if (v.getId() == R.id.fra_investment_details_shengxibao_exit) {
            // The exit button opens ShengXiBaoTransferOutActivity with the out key and this
            // investment id, not the exit dialog.
            ShengXiBaoTransferOutActivity.start(context!!, ShengXiBaoTransferOutActivity.outKey, mPlanInvestmentId)
        }

    }

    /**
     * Built from the class's hash code, so every instance of this fragment uses the same tag;
     * TAG_2 only adds a suffix.
     */
    private val TAG_1 = "" + javaClass.hashCode()
    private val TAG_2 = TAG_1 + "TAG_2"
    /**
     * The view is looked up on first access and then kept for later accesses.
     */
    private val mExitButtonLazy by lazy { findViewById2<Button>(R.id.fra_investment_details_shengxibao_exit) }

    /**
     * Does nothing until the record has loaded; then it opens the contract URL and sends a
     * tracking event with the plan name.
     */
    override fun onTitleRightClick() {
        super.onTitleRightClick()
        if (mDataModel != null) {
            SchemeUtils.parseSchemeOrUrl(this, mDataModel!!.body.planInvestmentShowResult.htmlContractUrl)
            EventTracker.createAll().setEventName(AnalysisEventNames.contractView())
                    .setProperties(AnalysisEventNames.productNameProperties(mParentId!!)).send()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Reloads only when the record is loaded and can still be updated.
            if (mDataModel != null && mDataModel!!.body != null && mDataModel!!.body.canUpdate) {
                getInvestRecordDetails()
            }
        }
    }

    override fun initTitleBar() {
        val activity = activity as? BaseTitleBarActivity
        if (activity != null) {
            val rightTv = activity.rightTextView
            // Routes the title bar's right text through this fragment's click handling, which ends
            // in onTitleRightClick; nothing is set when the host is not a BaseTitleBarActivity.
            rightTv?.setOnClickListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
