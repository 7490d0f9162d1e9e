/*
 * Shows the list of products that can be viewed, loaded by one POST request and opened on tap.
 * Creation sets the layout, initViews hooks pull-to-refresh and item clicks, and initData shows
 * the loading state and fires the first getList call. Each successful response replaces mDataList
 * and installs a fresh adapter. Failures go to showError, and a tap hands the chosen product's id
 * and title to the product detail screen.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView


import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.product.tengxinbao.TengxinbaoProductDetailActivity
import com.fennoria.p2p.tnp2p.adapter.MicroCreditProductAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductJsonBodyModel
import com.fennoria.p2p.tnp2p.model.microcredit.MicroCreditProductModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback

/**
 * 支持产品列表
 */
class ProductScopeActivity : BaseSecondActivity() {

    /**
     * Holds the latest product list from the server and stays null until the first success;
     * showError reads it to tell whether anything is on screen.
     */
    private var mDataList: ArrayList<MicroCreditProductModel>? = null
    private var mAdapter: MicroCreditProductAdapter? = null

    /**
     * 请求可用产品列表
     */
    private fun getList() {
        // Runs for both the first load and every pull-to-refresh, and each call issues a separate
        // request.
        VolleyUtils.postRequest(TAG, MicroCreditProductJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().microCreditProductParams(),
                object : ObjectCallback<MicroCreditProductJsonBodyModel>() {

                    override fun onError(model: MicroCreditProductJsonBodyModel?) {
                        showError(model)
                    }

                    override fun onSuccess(model: MicroCreditProductJsonBodyModel) {

                        // A null list and an empty list both count as empty, so either shows the
                        // empty state instead of the content view.
                        if (model.body.microCreditProducts == null || model.body.microCreditProducts!!.size == 0) {
                            loadingView?.showEmpty()
                        } else {
                            getContentView()
                        }

                        // The list is replaced, not appended, so a refresh swaps in exactly what
                        // the server returned this time.
                        mDataList = model.body.microCreditProducts

                        // A new adapter is built on every success rather than notifying the old
                        // one; the trailing true is passed through to MicroCreditProductAdapter
                        // unchanged.
                        mAdapter = MicroCreditProductAdapter(this@ProductScopeActivity, mDataList, true)
                        val listView = findViewById<ListView>(R.id.list)
                        listView?.adapter = mAdapter
                    }
                })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Uses the caller's "title" extra when it is non-empty, otherwise the fixed default; a
        // missing extra and an empty string behave the same.
        if (TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = "查看项目及借款协议"
        } else {
            title = intent.getStringExtra("title")
        }
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.orange_7))
        setTitleTextColor(Color.WHITE)
        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
        setTitleBarBackground(R.color.orange_7)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_product_scope)
    }

    override fun initViews() {
        super.initViews()
        refreshLayout.setOnRefreshListener { getList() }
        val listView = findViewById<ListView>(R.id.list)
        listView?.onItemClickListener = this
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        showLoading()
        getList()
    }

    private fun showError(model: BaseJsonModel?) {
        // The error title changes only when no products are held yet, so a failed refresh leaves a
        // shown list untouched. The server message is used when a model came back; otherwise the
        // generic retry text is shown.
        if (null != model && (mDataList == null || mDataList != null && mDataList!!.size == 0)) {
            errorView.setTitle(model.msg)
        } else if (mDataList == null || mDataList != null && mDataList!!.size == 0) {
            errorView.setTitle("再次刷新")
        }
    }

    override fun onItemClickDelayed(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        super.onItemClickDelayed(parent, view, position, id)
        // The position indexes the adapter, so it always matches the list installed by the latest
        // success.
        val product: MicroCreditProductModel? = mAdapter?.getItem(position)
        if (null != product) {
            val intent = Intent()
            intent.setClass(this, TengxinbaoProductDetailActivity::class.java)
            // Always set to true here, so the detail screen opened from this list gets the
            // hide-pay flag on every tap.
            intent.putExtra("INTENT_PRODUCT_IS_HID_PAY", true)
            intent.putExtra("INTENT_PRODUCT_ID", product.id)
            intent.putExtra("INTENT_PRODUCT_NAME", product.title)
            startActivity(intent)
        }
    }
}
