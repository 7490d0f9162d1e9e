package com.fennoria.p2p.tnp2p.activity.pay

import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.helper.ApiConstants
import com.fennoria.p2p.tnp2p.helper.ApiRequest
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.view.MyRoundTextView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FuTouPayActivity : PayActivity<ProductModel>() {

    override fun isNeedcomputeProspectiveEarnings(): Boolean {
        // Tiered and agile plans skip the prospective-earnings calculation; any other
        // secondaryType, including null, computes it.
        return !(getProductModel()?.secondaryType == "TIERED" || getProductModel()?.secondaryType == "AGILE")
    }

    override fun getProductDetail() {
        val apiClient = ApiRequest.request(mContext,
                PlanDetailJsonBodyModel::class.java, ApiConstants.getUrl(""), ApiConstants.params().planDetail(getProductId()))
        apiClient.subscribeOn(Schedulers.io())
                .compose(composeTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    if (model.isOk()) {
                        setLoaded(true)
                        setProductModel(model.body.planDetail)
                        // Product id is reset from the returned detail, so later calls use the id
                        // the server reports.
                        setProductId(model.body.planDetail.id)
                        getInvestableAmountView().setText(model.body.planDetail?.investableAmountDesc)
                        var roundTextView = findViewById<MyRoundTextView>(R.id.tv_pay_quantou);
                        // The tv_pay_quantou view is always hidden on this screen.
                        roundTextView.visibility = View.GONE
                        setReinvestResult(model.body?.reinvestResult)

                        // Refresh runs after model, id and reinvest result are set, since it reads
                        // them.
                        refreshProductView()
                    } else {
                        // A failure response or request error both show the load-error view; only
                        // a failure response also toasts its message.
                        showLoadError()
                        showToast(model.msg)
                    }
                }) { showLoadError() }
    }
}
