/*
 * Shows the detail of one bank investment position, identified by the list item passed in through
 * the "MODEL" intent extra. That item's id keys a detail request, which is sent from onResume,
 * from the loading view's retry button and after a transfer is cancelled. Each response is kept in
 * detail and drawn into one of two layouts: the redeemed layout when its status is "REDEEMED",
 * otherwise the holding layout with dates, exit rules, links and transfers. initViews first sets
 * the layouts and the withdraw and transfer buttons from the list item's own status, so the screen
 * has a shape before any detail arrives; a later response can switch the layouts again.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailQuestionAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailTransferAdapter
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechEBankInvestmentDetailJson
import com.fennoria.p2p.tnp2p.model.deposit.FintechEBankInvestmentDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentItemJson
import com.fennoria.p2p.tnp2p.model.deposit.FintechTransferItem
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import com.trello.rxlifecycle.android.ActivityEvent

/**
 * The transfer adapter built in showTransferList gets this activity as its
 * CancelTransferInterface, so a cancel action in a transfer row comes back to cancelTransfer here.
 */
class EBankInvestmentDetailActivity : BaseSecondActivity(), BankProductDetailTransferAdapter.CancelTransferInterface {
    override fun cancelTransfer(id: Long) {
        // The subscription is bound until DESTROY rather than to the current lifecycle step, so it
        // is not dropped if the screen pauses before the reply arrives.
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().cancelTransfer(id))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A successful cancel triggers a fresh detail request, which redraws the
                    // holding layout and its transfer list with the server's new state.
                    requestData()
                }, { })
    }

    /**
     * Filled from the intent in initData or through setModel. Its id keys every detail request,
     * and its status drives the first layout choice in initViews.
     */
    private var investmentItem: FintechEbankInvestmentItemJson? = null
    fun getModel(): FintechEbankInvestmentItemJson? {
        return investmentItem
    }

    fun setModel(investmentItem: FintechEbankInvestmentItemJson?) {
        this.investmentItem = investmentItem
    }

    /**
     * Holds the body of the latest detail response. It stays null until one arrives, and the
     * transfer button does nothing while it is null.
     */
    var detail: FintechEBankInvestmentDetailJson? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("持仓详情")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebank_investment_detail)
    }

    override fun onResume() {
        super.onResume()
        // Requesting on every resume reloads the detail when the user comes back from the
        // withdraw, transfer or interest record screens.
        requestData()
    }

    private fun requestData() {
        // bindToLifecycle called while resumed ends the request on pause. A null investmentItem
        // sends a null id.
        VolleyUtils.postObservable(TAG, FintechEBankInvestmentDetailJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getDetailRequest(investmentItem?.id))
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<FintechEBankInvestmentDetailJsonBodyModel> { result ->
                    detail = result.body
                    // Only the exact status "REDEEMED" picks the redeemed layout. "HOLDING", any
                    // other value and a null body all go to the holding layout. A null body is
                    // drawn from an empty FintechEBankInvestmentDetailJson, so the views get blank
                    // or null values.
                    if (result.body?.status != "REDEEMED"){
                        showHoldingInfo(result.body ?: FintechEBankInvestmentDetailJson())
                    } else{
                        showRedeemedInfo(result.body ?: FintechEBankInvestmentDetailJson())
                    }

                }, Action1<Throwable> { throwable -> hideLoading() })
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)

        when (v.id) {
            // The button id comes from the base class's loading view, so its retry tap simply
            // repeats the detail request.
            loadingView.btnId -> {
                requestData()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Example: a list item with status "BUY_FAIL" shows the done layout at once, while
        // "HOLDING" shows the holding layout with its name filled in from the list item.
        if (investmentItem?.status != "REDEEMED" && investmentItem?.status != "BUY_FAIL"){
            findViewById<LinearLayout>(R.id.ll_done_background).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_background).visibility = View.VISIBLE
            val name = findViewById<TextView>(R.id.tv_name)
            name.text = investmentItem?.productName
            // Every status except HOLDING and TRANSFERING loses the withdraw button and the whole
            // operation bar. TRANSFERING keeps the bar but loses withdraw, which leaves only the
            // transfer button.
            if (investmentItem?.status != "HOLDING" && investmentItem?.status != "TRANSFERING") {
                findViewById<TextView>(R.id.tv_withdraw).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_operation).visibility = View.GONE
            }
            if (investmentItem?.status == "TRANSFERING") {
                findViewById<TextView>(R.id.tv_withdraw).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_withdraw).onClick {
                // A missing list item sends id 0 to the withdraw screen.
                BankProductWithDrawActivity.start(this@EBankInvestmentDetailActivity, investmentItem?.id ?: 0)
            }

            findViewById<TextView>(R.id.tv_transfer).onClick {
                // Tapping transfer before the first detail response does nothing, because detail
                // is still null.
                detail?.let { loaded ->
                    EBankInvestmentTransferActivity.start(this@EBankInvestmentDetailActivity,
                            loaded.transferBasicInfo!!, investmentItem?.id ?: 0, loaded.productName!!)
                }
            }

        }else{
            findViewById<LinearLayout>(R.id.ll_done_background).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_background).visibility = View.GONE
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // The "MODEL" key must match the one written by start.
        if (intent != null && intent.hasExtra("MODEL")) {
            investmentItem = intent.getParcelableExtra<FintechEbankInvestmentItemJson>("MODEL")
        }
    }

    /**
     * Shows only the done layout and appends the currency unit to principal and interest after
     * formatting.
     */
    private fun showRedeemedInfo(detail: FintechEBankInvestmentDetailJson){
        findViewById<LinearLayout>(R.id.ll_done_background).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_background).visibility = View.GONE
        val name = findViewById<TextView>(R.id.tv_done_name)
        name.text = detail.productName
        val status = findViewById<TextView>(R.id.tv_done_status)
        status.text = detail.statusDesc
        val amount = findViewById<TextView>(R.id.tv_done_amount)
        amount.text = AppFormatUtils.formatNumber(detail.principal) + "元"
        val interest = findViewById<TextView>(R.id.tv_done_interest)
        interest.text = AppFormatUtils.formatNumber(detail.interest) + "元"
        val interest_title = findViewById<TextView>(R.id.tv_done_interest_title)
        interest_title.text = detail.paymentRuleInfo?.desc
        val interest_info = findViewById<TextView>(R.id.tv_done_interest_info)
        interest_info.text = detail.paymentRuleInfo?.content
        // A null hasInterestRecord is treated as false. The record row then stays hidden, and
        // detail.id is only needed when the row is shown and tapped.
        if (detail.hasInterestRecord != null && detail.hasInterestRecord!!) {
            findViewById<View>(R.id.line_done_rate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_done_rate_record).visibility = View.VISIBLE
            val rate_record = findViewById<TextView>(R.id.tv_done_rate_record)
            rate_record.text = detail.hasInterestRecordTitle
            findViewById<RelativeLayout>(R.id.rl_done_rate_record).onClick {
                EBankInvestmentInterestRecordActivity.launch(this@EBankInvestmentDetailActivity, detail.id!!)
            }
        } else {
            findViewById<View>(R.id.line_done_rate).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_done_rate_record).visibility = View.GONE
        }

    }
    companion object {
        /**
         * Packs the list item as the "MODEL" extra, which initData reads back.
         */
        fun  start( context: Context,  model: FintechEbankInvestmentItemJson) {
            val intent = Intent(context, EBankInvestmentDetailActivity::class.java)
            intent.putExtra("MODEL", model)
            context.startActivity(intent)
        }
    }
    /**
     * Shows only the holding layout and fills it from the detail. Principal here carries no unit
     * suffix, unlike the redeemed layout.
     */
    private fun showHoldingInfo(detail: FintechEBankInvestmentDetailJson) {
        findViewById<LinearLayout>(R.id.ll_done_background).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_background).visibility = View.VISIBLE
        val status = findViewById<TextView>(R.id.tv_status)
        status.text = detail.statusDesc
        val name = findViewById<TextView>(R.id.tv_name)
        name.text = detail.productName
        val rate_desc = findViewById<TextView>(R.id.tv_rate_desc)
        rate_desc.text = detail.rateRemind
        val amount = findViewById<TextView>(R.id.tv_amount)
        amount.text = AppFormatUtils.formatNumber(detail.principal)
        if (detail.currentInterest == null) {
            // This writes 0.0 into the detail object itself. When the body was not null, that
            // object is the same one held in the detail field.
            detail.currentInterest = 0.0
        }
        val interest = findViewById<TextView>(R.id.tv_interest)
        interest.text = AppFormatUtils.formatNumber(detail.currentInterest!!)
        // -10000.0 marks interest that is still being calculated
        if(detail.currentInterest == -10000.0){
            val interestStr = findViewById<TextView>(R.id.tv_interest)
            interestStr.text = "收益计算中"
        }
        val start_date_desc = findViewById<TextView>(R.id.tv_start_date_desc)
        start_date_desc.text = detail.startInterestDateTitle
        val start_date = findViewById<TextView>(R.id.tv_start_date)
        start_date.text = detail.startInterestDate
        // The end date row is hidden when dueDate is null or empty, but its texts are still set
        // below.
        if (TextUtils.isEmpty(detail.dueDate)) {
            findViewById<RelativeLayout>(R.id.ll_end_date).visibility = View.GONE
        }

        val end_date_desc = findViewById<TextView>(R.id.tv_end_date_desc)
        end_date_desc.text = detail.dueDateTitle
        val end_date = findViewById<TextView>(R.id.tv_end_date)
        end_date.text = detail.dueDate
        val pay_way_desc = findViewById<TextView>(R.id.tv_pay_way_desc)
        pay_way_desc.text = detail.quitInfo?.desc
        val pay_way = findViewById<TextView>(R.id.tv_pay_way)
        pay_way.text = detail.quitInfo?.subDesc
        val pay_way_info = findViewById<TextView>(R.id.tv_pay_way_info)
        pay_way_info.text = detail.quitInfo?.content

        // The links list is built only when quitInfo and its links are present. Otherwise rv_links
        // keeps whatever it last had.
        if(detail.quitInfo?.links != null) {
            showLinksView(detail.quitInfo!!.links)
        }
        // This only hides the transfer button. Nothing in this method shows it again, so
        // visibility depends on earlier calls too.
        if(detail.transferBasicInfo == null){
            findViewById<TextView>(R.id.tv_transfer).visibility = View.GONE
        }

        // Record, next-interest-date and divider views are shown or hidden together, based on the
        // same flag.
        if (detail.hasInterestRecord != null && detail.hasInterestRecord!!) {
            findViewById<View>(R.id.line_rate).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_rate_record).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_rate_date).visibility = View.VISIBLE
            val rate_record = findViewById<TextView>(R.id.tv_rate_record)
            rate_record.text = detail.hasInterestRecordTitle
            val rate_date_desc = findViewById<TextView>(R.id.tv_rate_date_desc)
            rate_date_desc.text = detail.nextInterestDateTitle
            val rate_date = findViewById<TextView>(R.id.tv_rate_date)
            rate_date.text = detail.nextInterestDate
            findViewById<RelativeLayout>(R.id.rl_rate_record).onClick {
                EBankInvestmentInterestRecordActivity.launch(this@EBankInvestmentDetailActivity, detail.id!!)
            }
        } else {
            findViewById<View>(R.id.line_rate).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_rate_record).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_rate_date).visibility = View.GONE
        }
        // A null transfer list hides the RecyclerView, while an empty but non-null list keeps it
        // visible with no rows.
        if (detail.fintechTransferDetail != null){
            findViewById<RecyclerView>(R.id.rv_transfer_list)!!.visibility = View.VISIBLE
            showTransferList(detail.fintechTransferDetail!!)
        }else{
            findViewById<RecyclerView>(R.id.rv_transfer_list)!!.visibility = View.GONE
        }

    }

    private fun showLinksView(linksRes: ArrayList<BankProductDetailModel.LinkInfo>?) {
        // A new adapter is made on each call, so a reload replaces the previous list instead of
        // adding to it.
        val questionListAdapter = BankProductDetailQuestionAdapter(R.layout.item_productdetail_rule, linksRes)
        val rvQuestionList = findViewById<View>(R.id.rv_links) as RecyclerView
        val layoutManager = LinearLayoutManager(this@EBankInvestmentDetailActivity)
        rvQuestionList.layoutManager = layoutManager
        rvQuestionList.adapter = questionListAdapter
        // With nested scrolling turned off, the list scrolls with the page instead of on its own.
        rvQuestionList.isNestedScrollingEnabled = false
        questionListAdapter.notifyDataSetChanged()
    }

    private fun showTransferList(transferList: ArrayList<FintechTransferItem>?) {
        // Passing this as the third argument ties each row's cancel action to cancelTransfer.
        val transferListAdapter = BankProductDetailTransferAdapter(R.layout.item_ebank_investment_transfer, transferList, this)
        val rvTransferList = findViewById<View>(R.id.rv_transfer_list) as RecyclerView
        val layoutManager = LinearLayoutManager(this@EBankInvestmentDetailActivity)
        rvTransferList.layoutManager = layoutManager
        rvTransferList.adapter = transferListAdapter
        rvTransferList.isNestedScrollingEnabled = false
        transferListAdapter.notifyDataSetChanged()
    }

}
