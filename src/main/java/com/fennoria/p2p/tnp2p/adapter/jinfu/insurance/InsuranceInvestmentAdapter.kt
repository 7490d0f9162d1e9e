/*
 * Binds insurance investment records into list rows through DebouncedClickAdapter and
 * ItemViewHolder. convert looks up six views and fills them from one InsuranceInvestmentItemJson:
 * product name, status text, insured person, period and coverage. It colours the status text by a
 * substring of the status code. The ll_self container opens InsuranceInvestmentDetailActivity for
 * that record when tapped.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.insurance

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceInvestmentDetailActivity
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson

/**
 * The vararg layout ids are spread unchanged into the superclass constructor.
 */
class InsuranceInvestmentAdapter(mData: ArrayList<InsuranceInvestmentItemJson>, vararg itemLayoutId: Int)
    : DebouncedClickAdapter<InsuranceInvestmentItemJson>(mData, *itemLayoutId) {

    override fun convert(helper: ItemViewHolder, investmentRecordResult: InsuranceInvestmentItemJson) {
        // Each looked-up view is cast directly, so the layout must hold a LinearLayout and
        // TextViews under these ids, or a ClassCastException is thrown.
        val mllContent = helper.findView<android.view.View>(com.fennoria.p2p.tnp2p.R.id.ll_self) as LinearLayout
        val mTvProductName = helper.findView<android.view.View>(2131364237) as TextView
        val mTvInvestor = helper.findView<android.view.View>(2131364036) as TextView
        val mTvTime = helper.findView<android.view.View>(2131363811) as TextView
        val mTvLimit = helper.findView<android.view.View>(2131363718) as TextView
        val mTvInvestType = helper.findView<android.view.View>(2131364208) as TextView
        mTvProductName.text = investmentRecordResult.productName
        mTvInvestType.text = investmentRecordResult.statusCn
        // The checks use contains rather than equality, and the first match wins. For example, a
        // code containing both WAIT_EFFECT and EXPIRED is shown in #FD5746. Any code that matches
        // nothing falls through to grey #999999.
        if (investmentRecordResult.status.contains("WAIT_EFFECT")) {
            mTvInvestType.setTextColor(Color.parseColor("#FD5746"))
        } else if (investmentRecordResult.status.contains("GUARANTEEING")) {
            mTvInvestType.setTextColor(Color.parseColor("#0076FF"))
        } else if (investmentRecordResult.status.contains("EXPIRED")) {
            mTvInvestType.setTextColor(Color.parseColor("#999999"))
        } else {
            mTvInvestType.setTextColor(Color.parseColor("#999999"))
        }
        mTvInvestor.text = investmentRecordResult.insurantName
        mTvTime.text = investmentRecordResult.insurancePeriod
        mTvLimit.text = investmentRecordResult.coverage
        // The listener is replaced on every bind, so a recycled row always opens the record it
        // currently displays.
        mllContent.onClick {
            InsuranceInvestmentDetailActivity.start(context, investmentRecordResult)
        }
    }
}
