/*
 * Shows the result of a trust reservation from a model passed in the launch Intent under the
 * "model" key. start() packs the model, and initViews reads it into mModel before calling
 * refreshUi, which fills the views from it. The finish button opens the detail screen for the same
 * investment and closes this one.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.trust

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils as MoneyFormatter
import com.fennoria.p2p.tnp2p.model.TrustReserveDetailJsonModel

import kotlinx.android.synthetic.main.activity_trust_reserve_result.*

import java.math.BigDecimal

class TrustReserveResultActivity : BaseSecondActivity() {
    var mModel: TrustReserveDetailJsonModel.TrustReserveModel? = null

    override fun initTitleBar() {
        super.initTitleBar()
        title = "预约申请结果"
    }

    private fun refreshUi() {
        tv_reserve_name.text = mModel?.productName ?: ""
        // The elvis operator applies to the whole rate + rateUnit sum, not only to rateUnit.
        tv_reserve_rate.setRightText(mModel?.rate + mModel?.rateUnit ?: "")
        tv_reserve_term.setRightText(mModel?.term + mModel?.termDesc)
        tv_msg.text = mModel?.reserveSuccessDesc
        // A missing model or reserveTime passes 0L to formatTime.
        tv_reserve_time.setRightText(MoneyFormatter.formatTime(mModel?.reserveTime ?: 0L))
        // A missing amount shows as 0 via BigDecimal.ZERO, while a null unit is inserted into the
        // template as the text "null".
        tv_reserve_amount.setRightText("${mModel?.reserveAmount ?: BigDecimal.ZERO}${mModel?.reserveAmountUnit}")
        tv_info_title.text = mModel?.supplyInformation
        tv_info.text = mModel?.supplyInformationDesc
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trust_reserve_result)
    }

    override fun initViews() {
        super.initViews()
        bt_finish.setOnClickListener {
            // Passes 0L when no investment id is available. Finishing afterwards means Back does
            // not return to this result screen.
            TrustReserveDetailActivity.start(this, mModel?.investmentId ?: 0L)
            finish()
        }
        // mModel must be assigned before refreshUi, which reads every field from it.
        mModel = intent.getParcelableExtra("model")
        refreshUi()
    }

    companion object {
        fun start(context: Context, model: TrustReserveDetailJsonModel.TrustReserveModel?) {
            val intent = Intent(context, TrustReserveResultActivity::class.java)
            intent.putExtra("model", model)
            context.startActivity(intent)
        }
    }
}
