/*
 * Loads a product's detail for the pay screen and supplies house-loan figures to the shared
 * PayActivity flow. getProductDetail posts a detail request keyed by productId. On success it
 * copies housePeriod, lastPeriodDays, houseTerm and loanDate from the response body into fields,
 * passes the body to setProductModel and runs initAllData; a failure only ends the refresh. The
 * four getter overrides expose those fields, so they return defaults until a response arrives. The
 * other overrides hide one agreement view, turn prospective earnings on and report lifecycle
 * events to a tracing agent.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.os.Bundle
import android.view.View
import com.networkbench.agent.impl.api.v2.TraceFieldInterface
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.product.tengxinbao.TengxinbaoModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback

@NBSInstrumented
class RFBPayActivity : PayActivity<TengxinbaoModel>(), TraceFieldInterface {


    /**
     * These four fields change only on a successful detail response; until then the getters below
     * return null or zero.
     */
    private var housePeriod: String? = null
    private var lastPeriodDays: Int = 0
    private var houseTerm: Int = 0
    private var loanDate: Long = 0

    override fun initXieYi() {
        tvQuantou.visibility = View.GONE
        super.initXieYi()
    }

    /**
     * Always true here, whereas YDCPayActivity decides this by secondaryType.
     */
    override fun isNeedcomputeProspectiveEarnings(): Boolean {
        return true
    }

    override fun lastPeriodDays(): Int = lastPeriodDays

    override fun housePeriod(): String? = housePeriod

    override fun houseTerm(): Int = houseTerm

    override fun loanDate(): Long = loanDate

    override fun getProductDetail() {
        addTag(tagDetail)
        VolleyUtils.postRequest(tagDetail, TengxinbaoJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
            ApiRequestBuilder.getInstance().buildMicroCreditDetailParams(productId),
            object : ObjectCallback<TengxinbaoJsonBodyModel>() {
                override fun onSuccess(model: TengxinbaoJsonBodyModel) {
                    // The fields are set before setProductModel and initAllData, so the getter
                    // overrides already return this response's values. A null body gives null and
                    // zeros, and setProductModel receives null.
                    housePeriod = model.body?.housePeriod
                    lastPeriodDays = model.body?.lastPeriodDays ?: 0
                    houseTerm = model.body?.houseTerm ?: 0
                    loanDate = model.body?.loanDate ?: 0L
                    setProductModel(model.body)
                    initAllData()
                }

                override fun onError(model: TengxinbaoJsonBodyModel?) {
                    // On error the fields keep whatever values they held before.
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
