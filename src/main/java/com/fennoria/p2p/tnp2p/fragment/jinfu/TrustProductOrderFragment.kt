/*
 * Shows a pull-to-refresh list of trust products filtered by a type string given at creation. The
 * type travels through the arguments bundle into initData, which starts the first getList. A
 * refresh resets paging and fetches again. getList appends each successful page to the results
 * list, then either redraws the adapter or shows an empty prompt.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.jinfu.trust.TrustAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.TrustListJsonModel
import com.fennoria.p2p.tnp2p.model.TrustListModel

import kotlinx.android.synthetic.main.fragment_trust_product_order.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TrustProductOrderFragment: BaseFragment() {

    var adapter: TrustAdapter? = null
    /**
     * Filter sent with every list request; it stays empty until initData reads it from the
     * arguments.
     */
    var type = ""
    /**
     * Zero-based page index sent with each request; refresh sets it to 0 and load-more adds one,
     * so two load-mores after a refresh ask for page 2.
     */
    var page = 0
    /**
     * Results gathered across pages; refresh clears this list and getList appends to it.
     */
    var trustProductResults: ArrayList<TrustListModel>? = ArrayList()

    companion object {
        // Stores type under the key INTENT_DATA, the same key initData reads back.
        fun newInstance(type: String): TrustProductOrderFragment {
            val sf = TrustProductOrderFragment()
            val bundle = Bundle()
            bundle.putString("INTENT_DATA", type)
            sf.arguments = bundle
            return sf
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun findViews() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trust_product_order, container, false)
    }

    override fun initViews() {
        rv.layoutManager = LinearLayoutManager(activity)
        adapter = TrustAdapter(R.layout.item_trust, activity!!, trustProductResults ?: ArrayList())
        rv.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Clearing and notifying before the fetch empties the screen, so old rows are not
            // shown next to the new first page.
            page = 0
            trustProductResults?.clear()
            adapter?.notifyDataSetChanged()
            getList()
        }
        refreshLayout.setOnLoadmoreListener {
            page++
            getList()
        }
        // Load-more starts disabled, so until it is enabled the list stays on its first page.
        refreshLayout.setEnableLoadmore(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        type = arguments?.getString("INTENT_DATA") ?: ""
        getList()
    }

    fun getList() {
        // The request runs on the IO scheduler and is tied to the fragment lifecycle; results
        // arrive on the main thread, where views are touched.
        VolleyUtils.postObservable(tag, TrustListJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().trustListParams(type, page))
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle<TrustListJsonModel>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pms: TrustListJsonModel ->
                refreshLayout?.finishRefresh()
                // finishRefresh has already run for success and for error alike; a response that
                // is not ok changes nothing else.
                if (pms.isOk) {
                    trustProductResults?.addAll(pms.body.trustProductResults)
                    // The check is on the gathered list, so an empty later page still shows
                    // content if earlier pages had rows.
                    if ((trustProductResults?.size ?: 0) > 0) {
                            showContent()
                            adapter?.notifyDataSetChanged()
                    } else {
                        if (type == "AVAILABLE") {
                            prompt.showEmpty().setTitle("敬请期待...")
                        } else {
                            prompt.showEmpty().setTitle("敬请期待...")
                        }
                    }
                }
            }, { refreshLayout?.finishRefresh() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initTitleBar() {
    }
}
