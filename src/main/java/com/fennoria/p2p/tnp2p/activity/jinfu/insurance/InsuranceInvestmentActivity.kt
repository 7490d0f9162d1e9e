/*
 * Lists the user's insurance policies. The adapter is bound once to a shared list in initViews.
 * Each onResume, and each tap on the loading view's retry button, posts the list request, and the
 * answer refills that list in place. An accepted answer shows the content and toggles the
 * empty-list notice. A refused answer shows the server message, and a failed request switches to
 * the error view.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.insurance.InsuranceInvestmentAdapter
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentListJsonBodyModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import kotlinx.android.synthetic.main.activity_insurance_investment.*
import rx.android.schedulers.AndroidSchedulers

/**
 * "My policies": the user's insurance policies; a row opens the policy detail.
 */
class InsuranceInvestmentActivity : BaseSecondActivity() {

    /**
     * The adapter keeps this same list object, so the list is cleared and refilled, never
     * replaced.
     */
    private val policies: ArrayList<InsuranceInvestmentItemJson> = arrayListOf()
    private var adapter: InsuranceInvestmentAdapter? = null

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, InsuranceInvestmentActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_investment)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("我的保单")
    }

    override fun initViews() {
        super.initViews()
        adapter = InsuranceInvestmentAdapter(policies, R.layout.item_insurance_investment)
        lv_insurance_investment.adapter = adapter
        // The retry button sends the same request that onResume sends.
        findViewById<View>(R.id.common_loading_button).onClick { requestData() }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that coming back from another screen shows current
        // policies.
        requestData()
    }

    private fun requestData() {
        // bindToLifecycle ends the subscription with the activity's lifecycle. observeOn moves
        // both handlers onto the main thread, where the views are touched.
        VolleyUtils.postObservable(TAG, InsuranceInvestmentListJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.insuranceInvestmentList())
                .compose(bindToLifecycle<InsuranceInvestmentListJsonBodyModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When isOk is false, the old rows stay and only msg is shown.
                    if (it.isOk) {
                        getContentView()
                        policies.clear()
                        // A missing body or a missing list counts as no policies, so the empty
                        // notice becomes visible.
                        policies.addAll(it.body?.insuranceInvestments ?: arrayListOf())
                        adapter?.notifyDataSetChanged()
                        tv_insurance_investment_none.visibility = if (policies.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        showMessage(it.msg)
                    }
                }, {
                    // Only a failed request reaches this handler; the list is not cleared.
                    getErrorView()
                })
    }
}
