/*
 * Shows the result screen after a purchase, driven by two intent extras: a ProductPayModel read in
 * initData and a PlanBuyBodyModel read in initViews. initViews fills the RecyclerView with the
 * purchase results and, by the product type, shows either that list or a single-message panel, and
 * shows the scratch card only for certain plan types. initTitleBar picks the title from the same
 * product type. Scratching the card calls giveMaDou, whose success sets hasGive; after that,
 * scratches open an H5 page instead of sending more requests.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.fennoria.p2p.tnp2p.fromHtml
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.activity.pay.adapter.PaySuccessAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.PlanBuyBodyModel
import com.fennoria.p2p.tnp2p.model.ProductBuyDoneResultModel
import com.fennoria.p2p.tnp2p.model.ProductPayModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.FullyLinearLayoutManager
import com.fennoria.p2p.tnp2p.view.MyRoundTextView
import com.fennoria.p2p.tnp2p.view.ScratchCardView

import kotlinx.android.synthetic.main.activity_pay_success.*

import com.app.util.StringUtils

class PaySuccessActivity : BaseSecondActivity() {

    private var tvFinish: MyRoundTextView? = null
    private var model: ProductPayModel? = null
    /**
     * 麻豆是否已赠送
     */
    private var hasGive = false
    /**
     * Read from the intent in initData, and -1 when the extra is absent.
     */
    private var errorCount = 0
    private var clTengXinBao: ConstraintLayout? = null
    private var tvTengXinBaoPaySuccessMsg: TextView? = null
    private var ivBanner: ImageView? = null
    /**
     * Incremented each time a scratch triggers giveMaDou.
     */
    private var mGuessType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
    }

    private var rv_status: RecyclerView? = null
    private var planBuyBodyModel: PlanBuyBodyModel? = null
    override fun findViews() {
        super.findViews()
        tvFinish = findViewById<MyRoundTextView>(R.id.button_pay_success_finish_paysuccess)
        ivBanner = findViewById<ImageView>(R.id.iv_banner)
        tvTengXinBaoPaySuccessMsg = findViewById<TextView>(R.id.tv_tengxinbao_pay_success_msg)
        rv_status = findViewById<RecyclerView>(R.id.rv_status)
        clTengXinBao = findViewById<ConstraintLayout>(R.id.cl_tengxinbao)
    }

    var mLayoutManager: FullyLinearLayoutManager = FullyLinearLayoutManager(this)

    /**
     * 麻豆
     */
    private fun giveMaDou() {

        // Posts the MaDou code from planBuyBodyModel to the router URL. A failure hides the card
        // content. A success shows the quantity with its suffix and sets hasGive, so later
        // scratches stop requesting.
        VolleyUtils.postRequest(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getGiveMaDouParams(planBuyBodyModel?.maDouResult?.maDouCode), object : ObjectCallback<BaseJsonModel>() {
            override fun onError(model: BaseJsonModel?) {
                stc.setCanVisibContent(false)
            }

            override fun onSuccess(response: BaseJsonModel) {
                stc.setCenterText(planBuyBodyModel?.maDouResult?.quantity.toString() + "麻豆")
                stc.setCanVisibContent(true)
                hasGive = true
                stc.setCenterText(planBuyBodyModel?.maDouResult?.quantity.toString() + "麻豆")
            }
        })
    }

    override fun initViews() {
        super.initViews()
        // The cast is non-null, so the intent must carry a PlanBuyBodyModel under this key or it
        // throws.
        planBuyBodyModel = (intent.getSerializableExtra("planBuyBodyModel")) as PlanBuyBodyModel

        "".fromHtml()
        rv_status?.setLayoutManager(mLayoutManager)
        // Falls back to an empty list when the model or its list is null, so the adapter always
        // gets a list.
        var list = planBuyBodyModel?.productBuyDoneList ?: ArrayList<ProductBuyDoneResultModel>()
        var layouts = intArrayOf(R.layout.item_paysuccess)
        var adapter = PaySuccessAdapter(list, *layouts)
        rv_status?.setAdapter(adapter)

        // Loan and transfer purchases show the message panel in place of the per-item status list.
        if (model?.productType == "LOAN_REQUEST" || model?.productType == "TRANSFER_REQUEST") {
            clTengXinBao?.visibility = View.VISIBLE
            rv_status?.visibility = View.GONE
            // The next statement recolours part of this message. For a 20-character message and an
            // 8-character formatted amount, start = 20 - 8 - 1 = 11, the amount's first character,
            // and end = 20 - 1 = 19, the final character. A null text gives 0 and 0.
            tvTengXinBaoPaySuccessMsg?.text = "认购" + "${model?.productName}  ${AppFormatUtils.formatNumber(model?.amount)}元"
            // 金额与“元”以橙色显示
            tvTengXinBaoPaySuccessMsg?.text = StringUtils.colorSpan(tvTengXinBaoPaySuccessMsg?.text?.toString(),
                    tvTengXinBaoPaySuccessMsg?.text?.let { it.length - AppFormatUtils.formatNumber(model?.amount).length - 1 } ?: 0,
                    tvTengXinBaoPaySuccessMsg?.text?.let { it.length - 1 } ?: 0,
                    ContextCompat.getColor(this, R.color.orange_7))
        } else {
            clTengXinBao?.visibility = View.GONE
            rv_status?.visibility = View.VISIBLE
        }
        var scratchView = stc
        // The scratch card appears only for PLAN_REQUEST purchases whose plan type is one of the
        // three listed; every other case hides it.
        if (model?.productType == "PLAN_REQUEST" &&
                (model?.planType == "YDC" || model?.planType == "BIAPP" || model?.planType == "YXT")
                ) {
            scratchView.visibility = View.VISIBLE
        } else {
            scratchView.visibility = View.GONE
        }
        bt_paysuccess_myinvest.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(view: View?) {
                VdsAgent.onClick(this, view)
                startActivity(Intent(this@PaySuccessActivity, MyInvestmentNewActivity::class.java))
            }
        })
        // While hasGive is false, each scratch sends a giveMaDou request and bumps mGuessType.
        // Once a request has succeeded, a scratch reporting iifront true opens the MaDou discover
        // page and any other scratch does nothing.
        stc.setOnTouchListener(object : ScratchCardView.ScratchListener {
            override fun onScratched(iifront: Boolean) {
                if (!hasGive) {
                    giveMaDou()
                    mGuessType++
                } else if (hasGive && iifront) {
                    SchemeUtils.parseSchemeOrUrl(this@PaySuccessActivity, ApiRequestBuilder.getH5Url("/html5/discover/madou"))
                }
            }
        });
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // The !! means model must be set before the title bar is built, or this throws;
        // TRANSFER_REQUEST and other types get the default resource title.
        if (model!!.productType == "LOAN_REQUEST") {
            title = "认购成功"
        } else if (model!!.productType == "AUTO_TOOLS_REQUEST") {
            title = "申购成功"
        } else {
            setTitle(R.string.common_investSuccess)
        }
        showLeftArrow()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        setTitleTextColor(Color.BLACK)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Supplies model, which initViews and initTitleBar branch on.
        model = intent.getParcelableExtra<ProductPayModel>("model")
        errorCount = intent.getIntExtra(PayActivity.KEY_ERROR_COUNT, -1)
    }
}
