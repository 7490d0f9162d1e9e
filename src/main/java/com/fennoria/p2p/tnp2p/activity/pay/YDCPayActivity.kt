/*
 * Loads a plan's detail for the pay screen, optionally narrowed to one reserve date, and feeds it
 * into the shared PayActivity flow. getProductDetail posts the request and, when a reserve date is
 * set, rewrites the remaining amount on a computation thread. Then, on the main thread, it stores
 * the plan, its coinForNB rate and the investable-amount text before calling initAllData.
 * secondaryType steers behaviour: TIERED and AGILE plans skip prospective earnings, and NB plans
 * hide one agreement view. computeNbEarnings turns the entered amount into a coin count using
 * coinForNB.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.os.Bundle
import android.view.View
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.fennoria.p2p.tnp2p.model.PlanDetailJsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.response.ResponseValidator
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@NBSInstrumented
class YDCPayActivity : PayActivity<ProductModel>(), TraceFieldInterface {

    override fun initXieYi() {
        if (isNeedcomputeProspectiveEarnings()) {
            // This equals is null-safe: with no model loaded it is false, so the view stays
            // visible.
            if (mModel?.secondaryType.equals("NB")) {
                tvQuantou.visibility = View.GONE
            }
        }
        super.initXieYi()
    }

    /**
     * Coins per incrementAmount step. It stays 0 until a successful detail response supplies it
     * and falls back to 0 when that response lacks it.
     */
    var coinForNB = 0
    override fun initAllData() {
        super.initAllData()
        if (mModel != null) {
            if (mModel?.secondaryType.equals("NEW_USER_INVEST")) {

            }
        }
    }

    override fun isNeedcomputeProspectiveEarnings(): Boolean {
        // With mModel null both checks are false, so this returns true. A secondaryType of TIERED
        // or AGILE returns false.
        return !(mModel?.secondaryType.equals("TIERED") || mModel?.secondaryType.equals("AGILE"))

    }

    override fun computeNbEarnings(): Int {
        var nbNumber = 0
        // When the amount fails validation this returns 0 and leaves nbExpectyields untouched.
        // Example: amount 2500 with incrementAmount 1000 gives 2.5, which truncates to 2 steps;
        // times a coinForNB of 3 that gives 6.
        if (validateMoney(amount, false)) {
            nbNumber = (amount.divide(mModel!!.incrementAmount)).toInt() * coinForNB
            productPayModel?.nbExpectyields = nbNumber.toString()
        }
        return nbNumber
    }

    override fun getProductDetail() {
        addTag(tagDetail)
        // The request is bound to the activity lifecycle. The map step runs off the main thread,
        // and results switch back to the main thread before any view is touched.
        VolleyUtils.postObservable(tagDetail, PlanDetailJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildPlanDetailParams(productId, reserveDate))
            .compose(bindToLifecycle<PlanDetailJsonBodyModel>())
            .observeOn(Schedulers.computation())
            .map { result ->
                // For a chosen reserve date, its reserved limit becomes the remaining amount
                if (result != null && 0L != reserveDate) {
                    // This is skipped when reserveLimits is null. The first entry whose
                    // reserveDate parses equal to the chosen date wins; for example, a
                    // reserveMaxAmount of "5000" sets both reserveMaxAmount and remainAmount to
                    // 5000.0. With no match the amounts stay as the server sent them.
                    result.body.planDetail.reserveLimits?.let {
                        for (map: Map<String, String> in result.body.planDetail.reserveLimits) {
                            if (map["reserveDate"]?.toLong() == reserveDate) {
                                result.body.planDetail.reserveMaxAmount = map["reserveMaxAmount"]!!.toDouble()
                                result.body.planDetail.remainAmount = result.body.planDetail.reserveMaxAmount
                                break
                            }
                        }
                    }
                }
                result
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                run {
                    // A response that fails validation only ends the refresh, leaving the previous
                    // model and coinForNB in place.
                    if (ResponseValidator.isSuccess(result)) {
                        setProductModel(result.body.planDetail)
                        // coinForNB is set before initAllData, so any earnings computed from
                        // initAllData onward use this plan's rate.
                        coinForNB = result.body?.planDetail?.coinForNB?.toInt() ?: 0
                        tvRemain.text = result.body.planDetail?.investableAmountDesc
                        initAllData()
                    } else {
                        finishRefresh()
                    }
                }
            }, { e: Throwable ->
                run {
                    // Any error from the chain is printed and ends the refresh without changing
                    // the stored state.
                    e.printStackTrace()
                    finishRefresh()
                }
            })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Tracing starts after super.onCreate, while the hooks below report their event before
        // calling super.
        NBSTraceEngine.startTracing(javaClass.name)
    }

    public override fun onPostCreate(bundle: Bundle?) {
        NBSEventTraceEngine.onPostCreateEvent(javaClass.name)
        super.onPostCreate(bundle)
    }

    public override fun onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(javaClass.name)
        super.onPostResume()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
