/*
 * Shows a refreshable list of fund products grouped into titled areas, loaded from the P2P router
 * with type YFJJ. initData calls getList once, and pull-to-refresh calls it again. Each successful
 * load flattens the areas into the one data list that the activity and the adapter share. The
 * adapter's title-item callback opens a login screen when no user is logged in; otherwise it
 * fetches the product's detail URL and hands it to SchemeUtils.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.fund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.fund.FundAdapter
import com.fennoria.p2p.tnp2p.model.FundJsonModel
import com.fennoria.p2p.tnp2p.model.FundProductModel
import com.fennoria.p2p.tnp2p.model.FundProductSection
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.unionbank.UnionBankLoginJsonBodyModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_fund.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FundActivity : BaseSecondActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FundActivity::class.java))
        }
    }

    /**
     * Null until initViews builds it, so getList uses safe calls and skips the update when the
     * adapter is absent.
     */
    var adapter: FundAdapter? = null
    /**
     * This same list instance is given to FundAdapter and is filled in place by getList.
     */
    var data = arrayListOf<FundProductSection>()

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("基金")
    }

    /**
     * The request runs on the io scheduler, its result arrives on the main thread, and
     * bindToLifecycle ties the subscription to the activity.
     */
    fun getList() {
        VolleyUtils.postObservable(TAG, FundJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withType("YFJJ"))
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ model: FundJsonModel ->
                if (model.isOk()) {
                    // The existing list is cleared first, so every call replaces the shown
                    // areas with the server's current ones.
                    data.clear()
                    model.body?.apply {
                        // A null areas or products list counts as empty, and a null body leaves
                        // data empty. For example, two areas with 3 and 2 products give 7 entries:
                        // header, 3 products, header, 2 products.
                        for (areaResponse in areaResponses ?: arrayListOf()) {
                            // The true flag with the area name makes a header section, which also
                            // carries the area's showMore.
                            data.add(FundProductSection(true, areaResponse.name).apply {
                                this.showMore = areaResponse.showMore
                            })
                            for (product in (areaResponse.products ?: arrayListOf())) {
                                data.add(FundProductSection(product))
                            }
                        }
                    }
                    adapter?.data = data
                    adapter?.notifyDataSetChanged()
                }
                // Runs on every emitted result, ok or not, and the error branch does the same, so
                // the refresh spinner stops either way.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }, {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                it.printStackTrace()
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund)
    }

    override fun initViews() {
        super.initViews()
        rv.layoutManager = LinearLayoutManager(this)
        adapter = FundAdapter(R.layout.item_fund, R.layout.item_fund_title, data)
        rv.adapter = adapter

        // Pulling to refresh calls getList again, which replaces data.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getList()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        adapter?.onTitleItemClick = object : FundAdapter.OnTitleItemClick {
            override fun onClick2(model: FundProductModel) {
                var userModel = UserModelManager.getInstance()
                if (!userModel.isLogin()) {
                    startActivity(Intent(this@FundActivity, LoginBeforeActivity::class.java))
                } else {
                    // Asks for PRODUCT_DETAIL with the product id and type YFJJ. A null body or
                    // url reaches SchemeUtils as an empty string.
                    VolleyUtils
                        .postObservable(javaClass.simpleName, UnionBankLoginJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withAction("PRODUCT_DETAIL", model.id.toString(), "YFJJ"))
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hideLoading()
                            if (null != it) {
                                SchemeUtils.parseSchemeOrUrl(this@FundActivity, it.body?.url ?: "")
                            }
                        }, { it.printStackTrace() })
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getList()
    }
}
