/*
 * Shows the interest payout records of one investment, whose id is passed through launch() and
 * read from the intent in initData. requestData fetches the records each time the activity
 * resumes, and again when the loading view's retry button is clicked. The response decides the
 * screen state: a non-empty list goes to showTransferList and an empty list shows the empty
 * prompt. A missing body or list, or a failed request, shows the error view.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductInterestRecordAdapter
import com.fennoria.p2p.tnp2p.model.deposit.FintechEBankInvestmentInterestRecordJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechInterestRecordItem
import kotlinx.android.synthetic.main.activity_ebank_investment_interest_record.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 派息记录
 */
class EBankInvestmentInterestRecordActivity : BaseSecondActivity() {


    var investmentId: Long? = null

    override fun initTitleBar() {
        super.initTitleBar()
        title = "派息记录"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebank_investment_interest_record)
    }

    override fun onResume() {
        super.onResume()
        requestData()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == loadingView.btnId) {
            requestData()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Without the extra, investmentId stays null rather than taking getLongExtra's default of
        // 0.
        if (intent != null && intent.hasExtra("investmentId")) {
            investmentId = intent.getLongExtra("investmentId", 0)
        }
    }

    private fun requestData() {
        // Needs investmentId to be set, since !! throws when it is null; results are moved to the
        // main thread because the handler updates views.
        VolleyUtils.postObservable(TAG, FintechEBankInvestmentInterestRecordJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildInvestmentIdParams(investmentId!!))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 { model ->
                    if (model.body != null && model.body!!.fintechInterestRecordResults != null) {
                        // Runs for any non-null list, so an empty list also reaches this call
                        // before the empty prompt is shown.
                        getContentView()
                        if (model.body!!.fintechInterestRecordResults!!.size > 0) {
                            showTransferList(model.body!!.fintechInterestRecordResults!!)
                        } else {
                            emptyPrompt.showEmpty()
                        }
                    } else {
                        getErrorView()
                    }
                }, Action1 { getErrorView() })
    }

    private fun showTransferList(list: ArrayList<FintechInterestRecordItem>) {
        // A new adapter and layout manager are built on every call, so each resume replaces the
        // shown list rather than adding to it.
        val adapter: RecyclerView.Adapter<BaseViewHolder> = BankProductInterestRecordAdapter(R.layout.item_ebank_investment_interest_record, list)
        rv_records.setLayoutManager(LinearLayoutManager(this@EBankInvestmentInterestRecordActivity))
        rv_records.setAdapter(adapter)
        // Turns off the list's own nested scrolling so that a scrolling parent handles the
        // gesture.
        rv_records.setNestedScrollingEnabled(false)
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun launch(context: Context, investmentId: Long) {
            val intent = Intent(context, EBankInvestmentInterestRecordActivity::class.java)
            intent.putExtra("investmentId", investmentId)
            context.startActivity(intent)
        }
    }
}
