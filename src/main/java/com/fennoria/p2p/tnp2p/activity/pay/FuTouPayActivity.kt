/*
 * Pay screen for plan products, built on PayActivity with ProductModel. getProductDetail posts a
 * plan detail request for productId on the io scheduler, bound to the lifecycle, and handles the
 * reply on the main thread. A good reply sets the product model and id, shows the remaining
 * investable amount and hides the tv_pay_quantou view before the pay model is built. A failed
 * reply shows the error view and the server message.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.view.MyRoundTextView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FuTouPayActivity : PayActivity<ProductModel>() {

    override fun isNeedcomputeProspectiveEarnings(): Boolean {
        // TIERED and AGILE plans skip the earnings projection. A null product model makes both
        // checks false, so the result is true.
        return !(getProductModel()?.secondaryType == "TIERED" || getProductModel()?.secondaryType == "AGILE")
    }

    override fun getProductDetail() {
        val apiClient = VolleyUtils.postObservable(tagDetail,
                PlanDetailJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildPlanDetailParams(productId))
        apiClient.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<PlanDetailJsonBodyModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    if (model.isOk()) {
                        getContentView()
                        setProductModel(model.body.planDetail)
                        // The id from the server replaces the requested one, and initPayModel
                        // reads this value.
                        productId = model.body.planDetail.id
                        tvRemain.setText(model.body.planDetail?.investableAmountDesc)
                        var roundTextView = findViewById<MyRoundTextView>(R.id.tv_pay_quantou);
                        roundTextView.visibility = View.GONE

                        // The pay model is built after model and id are set, since it reads them.
                        initPayModel()
                    } else {
                        getErrorView()
                        showToast(model.msg)
                    }
                }) { getErrorView() }
    }
}
