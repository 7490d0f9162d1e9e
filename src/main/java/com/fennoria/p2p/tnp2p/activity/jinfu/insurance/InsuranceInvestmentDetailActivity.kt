/*
 * Shows one insurance policy's details for the item passed in the MODEL extra. initData reads the
 * extra, and every onResume requests the detail by that item's id. A response with detail switches
 * to the content view and fills the text fields, while a missing detail or a failed request shows
 * the error view. The title bar's right text opens the electronic-policy screen for the same item.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.graphics.Color
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.InsuranceDetailJson
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson
import kotlinx.android.synthetic.main.activity_insurance_investment_detail.*
import rx.android.schedulers.AndroidSchedulers

class InsuranceInvestmentDetailActivity : BaseSecondActivity() {


    /**
     * Filled from the MODEL extra in initData, and its id keys the detail request.
     */
    private var model: InsuranceInvestmentItemJson? = null
    /**
     * Holds the latest response's detail and is the only source showDetail reads.
     */
    private var detail: InsuranceDetailJson? = null

    companion object {
        fun start(context: Context, model: InsuranceInvestmentItemJson) {
            val starter = Intent(context, InsuranceInvestmentDetailActivity::class.java)
            // initData reads this key back with getParcelableExtra.
            starter.putExtra("MODEL", model)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_investment_detail)
        // The common loading button re-sends the same request, for example after the error view
        // appears.
        findViewById<View>(R.id.common_loading_button).onClick { requestData() }
    }

    /**
     * Requesting here rather than once refreshes the detail whenever the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        requestData()
    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        intent?.let { intent ->
            if (intent.hasExtra("MODEL")) {
                model = intent.getParcelableExtra("MODEL")
            }
        }
    }


    override fun initTitleBar() {
        super.initTitleBar()
        // With a null model an empty item is passed, so the e-policy screen still opens.
        setTitleText("保单详情").setRightTextView("电子保单", View.OnClickListener {
            InsuranceInvestmentEmailActivity.start(this, model ?: InsuranceInvestmentItemJson())
        }, Color.WHITE).setTitleBarBackground(R.color.black_1).setTitleTextColor(Color.WHITE)
    }

    private fun requestData() {
        VolleyUtils.postObservable(TAG, InsuranceInvestmentDetailJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.withId(model?.id.toString()))
            .compose(this.bindToLifecycle<InsuranceInvestmentDetailJsonBodyModel>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                detail = it.body?.detail
                // A response without detail is handled like a failure, and the fields keep their
                // previous text.
                if (detail == null) {
                    getErrorView()
                    return@subscribe
                }
                getContentView()
                showDetail()
            }, {
                getErrorView()
            })
    }

    /**
     * Each null value clears its TextView, because setText with null shows empty text.
     */
    private fun showDetail() {
        tv_title.text = detail?.productName
        tv_status.text = detail?.statusCn

        tv_number.text = detail?.policyNo
        tv_insurance_period.text = detail?.insurancePeriod
        tv_pay_years.text = detail?.payYears
        tv_coverage.text = detail?.coverage
        tv_pay_amount.text = detail?.payAmount

        tv_insurant_name.text = detail?.insurantName
        tv_insurant_identity_type.text = detail?.insurantIdentityTypeCn
        tv_insurant_identity_number.text = detail?.insurantIdentityNumber

        tv_applicant_name.text = detail?.applicantName
        tv_applicant_dentity_type.text = detail?.applicantIdentityTypeCn
        tv_applicant_identity_number.text = detail?.applicantIdentityNumber
        tv_applicant_mobile_no.text = detail?.applicantMobileNo

    }

}
