/*
 * Shows the detail page of one trust product and lets the user start an investment in it. The
 * product id comes in through an intent extra set by start(). initData reads it and calls
 * getDetail. getDetail posts one request and, on success, stores the response body in mModel and
 * redraws every section through refreshUi. Pull-to-refresh and the loading-view button both call
 * getDetail again, so mModel is replaced and the page is rebuilt from it on each successful load.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.trust

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.AddBankcardActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.trust.TrustProductDetailContractFileAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel
import com.fennoria.p2p.tnp2p.model.TrustProductDetailJsonModel
import com.fennoria.p2p.tnp2p.model.TrustProductDetailModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.deposit.BankCardPicker
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import rx.android.schedulers.AndroidSchedulers
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

class TrustProductDetailActivity : BaseSecondActivity() {
    //区域 extras
    companion object {
        /**
         * Puts the id under the key "productId", which initData reads back with getLongExtra.
         */
        fun start(context: Context, productId: Long) {
            val intent = Intent(context, TrustProductDetailActivity::class.java)
            intent.putExtra("productId", productId)
            context.startActivity(intent)
        }
    }

    //endregion

    //region field

    var productId = 0L
    /**
     * Stays null until the first successful response. refreshUi and the click handlers it installs
     * read this field each time they run, so they always see the latest loaded body.
     */
    var mModel: TrustProductDetailModel? = null

    //endregion

    //region method

    //region override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the layout is inflated here. The title bar, views and data are set up in the
        // initTitleBar, initViews and initData overrides below.
        setContentView(R.layout.activity_trust_product_detail)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
        setTitleTextColor(Color.WHITE)
        // The status bar and the title bar get the same orange_7 colour, and the arrow and title
        // are white to show up against it.
        StatusBarUtils.setStatusBarColor(this@TrustProductDetailActivity, ContextCompat.getColor(this@TrustProductDetailActivity, R.color.orange_7))
        setTitleBarBackgroundColor(ContextCompat.getColor(this@TrustProductDetailActivity, R.color.orange_7))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initViews() {
        super.initViews()
        // A pull on the refresh layout reloads the whole detail through getDetail. The refresh
        // layout may be absent, which the safe call allows for.
        getRefreshLayout()?.setOnRefreshListener(SwipyRefreshLayout.OnRefreshListener { getDetail() })
        // The loading view's button retries the same request after an error.
        findViewById<TextView>(R.id.common_loading_button).onClick { getDetail() }
        // Only a downward pull from the top starts a refresh.
        getRefreshLayout()?.setDirection(SwipyRefreshLayoutDirection.TOP)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Falls back to 0 when the extra is missing, for example if the activity is opened without
        // start().
        productId = intent.getLongExtra("productId", 0)
        getDetail()
    }

    //endregion

    private fun getDetail() {
        // Posts to the router URL built from an empty path. The request parameters are built from
        // productId as a decimal string, for example 1024 gives "1024".
        VolleyUtils.postObservable(TAG, TrustProductDetailJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getTrustProductDetailParams(productId.toString()))
                .compose(bindToLifecycle<TrustProductDetailJsonModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ r ->
                    if (r.isOk()) {
                        // getContentView is called before mModel is replaced and refreshUi runs.
                        getContentView()
                        mModel = r.body
                        refreshUi()
                    } else {
                        // A response that is not ok leaves mModel untouched and shows the error
                        // view, whose button calls getDetail again.
                        getErrorView()
                    }
                }, { t ->
                    t.printStackTrace()
                    // Network or parsing failures end here too, and are handled the same way as a
                    // response that is not ok.
                    getErrorView()
                })
    }

    private fun refreshUi() {
        setTitle("产品详情")
        findViewById<TextView>(R.id.tv_name).setText(mModel?.baseInfo?.name)
        // Joins the rate and its unit into one string, for example "6.5" and "%" give "6.5%".
        findViewById<TextView>(R.id.tv_rate).setText(mModel?.baseInfo?.rate + mModel?.baseInfo?.rateUnit)
        findViewById<TextView>(R.id.tv_rate_desc).setText(mModel?.baseInfo?.rateDesc)
        findViewById<TextView>(R.id.tv_term_desc).setText(mModel?.baseInfo?.termDesc)
        findViewById<TextView>(R.id.tv_term).setText(mModel?.baseInfo?.term)
        findViewById<TextView>(R.id.tv_term_type).setText(mModel?.baseInfo?.termUnit)
        findViewById<TextView>(R.id.tv_amount_desc).setText(mModel?.baseInfo?.minInvestAmountDesc)
        findViewById<TextView>(R.id.tv_amount).setText(mModel?.baseInfo?.minInvestAmount)
        findViewById<TextView>(R.id.tv_amount_type).setText(mModel?.baseInfo?.minInvestAmountUnit)

        findViewById<TextView>(R.id.tv_product_title).setText(mModel?.summaryInfo?.title)
        findViewById<TextView>(R.id.tv_product_type_desc).setText(mModel?.summaryInfo?.productTypeDesc)
        findViewById<TextView>(R.id.tv_product_type).setText(mModel?.summaryInfo?.productType)
        findViewById<TextView>(R.id.tv_all_invest_amount_desc).setText(mModel?.summaryInfo?.allInvestAmountDesc)
        findViewById<TextView>(R.id.tv_all_invest_amount).setText(mModel?.summaryInfo?.allInvestAmount)
        findViewById<TextView>(R.id.tv_invested_percent_desc).setText(mModel?.summaryInfo?.investedPercentDesc)
        findViewById<TextView>(R.id.tv_invested_percent).setText(mModel?.summaryInfo?.investedPercent)

        // Each optional block below is hidden when its part of the model is null. Otherwise it
        // gets the desc as its title and the content as its body.
        if (mModel?.featureInfo == null) {
            findViewById<LinearLayout>(R.id.ll_feature).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_feature_title).setText(mModel?.featureInfo?.desc)
            findViewById<TextView>(R.id.tv_feature_content).setText(mModel?.featureInfo?.content)
        }

        if (mModel?.buyProcess == null) {
            findViewById<LinearLayout>(R.id.ll_buy_process).setVisibility(View.GONE)
        } else {
            // The block is shown again explicitly, so a reload that now has a buy process brings
            // it back after an earlier load hid it.
            findViewById<LinearLayout>(R.id.ll_buy_process).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_step_title).setText(mModel!!.buyProcess!!.desc)
            findViewById<TextView>(R.id.tv_step_tip).setText(mModel!!.buyProcess!!.subDesc)
            // Only the first four steps have a place in the layout
            var i = 0
            // A null links list gives no rows. The counter i picks the row: the first link goes to
            // row 1, the second to row 2, and so on. With six links, rows 1 to 4 are filled and
            // links 5 and 6 are skipped. With two links, only rows 1 and 2 are made visible here.
            for (info in mModel!!.buyProcess!!.links.orEmpty()) {
                when (i) {
                    0 -> {
                        findViewById<LinearLayout>(R.id.ll_step1).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_step_title_1).setText(info.desc)
                        findViewById<TextView>(R.id.tv_step_info_1).setText(info.link)
                    }
                    
                    1 -> {
                        findViewById<LinearLayout>(R.id.ll_step2).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_step_title_2).setText(info.desc)
                        findViewById<TextView>(R.id.tv_step_info_2).setText(info.link)
                    }
                    
                    2 -> {
                        findViewById<LinearLayout>(R.id.ll_step3).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_step_title_3).setText(info.desc)
                        findViewById<TextView>(R.id.tv_step_info_3).setText(info.link)
                    }
                    
                    3 -> {
                        findViewById<LinearLayout>(R.id.ll_step4).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.tv_step_title_4).setText(info.desc)
                        findViewById<TextView>(R.id.tv_step_info_4).setText(info.link)
                    }
                }
                // Incremented after the when block, so indices 4 and above match no branch and do
                // nothing.
                i++
            }
        }

        if (mModel?.interestInfo == null) {
            findViewById<LinearLayout>(R.id.ll_interest).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_interest_title).setText(mModel?.interestInfo?.desc)
            findViewById<TextView>(R.id.tv_interest_content).setText(mModel?.interestInfo?.content)
        }

        if (mModel?.financialUse == null) {
            findViewById<LinearLayout>(R.id.ll_financial_use).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_financial_use_title).setText(mModel?.financialUse?.desc)
            findViewById<TextView>(R.id.tv_financial_use_content).setText(mModel?.financialUse?.content)
        }

        if (mModel?.repaymentSource == null) {
            findViewById<LinearLayout>(R.id.ll_repayment_source).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_repayment_source_title).setText(mModel?.repaymentSource?.desc)
            findViewById<TextView>(R.id.tv_repayment_source_content).setText(mModel?.repaymentSource?.content)
        }

        if (mModel?.riskControl == null) {
            findViewById<LinearLayout>(R.id.ll_risk_control).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_risk_control_title).setText(mModel?.riskControl?.desc)
            findViewById<TextView>(R.id.tv_risk_control_content).setText(mModel?.riskControl?.content)
        }

        if (mModel?.fundManagement == null) {
            findViewById<LinearLayout>(R.id.ll_fund_management).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_fund_management_title).setText(mModel?.fundManagement?.desc)
            findViewById<TextView>(R.id.tv_fund_management_content).setText(mModel?.fundManagement?.content)
        }

        // The block is hidden when either contractFile or its links list is null.
        val links = mModel?.contractFile?.links
        if (links == null) {
            findViewById<LinearLayout>(R.id.ll_contract_file).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_contract_file_title).setText(mModel!!.contractFile!!.desc)
            // A non-null links value means contractFile was non-null as well, so the non-null
            // assertions here hold.
            showContractFileList(mModel!!.contractFile!!.links!!)
        }

        findViewById<TextView>(R.id.tv_invest).setText(mModel?.baseInfo?.buttonDesc)
        val status = mModel?.baseInfo?.status
        // A finished product gets a greyed-out invest button without a click action
        if (status.equals("DONE")) {
            findViewById<TextView>(R.id.tv_invest).setTextColor(Color.WHITE)
            findViewById<TextView>(R.id.tv_invest).setBackgroundColor(Color.parseColor("#DFDFDF"))
        } else {
            findViewById<TextView>(R.id.tv_invest).onClick {
                // The trailing lambda is BankCardPicker's last argument and opens
                // TrustReserveActivity for this product when the picker calls it.
                BankCardPicker(this@TrustProductDetailActivity, null
                        , AddBankcardActivity.TYPE_ADD, productId) {
                    TrustReserveActivity.launch(this@TrustProductDetailActivity, productId)
                }
            }
        }

        findViewById<TextView>(R.id.tv_platform_explain).setText(mModel?.platformExplain)

        findViewById<RelativeLayout>(R.id.ll_feedback).onClick {
            // Opens the user-service address held by ConfigModelManager, which may be a scheme or
            // a URL.
            SchemeUtils.parseSchemeOrUrl(this@TrustProductDetailActivity,
                    ConfigModelManager.getInstance().getUserServiceUrl())
        }

        findViewById<RelativeLayout>(R.id.ll_contact).onClick {
            val dialog = CustomDialog(this@TrustProductDetailActivity)
            // The phone number shown and dialled is read from mModel when the user taps, not when
            // the listener is installed.
            dialog.setMessage(mModel?.contactPhone)
            dialog.setMessageColor(R.color.black_1)
            dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
            dialog.setPositiveButton("呼叫", View.OnClickListener {
                // Spaces are removed before building the tel: URI, so "400 123 4567" becomes
                // "tel:4001234567". ACTION_VIEW on a tel: URI opens the dialer with the number
                // filled in, without placing the call.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mModel?.contactPhone?.replace(" ", "")))
                startActivity(intent)
                dialog.dismiss()
            })
            // The dialog is made non-cancelable, so it closes through its cancel or call button.
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    //region show data

    private fun showContractFileList(list: ArrayList<BankProductDetailModel.LinkInfo>) {
        // A new adapter is built on each call, so a reload replaces the whole list rather than
        // appending to it.
        val adapter = TrustProductDetailContractFileAdapter(R.layout.item_trust_product_detail_contract_file, list)
        findViewById<RecyclerView>(R.id.rv_links).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rv_links).setAdapter(adapter)
        // Turning off nested scrolling stops the list from scrolling on its own, so scrolling is
        // left to its parent.
        findViewById<RecyclerView>(R.id.rv_links).setNestedScrollingEnabled(false)
        adapter.notifyDataSetChanged()
    }

    //endregion

    //endregion
}
