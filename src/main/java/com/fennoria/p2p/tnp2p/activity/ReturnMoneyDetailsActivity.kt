/*
 * Shows the progress of one plan investment and lets the user start or cancel an early exit from
 * it. initData reads a JSON progress list and a parcelable investment model from the launching
 * intent into fields. initViews reads those fields and the views that findViews looks up, so it
 * has to run after both. It then fills the list and picks either a half-round progress bar or a
 * status label. Clicks on the exit button open EarlyExitActivity for a result, and a successful
 * exit is passed back to this screen's caller. The cancel button asks for confirmation, then posts
 * a cancel request and closes this screen with its own result code when the request succeeds.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import com.google.gson.reflect.TypeToken
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.ReturnMoneyDetailsAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.AdvanceQuitResultModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonModel
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.view.HalfRoundProgressBar

/**
 * Fields start as null or false and are filled by initData and findViews; every later access goes
 * through safe calls, so a missing view or extra leaves that part of the screen untouched.
 */
class ReturnMoneyDetailsActivity : BaseSecondActivity() {
    private var bt_cancel_quit: Button? = null
    private var flContent: FrameLayout? = null
    private var intro: String? = null
    private var isCanQuit: Boolean = false
    private var ll_cancel_quit: LinearLayout? = null
    private var mAdvanceModel: AdvanceQuitResultModel? = null
    private var mEarlyNotice: View? = null
    private var mExitArea: View? = null
    private var mExitView: View? = null
    private var mListView: RecyclerView? = null
    private var mPlanName: String? = null
    private val mTime: TextView? = null
    private var model: InvestmentByPlanInvestmentResultsJsonModel? = null
    private var modelList: ArrayList<InvestmentProgressesModel>? = null
    private var planInvestmentId: Long? = null
    private var progressBar: HalfRoundProgressBar? = null
    private var status: String? = null
    private var time: String? = null
    private var totalInvestDays: String? = null
    private var tvStatus: TextView? = null
    /**
     * Plan type copied from the model; the value "YDC" selects the progress-bar layout in
     * initViews.
     */
    private var type: String? = null
    private var view: View? = null

    companion object {
        // Intent extra key for the progress list
        var KEY_DATA: String = "KEY_DATA"
            private set
    }

    /**
     * Click listener used for the dialog's negative button: it only closes the dialog, so the
     * early-exit request that is already pending stays as it is.
     */
    private class DialogDismissListener(private val dialog: CustomDialog) : View.OnClickListener {

        @Instrumented
        override fun onClick(view: View) {
            // Reports the click to the GrowingIO agent before the click is handled.
            VdsAgent.onClick(this, view)
            dialog.dismiss()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("进度")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the startActivityForResult call for EarlyExitActivity. A
        // completed early exit is passed on to this screen's caller and
        // this screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_money_details)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id
        // Each branch checks that its view exists before comparing ids. The exit branch can only
        // fire when initViews attached this listener, which happens only when the advance model
        // allows clicking.
        if (mExitView != null && mExitView?.id == id) {
            EventTracker.createAll()
                .setEventName(AnalysisEventNames.earlyExitClickEvent())
                .setProperties(AnalysisEventNames.productParams(mPlanName))
                .send()
            val intent = Intent(this, EarlyExitActivity::class.java)
            intent.putExtra("INTENT_PRODUCT_NAME", mPlanName)
            // The advance-quit model, which may be null, is handed on unchanged for the exit
            // screen to use.
            intent.putExtra("INTENT_DATA", mAdvanceModel)
            startActivityForResult(intent, 1)
        } else if (mEarlyNotice != null && mEarlyNotice?.id == id) {
            EventTracker.createAll()
                .setEventName(AnalysisEventNames.exitHelpClickEvent())
                .send()
            val intent = Intent(this, MessageDetailActivity::class.java)
            intent.putExtra("TYPE", 5)
            startActivity(intent)
        } else if (bt_cancel_quit != null && bt_cancel_quit?.id == id) {
            // Confirmation dialog: only the positive button sends the cancel request, and it
            // dismisses the dialog first.
            val dialog = CustomDialog(this)
            dialog.setTitle("撤销提出申请")
            dialog.setMessage("继续享受收益")
            dialog.setNegativeButton("提前退出", DialogDismissListener(dialog))
            dialog.setPositiveButton("继续持有", object : View.OnClickListener {
                @Instrumented
                override fun onClick(view: View) {
                    VdsAgent.onClick(this, view)
                    dialog.dismiss()
                    cancelAdvanceQuit()
                }
            })
            dialog.show()
        }
    }

    override fun findViews() {
        super.findViews()
        mListView = findView(R.id.act_return_money_details_listview) as RecyclerView?
        mExitView = findView(R.id.act_return_money_details_exit)
        mExitArea = findView(R.id.act_return_money_details_exit_area)
        mEarlyNotice = findView(R.id.fra_investment_details_exit_help)
        progressBar = findView(R.id.half_round_progress_bar) as HalfRoundProgressBar?
        flContent = findView(R.id.fl_content) as FrameLayout?
        view = findView(R.id.view)
        tvStatus = findView(R.id.tv_status) as TextView?
        ll_cancel_quit = findView(R.id.ll_cancel_quit) as LinearLayout?
        bt_cancel_quit = findView(R.id.bt_cancel_quit) as Button?
    }

    override fun initViews() {
        super.initViews()
        bt_cancel_quit?.setOnClickListener(this)
        mEarlyNotice?.setOnClickListener(this)
        // Gson returns null when the list extra is missing, so an empty list is used in that case.
        // The layout id passed through the spread operator gives the adapter its top item.
        mListView?.adapter = ReturnMoneyDetailsAdapter(this, modelList ?: ArrayList(), *intArrayOf(R.layout.item_return_money_top))
        mListView?.layoutManager = LinearLayoutManager(this)
        // Only a YDC plan with a non-empty time extra gets the progress bar. Every other plan gets
        // the status label instead.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(type) && type == "YDC") {
            // The time extra is the days left with the "天" unit (a status name reads as 0 days).
            var days: Int? = time?.removeSuffix("天")?.toIntOrNull()
            // A negative count is clamped to zero, so "-3天" fills the bar just like a time that
            // does not parse.
            if ((days ?: 0) < 0) {
                days = 0
            }
            // Progress is elapsed days out of the total. For example, with totalInvestDays "90"
            // and time "30天", the maximum is 90 and the current value is 60.
            val currentValue = (totalInvestDays?.toFloat() ?: 0f) - (days ?: 0)
            progressBar?.setMaxValues(totalInvestDays?.toFloat() ?: 0f)
            progressBar?.setCurrentValues(currentValue)
            progressBar?.setContent(time)
            // In this branch the bar's content text stands in for the status label, so the label
            // is hidden.
            tvStatus?.visibility = View.GONE
        } else {
            // The bar, its container, the separator view and the cancel row are all hidden. Only
            // the status label can show here.
            flContent?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            view?.visibility = View.GONE
            ll_cancel_quit?.visibility = View.GONE
            if (!TextUtils.isEmpty(model?.planInvestmentShowResult?.statusChineseName)) {
                tvStatus?.visibility = View.VISIBLE
                tvStatus?.text = model?.planInvestmentShowResult?.statusChineseName
            } else {
                tvStatus?.visibility = View.GONE
            }
            // Orange is the default tint. The checks below match substrings, so any status
            // containing "PAID" turns it grey.
            tvStatus?.background?.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_ATOP)
            if (!TextUtils.isEmpty(status) && status!!.contains("PAID")) {
                tvStatus?.background?.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP)
            } else if (!TextUtils.isEmpty(status) && status!!.contains("ADVANCE_QUITTING")) {
                tvStatus?.background?.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_ATOP)
                // The cancel row is shown only while an advance quit is in progress and the model
                // marks it as cancellable.
                if (isCanQuit) {
                    ll_cancel_quit?.visibility = View.VISIBLE
                }
            }
        }
        // A null advance model counts as "not shown". A shown but unclickable exit button is
        // disabled and loses its listener, so onViewClick ignores it.
        if (mAdvanceModel?.show == true) {
            mExitArea?.visibility = View.VISIBLE
            if (mAdvanceModel?.canClick == true) {
                mExitView?.isEnabled = true
                mExitView?.setOnClickListener(this)
            } else {
                mExitView?.isEnabled = false
                mExitView?.setOnClickListener(null)
            }
        } else {
            mExitArea?.visibility = View.GONE
            mExitView?.setOnClickListener(null)
        }
    }

    /**
     * initData reads the extras straight from the intent, so a missing extra leaves its field
     * null. The exception is planInvestmentId, which falls back to zero.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // initViews reads the fields set here: list, status, plan type, days and advance-quit
        // model.
        // the details pages send the list as JSON text
        modelList = GsonFactory.createGson().fromJson(intent.getStringExtra(KEY_DATA),
                object : TypeToken<ArrayList<InvestmentProgressesModel>>() {}.type)
        // The plan type, status, total days, plan name, advance-quit model and cancel flag below
        // are all taken from this one model. If the model is null, they stay null and isCanQuit
        // stays false.
        model = intent.getParcelableExtra<InvestmentByPlanInvestmentResultsJsonModel>("INTENT_DATA")
        time = intent.getStringExtra("time")
        intro = intent.getStringExtra("intro")
        type = model?.planType
        status = model?.planInvestmentShowResult?.status
        totalInvestDays = model?.planInvestmentShowResult?.totalInvestDays
        mAdvanceModel = model?.advanceQuitResult
        mPlanName = model?.planInvestmentShowResult?.planName
        isCanQuit = model?.planInvestmentShowResult?.canCancelAdvanceQuit ?: false
        // getLongExtra falls back to 0 when the extra is absent, so the field is never null once
        // this has run.
        planInvestmentId = intent.getLongExtra("planInvestmentId", 0L)
    }

    /**
     * Posts the cancel parameters for this plan investment to the router URL and decodes the reply
     * as a BaseJsonModel.
     */
    private fun cancelAdvanceQuit() {
        // RESULT_FIRST_USER is distinct from the RESULT_OK
        // that is forwarded after an early exit.
        VolleyUtils.postRequest(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getCancelParams(planInvestmentId ?: 0L), object : ObjectCallback<BaseJsonModel>() {
            override fun onSuccess(response: BaseJsonModel) {
                // Only a response reporting ok closes the screen and sets the result code.
                if (response.isOk()) {
                    setResult(RESULT_FIRST_USER)
                    finish()
                }
            }

            override fun onError(model: BaseJsonModel?) {
            }
        })
    }
}
