/*
 * Shows a paged list of insurance products with a banner and a type-filter grid, fetched from the
 * router endpoint through VolleyUtils and RxJava. onResume, pull-to-refresh and choosing a type
 * all reset curPage to 0 and clear products before calling requestData, while load-more increments
 * curPage so the next page is appended. Each response rebuilds the type grid and the banner, and
 * stretches the product RecyclerView to fit every row. The type adapter calls back into
 * onInsuranceTypeChosen, which stores the type used by later requests.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.insurance.InsuranceAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.insurance.InsuranceTypeAdapter
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.InsuranceBannerItem
import com.fennoria.p2p.tnp2p.model.InsuranceItemJson
import com.fennoria.p2p.tnp2p.model.InsuranceListJsonBodyModel
import com.fennoria.p2p.tnp2p.model.InsuranceTypeJson
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget
import kotlinx.android.synthetic.main.activity_insurance.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class InsuranceActivity : BaseSecondActivity(), InsuranceTypeAdapter.ChooseInsuranceTypeInterface {

    /**
     * Both adapters are created in initViews; typeAdapter is created again each time the type
     * panel opens.
     */
    private var productAdapter: InsuranceAdapter? = null
    private var typeAdapter: InsuranceTypeAdapter? = null


    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, InsuranceActivity::class.java))
        }
    }

    /**
     * Zero-based page index sent with insuranceList; reset to 0 on resume, refresh and type
     * choice.
     */
    private var curPage = 0
    /**
     * The same list instance is handed to InsuranceAdapter, so it is only changed in place (clear,
     * addAll) and never reassigned.
     */
    internal var products: ArrayList<InsuranceItemJson> = arrayListOf()
    internal var types: ArrayList<ArrayList<InsuranceTypeJson>> = arrayListOf()
    /**
     * Name of the chosen type sent with every request; resetTypes marks the row whose name equals
     * it as selected.
     */
    private var type: String = ""
    var TAGG = InsuranceActivity::class.java.simpleName

    private fun requestData() {
        // Every request uses the same tag, so the cancel on the next line drops any request still
        // in flight from an earlier page or type.
        VolleyUtils.cancelRequests(this.TAGG)
        addTag(TAGG)
        VolleyUtils.postObservable(TAGG,
                InsuranceListJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().insuranceList(this.type, this.curPage))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // observeOn puts this on the main thread; both indicators are stopped because
                    // the request may come from either refresh or load-more.
                    getContentView()
                    scroll?.finishRefresh()
                    scroll?.finishLoadMore()
                    //insurance types
                    val tmpTypes = it?.body?.insuranceTypes
                    // resetTypes returns early on a null list, so the previous grid stays in
                    // place.
                    resetTypes(tmpTypes)
                    typeAdapter?.notifyDataSetChanged()

                    //insurance product
                    findViewById<LinearLayout>(R.id.ll_none).visibility = View.GONE
                    val body = it.body

                    //init banner list
                    val banners = body?.banner ?: arrayListOf<InsuranceBannerItem>()
                    initBanner(banners)

                    if (this.curPage == 0) {
                        // A null body or an empty list stops here, but a non-null body with a null
                        // product list falls through, because null size is not equal to 0, and
                        // then adds nothing.
                        if (body == null || body.insuranceProducts?.size == 0) {
                            productAdapter?.notifyDataSetChanged()
                            scroll?.finishLoadMoreWithNoMoreData()
                            scroll?.setNoMoreData(true)
                            findViewById<LinearLayout>(R.id.ll_none).visibility = View.VISIBLE
                            return@subscribe
                        }
                    }

                    this@InsuranceActivity.products.addAll(body?.insuranceProducts
                            ?: arrayListOf())
                    val density = this.resources.displayMetrics.density
                    // Each row is sized at 125dp, so the list gets its full height: 20 products at
                    // density 3 give 20*125*3+0.5 = 7500.5, which truncates to 7500 px.
                    val height = (products.size * 125 * density + 0.5f).toInt()
                    findViewById<RecyclerView>(R.id.rv_list).layoutParams.height = height

                    productAdapter?.notifyDataSetChanged()

                    // Pages are taken as 20 items, so a total that is not a multiple of 20 means
                    // the last page was short: 37 products gives 17 and stops load-more, while 40
                    // gives 0 and keeps it on.
                    if (products.size % 20 > 0) {
                        scroll?.finishLoadMoreWithNoMoreData()
                        scroll?.setNoMoreData(true)
                    } else {
                        scroll.setNoMoreData(false)
                    }

                }, {
                    getErrorView()
                })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("保险").setRightTextView("我的保单")
                .setRightTextColor(R.color.black_1)

        // The right text opens the user's policy list screen.
        rightTextView?.let {
            it.onClick {
                InsuranceInvestmentActivity.launch(this@InsuranceActivity)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance)
    }

    override fun onResume() {
        super.onResume()
        this.curPage = 0
        this.products.clear()
        requestData()
    }

    override fun initViews() {
        super.initViews()
        // Toggles the type panel; while it is open, the refresh layout is disabled so its gestures
        // do not act behind the panel.
        findViewById<LinearLayout>(R.id.ll_type).onClick {

            if (this@InsuranceActivity.findViewById<LinearLayout>(R.id.ll_type_container).visibility == View.GONE) {
                this@InsuranceActivity.scroll.isEnabled = false
                this@InsuranceActivity.findViewById<LinearLayout>(R.id.ll_type_container).visibility = View.VISIBLE
                this@InsuranceActivity.findViewById<RecyclerView>(R.id.rv_type_list).layoutManager = LinearLayoutManager(this@InsuranceActivity)
                typeAdapter = InsuranceTypeAdapter(R.layout.item_insruance_type, types, this@InsuranceActivity)
                this@InsuranceActivity.findViewById<RecyclerView>(R.id.rv_type_list).adapter = typeAdapter
            } else {
                this@InsuranceActivity.scroll.isEnabled = true
                this@InsuranceActivity.findViewById<LinearLayout>(R.id.ll_type_container).visibility = View.GONE
            }
        }

        // Tapping the container outside the list closes the panel and re-enables the refresh
        // layout.
        findViewById<LinearLayout>(R.id.ll_type_container).onClick {
            this@InsuranceActivity.scroll.isEnabled = true
            this@InsuranceActivity.findViewById<LinearLayout>(R.id.ll_type_container).visibility = View.GONE
        }

        scroll?.setOnRefreshListener {
            //prepare data
            curPage = 0
            this@InsuranceActivity.products.clear()

            requestData()
        }

        scroll?.setOnLoadMoreListener {
            // The page is incremented before the request, so after a failure a retry asks for the
            // same incremented page.
            curPage++
            requestData()
        }

        findViewById<RecyclerView>(R.id.rv_type_list).layoutManager = LinearLayoutManager(this)
        typeAdapter = InsuranceTypeAdapter(R.layout.item_insruance_type, this.types, this)
        findViewById<RecyclerView>(R.id.rv_type_list).adapter = typeAdapter

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        productAdapter = InsuranceAdapter(R.layout.item_insruance, products)
        findViewById<RecyclerView>(R.id.rv_list).adapter = productAdapter
        findViewById<View>(R.id.common_loading_button).onClick { requestData() }

    }

    /**
     * Converts server banner items to CommonOperateModel; it runs on every response, including
     * with an empty list.
     */
    private fun initBanner(bannnerList: ArrayList<InsuranceBannerItem>) {
        var banners = arrayListOf<CommonOperateModel>()
        bannnerList.forEach {
            var b = CommonOperateModel()
            b.ImageUrl = it.image
            b.LinkUrl = it.linkUrl
            banners.add(b)
        }
        findViewById<AutoScrollBannerWidget>(R.id.banner).setBannerData(banners, supportFragmentManager)

    }

    /**
     * Builds a grid of three per row, starting with a synthetic all row: five server types give
     * [all, t1, t2] and [t3, t4, t5]. It also sets selected on the server items themselves.
     */
    private fun resetTypes(tmpTypes: ArrayList<InsuranceTypeJson>?) {
        if (tmpTypes == null) {
            return
        }
        val newTypes: ArrayList<ArrayList<InsuranceTypeJson>> = arrayListOf()
        newTypes.add(arrayListOf())

        var row = InsuranceTypeJson()
        row.name = ""
        row.desc = "全部"
        row.selected = row.name.equals(this.type)
        newTypes[0].add(row)

        //row x column
        tmpTypes.forEach {
            var last = newTypes.last()
            if (last.size >= 3) {
                newTypes.add(arrayListOf())
                last = newTypes.last()
            }
            it.selected = it.name.equals(this.type)
            last.add(it)
        }

        this.types = newTypes
    }

    /**
     * Closes the panel and reloads from page 0 filtered by the chosen type.
     */
    override fun onInsuranceTypeChosen(type: String) {
        this.scroll.isEnabled = true
        findViewById<LinearLayout>(R.id.ll_type_container).visibility = View.GONE
        this.type = type

        //prepare data
        curPage = 0
        this.products.clear()

        requestData()

    }


}
