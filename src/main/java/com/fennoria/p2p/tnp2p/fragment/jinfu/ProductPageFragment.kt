/*
 * Shows a finance products page: a banner, a grid of category icons, a sectioned product list and
 * two footer lines, all filled from one merged router request. getProductList posts a single body,
 * walks its mergeApiResults array and dispatches each entry by apiName: the CMS config fills the
 * banner, footers and icon grid, the area list rebuilds productsSelection, and a boolean entry
 * sets hasAgreedTrust. Taps on icons, list rows and product rows route by type, subject and
 * channel strings to activities, to the login screen, or to a router call that returns a URL to
 * open. Trust entries need login and then agreement, which showAgreeDialog collects through an
 * overlay. The page reloads each time the fragment is unhidden, on pull-to-refresh and from the
 * retry button.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.ProductActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductDetailActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.fund.FundActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.insurance.InsuranceActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.trust.TrustProductDetailActivity
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.ProductAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.ProductExitAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.FintechTrustProductPopModel
import com.fennoria.p2p.tnp2p.model.FirstFintechProductModel
import com.fennoria.p2p.tnp2p.model.JinFuHomeCMSModel
import com.fennoria.p2p.tnp2p.model.JinFuHomeProductSection
import com.fennoria.p2p.tnp2p.model.ProductExitModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.unionbank.UnionBankLoginJsonBodyModel
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProductPageFragment : BaseMainMenuFragment() {
    /**
     * Replaced by a new adapter on every initExitAdapter call, so it always matches the latest
     * icon list.
     */
    var exitAdapter: ProductExitAdapter? = null
    /**
     * Replaced with the CMS financeProduct list, or an empty list when that is null; the grid's
     * click handler indexes it by position.
     */
    var exitIconData: ArrayList<ProductExitModel> = ArrayList()
    /**
     * Latest parsed cms.config result; the footer link reads it at click time, so before the first
     * load the link opened is an empty string.
     */
    var cmsModel: JinFuHomeCMSModel? = null
    /**
     * Supplies the agreement overlay's title and text; it stays null until cms.config is parsed,
     * and the overlay then shows no text.
     */
    var finTeckTrustModel: FintechTrustProductPopModel? = null
    /**
     * The same list instance is handed to ProductAdapter and refilled in place: per area, one
     * header row followed by that area's product rows.
     */
    val productsSelection: ArrayList<JinFuHomeProductSection> = ArrayList()
    var adapter: ProductAdapter? = null


    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun findViews() {
    }

    /**
     * Uses view!!, so it must run after onCreateView has returned the inflated layout.
     */
    override fun initViews() {
        view!!.findViewById<TextView>(R.id.common_loading_button).setOnClickListener { getProductList() }
        val refreshLayout = view?.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout?.let {
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getProductList()
                }
            })
        }
        // One request returns the whole page, so only pull-to-refresh is enabled.
        refreshLayout?.setEnableLoadMore(false)
        // Added once here rather than in initExitAdapter, so rebuilding the grid on every load
        // does not stack extra decorations.
        val itemDecoration = SpaceItemDecoration(20)
        itemDecoration.setEdgeSpace(0)
        view!!.findViewById<RecyclerView>(R.id.rv_exit).addItemDecoration(itemDecoration)
        // Header layout, item layout and the extra layout ids are passed in; the adapter keeps a
        // reference to productsSelection.
        adapter = ProductAdapter(
                R.layout.item_jinfu_product_title,
                R.layout.item_jinfu_product,
                mainActivity,
                productsSelection, *intArrayOf(R.layout.item_jinfu_product))
        // The list itself never scrolls vertically; gestures are left to its parent.
        val productLayoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_product).layoutManager = productLayoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_product).adapter = adapter
        // Routes a tapped row by its type string; types not listed do nothing.
        adapter?.onItemClick = object : ProductAdapter.OnItemClick {
            override fun onItemClick(model: JinFuHomeProductSection) {
                when {
                    model.type == "QUATABEX" -> ProductActivity.start(mainActivity)
                    model.type == "BANK" -> {
                        
                        startActivity(DepositIntentFactory.bankProductsIntent(mainActivity))
                    }
                    model.type == "INSURANCE" -> InsuranceActivity.launch(mainActivity)
                    // Trust needs login first; a logged-in user who has not agreed sees the
                    // overlay, and agreeing there then opens TrustActivity.
                    model.type == "TRUST" -> if (UserModelManager.getInstance().isLogin) {
                        if (hasAgreedTrust) {
                            TrustActivity.start(mainActivity)
                        } else {
                            showAgreeDialog()
                        }
                    } else {
                        startActivity(Intent(context, LoginBeforeActivity::class.java))
                    }
                    model.type == "FUND" -> FundActivity.start(mainActivity)
                }
            }

        }
        // Routes a tapped product first by subject and, for WMP, by channel.
        adapter?.onTitleItemClick = object : ProductAdapter.OnTitleItemClick {
            override fun onTitleItemClick(model: ProductNewModel) {
                when {
                    // A null planType is passed as an empty string.
                    model.subject == "P2P" -> ProductDetailsActivity.start(mainActivity, model.id, model.planType ?: "")
                    model.subject == "WMP" -> when {
                        // For AIBANK a logged-in user triggers a PRODUCT_DETAIL router call with
                        // the product id; the returned body url, or an empty string, is opened via
                        // SchemeUtils. bindToLifecycle ties the subscription to the fragment
                        // lifecycle, and errors are only printed.
                        model.channel == "AIBANK" -> if (UserModelManager.getInstance().isLogin) {
                            VolleyUtils.postObservable(tag, UnionBankLoginJsonBodyModel::class.java, 
                                    ApiRequestBuilder.getP2pRouterUrl(""), 
                                    ApiRequestBuilder.getInstance().withAction("PRODUCT_DETAIL", "${model.id}", "AIBANK")).compose(bindToLifecycle())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ model ->
                                        run {
                                            baseActivity.hideLoading()
                                            model?.let {
                                                SchemeUtils.parseSchemeOrUrl(mainActivity, model.body?.url ?: "")
                                            }
                                        }
                                    }, { it.printStackTrace() })
                        } else {
                            startActivity(Intent(mainActivity, LoginBeforeActivity::class.java))
                        }
                        // ZBANK opens the native bank detail screen; any other WMP channel is
                        // ignored.
                        model.channel == "ZBANK" -> BankProductDetailActivity.launch(mainActivity, model.id, model.channel ?: "")
                        else -> {
                        }
                    }
                    // Same router flow as AIBANK, but passes the product's own channel.
                    model.subject == "INSURANCE" -> if (UserModelManager.getInstance().isLogin) {
                        VolleyUtils.postObservable(tag, UnionBankLoginJsonBodyModel::class.java, 
                                ApiRequestBuilder.getP2pRouterUrl(""), 
                                ApiRequestBuilder.getInstance().withAction("PRODUCT_DETAIL", "${model.id}", model.channel)).compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ model ->
                                    run {
                                        baseActivity.hideLoading()
                                        model?.let {
                                            SchemeUtils.parseSchemeOrUrl(mainActivity, model.body?.url ?: "")
                                        }
                                    }
                                }, { it.printStackTrace() })
                    } else {
                        startActivity(Intent(mainActivity, LoginBeforeActivity::class.java))
                    }
                    // Same login and agreement gate as trust section rows, but it opens the
                    // product's detail screen.
                    model.subject == "TRUST" -> if (UserModelManager.getInstance().isLogin) {
                        if (hasAgreedTrust) {
                            TrustProductDetailActivity.start(mainActivity, model.id)
                        } else {
                            showAgreeDialog()
                        }
                    } else {
                        startActivity(Intent(context, LoginBeforeActivity::class.java))
                    }
                    model.subject == "FUND" -> FundActivity.start(mainActivity)
                }

            }
        }
        // setNestedScrollingEnabled is only called on Lollipop and later, as the guard shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view!!.findViewById<RecyclerView>(R.id.rv_product).setNestedScrollingEnabled(false)
        }
        // The link is read when tapped, so it follows the latest CMS load.
        view!!.findViewById<TextView>(R.id.tv_footer1).setOnClickListener {
            SchemeUtils.parseSchemeOrUrl(mainActivity, cmsModel?.md_app_config?.homeFootRiskLink
                    ?: "")
        }

    }

    /**
     * Set from the "has.fintech.trust.product.tag" entry of the merged response, and once the user
     * agrees in the overlay. It stays false until then, so trust taps show the agreement overlay
     * before the first load completes.
     */
    var hasAgreedTrust: Boolean = false
    /**
     * Subscribes on the IO scheduler and delivers on the main thread; loadingTransformer wraps the
     * request. Any reply whose code is not "0000", and any error, ends in showError.
     */
    fun getProductList() {
        VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().productPageBody())
                .subscribeOn(Schedulers.io())
                .compose(baseActivity.loadingTransformer<JSONObject>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    run {
                        baseActivity.hideLoading()
                        val code = t.optString("code")
                        // On failure nothing is updated; earlier banner, grid and list data stay
                        // shown.
                        if (TextUtils.isEmpty(code) || code != "0000") {
                            showError()
                            return@subscribe
                        }
                        val body = t.optJSONObject("body")
                        val mergeApiResults = body?.optJSONArray("mergeApiResults")
                        // A missing body or array gives length 0, so the loop does nothing.
                        val length = mergeApiResults?.length() ?: 0
                        for (i in 0 until length) {
                            val item = mergeApiResults?.getJSONObject(i)
                            val apiName = item?.optString("apiName")
                            // Uses break, not continue: once one entry lacks an apiName, every
                            // later entry is skipped. If entry 1 lacks it, entry 2 is never read.
                            if (TextUtils.isEmpty(apiName)) {
                                break
                            }
                            val apiResult = item?.optJSONObject("apiResult")
                            // For the trust tag, apiResult is a boolean, so optJSONObject returns
                            // null and "$apiResult" becomes "null", which is not empty; the loop
                            // therefore still reaches that case.
                            if (TextUtils.isEmpty("$apiResult")) {
                                break
                            }
                            when (apiName) {
                                "cms.config" -> {
                                    // Parsed with a plain Gson, unlike the area list below, which
                                    // uses GsonFactory.
                                    cmsModel = Gson().fromJson("$apiResult", JinFuHomeCMSModel::class.java)
                                    finTeckTrustModel = cmsModel?.FINTECH_TRUST_PRODUCT_POP
                                    // fragmentManager!! requires the fragment to still be attached
                                    // when the reply arrives.
                                    view!!.findViewById<AutoScrollBannerWidget>(R.id.banner).setBannerData(cmsModel?.LiCaiBanner, fragmentManager!!)
                                    view!!.findViewById<TextView>(R.id.tv_footer1).text = cmsModel?.md_app_config?.homeFootRisk
                                    view!!.findViewById<TextView>(R.id.tv_footer2).text = cmsModel?.md_app_config?.holding

                                    // A null financeProduct list gives an empty grid, laid out
                                    // with 3 columns.
                                    exitIconData = cmsModel?.financeProduct ?: ArrayList()
                                    initExitAdapter()
                                }
                                "product.area.list" -> {
                                    // Cleared before parsing, so a reload replaces the rows rather
                                    // than appending to them.
                                    productsSelection.clear()
                                    val areaResponses = JSONObject("$apiResult").optJSONArray("areaResponses")
                                    // The ?: fallback turns a null result from Gson into an empty
                                    // area list.
                                    val areas: ArrayList<FirstFintechProductModel> = GsonFactory.createGson().fromJson(areaResponses.toString(), object : TypeToken<List<FirstFintechProductModel>>() {}.type)
                                            ?: ArrayList()
                                    areas.forEach {
                                        // Each header row carries the area's name, showMore flag
                                        // and type; every product is then tagged with the area's
                                        // type. An area of type "BANK" with 2 products adds 3
                                        // rows.
                                        productsSelection.add(JinFuHomeProductSection(true, it.name).apply {
                                            showMore = it.showMore
                                            type = it.type
                                        })
                                        it.products.forEach { entity ->
                                            run {
                                                entity.type = it.type
                                                productsSelection.add(JinFuHomeProductSection(entity))
                                            }
                                        }
                                    }
                                    // Assigns the same instance the adapter already holds, then
                                    // redraws every row.
                                    adapter?.data = productsSelection
                                    adapter?.notifyDataSetChanged()
                                }
                                "has.fintech.trust.product.tag" -> {

                                    // Reads the raw apiResult value as a boolean from the entry
                                    // itself.
                                    hasAgreedTrust = item!!.getBoolean("apiResult")

                                }
                            }
                        }
                    }
                }) {
                    it.printStackTrace()
                    showError()
                }
    }

    /**
     * Adds the overlay to the activity's content view instead of using a Dialog; nothing is shown
     * when the activity is null. Each call inflates and adds a new overlay.
     */
    fun showAgreeDialog() {
        val view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_trust_agreement, null)
        val layout = this.activity?.let { it.findViewById<ViewGroup>(android.R.id.content) }
        layout?.let {
            layout.addView(view)
            view?.findViewById<TextView>(R.id.tv_trust_promt_content)?.text = finTeckTrustModel?.desc
            view?.findViewById<TextView>(R.id.tv_trust_promt_title)?.text = finTeckTrustModel?.title
            view?.findViewById<TextView>(R.id.tv_trust_promt_ok)?.onClick {
                // On success, marks agreement, opens TrustActivity and removes the overlay; on
                // error the overlay stays and the error is only printed.
                VolleyUtils.postObservable(tag, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().agreeTrustBody())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            baseActivity.hideLoading()
                            hasAgreedTrust = true
                            TrustActivity.start(mainActivity)
                            layout.removeView(view)
                        }, {
                            it.printStackTrace()
                        })

            }
            // Cancel only removes the overlay; hasAgreedTrust stays false, so the next trust tap
            // shows the overlay again.
            view?.findViewById<ImageView>(R.id.tv_trust_promt_cancel)?.onClick {
                layout.removeView(view)
            }
        }
    }

    /**
     * Rebuilds the icon grid: fewer than 4 icons give 3 columns, otherwise 4. With 3 icons that is
     * one row of 3; with 5, a row of 4 and a row of 1.
     */
    fun initExitAdapter() {
        view!!.findViewById<RecyclerView>(R.id.rv_exit)
                .layoutManager = GridLayoutManager(activity, if (exitIconData.size < 4) 3 else 4)
        exitAdapter = ProductExitAdapter(R.layout.item_product_exit, exitIconData)
        view!!.findViewById<RecyclerView>(R.id.rv_exit)?.adapter = exitAdapter
        exitAdapter?.notifyDataSetChanged()
        // The position indexes exitIconData, which holds the same list passed to this adapter;
        // routing matches the section rows.
        exitAdapter?.setOnItemClickListener { _, _, position ->
            when {
                exitIconData[position].type == "QUATABEX" -> ProductActivity.start(mainActivity)
                exitIconData[position].type == "BANK" -> {
                    
                    startActivity(DepositIntentFactory.bankProductsIntent(mainActivity))
                }
                exitIconData[position].type == "INSURANCE" -> InsuranceActivity.launch(mainActivity)
                exitIconData[position].type == "FUND" -> FundActivity.start(mainActivity)
                exitIconData[position].type == "TRUST" -> if (UserModelManager.getInstance().isLogin) {
                    if (hasAgreedTrust) {
                        TrustActivity.start(mainActivity)
                    } else {
                        showAgreeDialog()
                    }
                } else {
                    startActivity(Intent(context, LoginBeforeActivity::class.java))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_page, container, false)
    }

    /**
     * Reloads every time the fragment is shown, and pauses the banner's auto-scroll while it is
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getProductList()
            view!!.findViewById<AutoScrollBannerWidget>(R.id.banner).startAutoScroll()
        } else {
            view!!.findViewById<AutoScrollBannerWidget>(R.id.banner).stopAutoScroll()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Hides the title bar's left button and sets this page's title before showing the bar.
     */
    override fun initTitleBar() {
        mainActivity.resetTitleBar()
        mainActivity?.titleBar?.setLeftVisibility(View.GONE)
        mainActivity?.setTitleText("理财")
        mainActivity.showTitlebar()
    }

}
