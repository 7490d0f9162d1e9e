/*
 * Shows the user's place in the redeem queue for one plan investment and lets them reinvest. The
 * planInvestmentId travels from open through the intent extra into initData, which stores it and
 * calls getInfo. getInfo posts the redeemQueue request on the io scheduler behind the loading
 * transformer and handles the reply on the main thread. A good reply is kept in model and copied
 * to the views by refreshUi. The loading button retries getInfo, and the reinvest button opens
 * PayActivity with the same id.
 */
package com.fennoria.p2p.tnp2p.activity.myInvestment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.RedeemQueueJsonModel
import com.fennoria.p2p.tnp2p.model.RedeemQueueModel
import kotlinx.android.synthetic.main.activity_redeem_queue.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RedeemQueueActivity : BaseSecondActivity() {
    companion object {

        fun open(context: Context, planInvestmentId:Long, type: String) {
            val intent = Intent(context, RedeemQueueActivity::class.java)
            // The key must match the one initData reads with getLongExtra, or the id falls back to
            // 0.
            intent.putExtra("planInvestmentId", planInvestmentId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        title = "排队进度"
    }

    var model: RedeemQueueModel? = null
    var planInvestmentId: Long = 0

    private fun refreshUi() {
        tv_queue_count.text = model?.queuingSpot.toString()
        tv_queue_desc.text = model?.queuingDesc
        bt_again.text = model?.reInvestButtonName
        // Only an explicit false hides the button, so a null model or null flag leaves it shown;
        // nothing here makes it visible again once hidden.
        if (model?.reInvestAble == false) {
            bt_again.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_queue)
    }

    override fun initViews() {
        super.initViews()
        bt_again.onClick {
            PayActivity.start(this@RedeemQueueActivity, planInvestmentId, "PLAN_REQUEST", null, null)
        }
        common_loading_button.setOnClickListener {
            getInfo()
        }
    }

    fun getInfo() {
        val apiClient = VolleyUtils.postObservable(TAG,
                RedeemQueueJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.redeemQueue(planInvestmentId))
        apiClient.subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ json ->
                    if (json.isOk()) {
                        model = json.body
                        refreshUi()
                    } else {
                        // A reply that is not OK shows the error view and the server message, and
                        // model keeps its previous value.
                        getNetErrorView()
                        showToast(json.msg)
                    }
                }) { getNetErrorView() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra gives 0, and that 0 is still sent in the request.
        planInvestmentId = intent.getLongExtra("planInvestmentId", 0L)
        getInfo()
    }
}
