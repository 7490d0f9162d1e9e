/*
 * Shows a paged list of bank deposit products under a banner, a header and three filters (rate
 * order, term, bank), all driven by one merged server request. requestData sends the current
 * filters and page, then handles each entry of the response's mergeApiResults by its apiName. The
 * config entry fills the top area and sets up the filter lists the first time it arrives. The
 * product entry appends to mDatas and sets the load-more state. Filter changes, pull-to-refresh,
 * the retry button and becoming visible all reset mCurPage to 0 and clear mDatas before
 * requesting; load-more only advances the page.
 */
package com.fennoria.p2p.tnp2p.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fennoria.p2p.tnp2p.adapter.banklist.FintechBankAdapter
import com.fennoria.p2p.tnp2p.adapter.banklist.FintechBankSelectionAdapter
import com.fennoria.p2p.tnp2p.adapter.banklist.FintechBankSelectionAdapter.FintechBankSelectionAdapterInterface
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.FintechBankCmsModel
import com.fennoria.p2p.tnp2p.model.FintechBankSelectionItem
import com.fennoria.p2p.tnp2p.model.JinFuHomeProductJsonModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.fragment_fintech_bank.*
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.Subscription

class FintechBankFragment : BaseMainMenuFragment(), FintechBankSelectionAdapterInterface {
    /**
     * Zero-based page index sent as the last request parameter; page 0 is the only page where an
     * empty result shows the empty-state view ll_none.
     */
    private var mCurPage = 0
    /**
     * Holds the request in flight; it is unsubscribed before each new request so an older, slower
     * response cannot append to a list that was just cleared.
     */
    private var mRequest: Subscription? = null
    var adapter: FintechBankAdapter? = null
    var adapterSelection: FintechBankSelectionAdapter? = null
    var cmsModel: FintechBankCmsModel? = null
    /**
     * Shared by reference with FintechBankAdapter in initViews and changed in place before each
     * notify, so it must be mutated and never reassigned.
     */
    internal var mDatas = ArrayList<ProductModel>()
    /**
     * Backing list of the dropdown adapter, refilled from termSelections or bankSelections each
     * time the dropdown opens.
     */
    internal var selections = ArrayList<FintechBankSelectionItem>()
    /**
     * Set to "TERM" or "BANK" when the dropdown opens; onItemSelected treats any value other than
     * "TERM", including this initial empty string, as a bank choice.
     */
    var selectionType = ""
    /**
     * Filled once from the config response in resetTopContent; the size checks there keep the
     * user's later choices when config arrives again.
     */
    var rateSelections = ArrayList<FintechBankSelectionItem>()
    var termSelections = ArrayList<FintechBankSelectionItem>()
    var bankSelections = ArrayList<FintechBankSelectionItem>()
    /**
     * The three values below are the filters sent with every product request.
     */
    var rateOrder = ""//排序
    var termSelection = ""//期限
    var bankSelection = ""//银行
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_fintech_bank, container, false)
    }

    private fun requestData() {

        tv_footer1.text = PreferenceHelper.getInstance(activity).getString("HOME_FOOT_RISK")
        tv_footer2.text = PreferenceHelper.getInstance(activity).getString("HOLDING")


        mRequest?.unsubscribe()
        // On page 0 the caller has already cleared mDatas, so notifying here empties the visible
        // list before the response arrives.
        if (mCurPage == 0) {
            adapter?.notifyDataSetChanged()
        }
        // Runs the request on the io scheduler, ties it to the fragment lifecycle and handles
        // results on the main thread, because the handlers update views.
        mRequest = VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().bankDepositParams(rateOrder, termSelection, bankSelection, mCurPage + 0))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ m ->
                    showContent()
                    val code = m.optString("code")
                    // Any code other than "0000", including a missing code, replaces the content
                    // shown on the line above with the error state.
                    if (TextUtils.isEmpty(code) || code != "0000") {
                        showError()
                    } else {
                        val body = m.optJSONObject("body")
                        if (body == null) {

                        } else {
                            // The body bundles the results of several APIs; each element names its
                            // API in apiName, and its apiResult is turned back into a JSON string
                            // so Gson can map it to a model.
                            val array = body.optJSONArray("mergeApiResults")
                            val length = array?.length() ?: 0
                            for (i in 0 until length) {
                                val result = array?.getJSONObject(i)
                                val optString = result?.optString("apiName")
                                if (!TextUtils.isEmpty(optString)) {
                                    val obj = result!!.optJSONObject("apiResult")
                                    val json = "$obj"
                                    if (!TextUtils.isEmpty(json)) {
                                        when (optString) {
                                            "bank.deposits.cms.config" -> {
                                                cmsModel = Gson().fromJson(json, FintechBankCmsModel::class.java)
                                                resetTopContent()
                                            }
                                            "bank.product.list" -> {
                                                // Both indicators are finished because this response
                                                // may come from either a pull-to-refresh or a
                                                // load-more.
                                                refreshLayout?.finishRefresh()
                                                refreshLayout?.finishLoadMore()
                                                ll_none.visibility = View.GONE
                                                val jsonModel = Gson().fromJson(json, JinFuHomeProductJsonModel::class.java)
                                                // Flattens every area's products into one page, in
                                                // area order.
                                                var dataList = ArrayList<ProductModel>()
                                                val areaResponses = jsonModel.areaResponses
                                                    ?: ArrayList<JinFuHomeProductJsonModel.JinFuHomeProductModel>()
                                                for (area in areaResponses) {
                                                    for (product in area.products) {
                                                        dataList.add(product)
                                                    }
                                                }
                                                // On page 0 the list was cleared beforehand, so this
                                                // replaces the content; on later pages it extends
                                                // it.
                                                mDatas.addAll(dataList)
                                                // If page 0 has no products, paging stops and the
                                                // empty view shows. If a later page has none, paging
                                                // stops and pages already loaded stay. Any non-empty
                                                // page turns load-more back on. For example, if page
                                                // 2 returns 0 products, pages 0–1 stay visible and
                                                // paging ends.
                                                if (mCurPage == 0 && dataList.size == 0) {
                                                    refreshLayout?.finishLoadMoreWithNoMoreData()
                                                    refreshLayout?.setNoMoreData(true)
                                                    ll_none.visibility = View.VISIBLE
                                                } else if (dataList.size == 0) {
                                                    refreshLayout?.finishLoadMoreWithNoMoreData()
                                                    refreshLayout?.setNoMoreData(true)
                                                } else {
                                                    refreshLayout?.setNoMoreData(false)
                                                }
                                                adapter?.notifyDataSetChanged()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, { e ->
                    e.printStackTrace()
                    // A network or parsing failure also ends in the error state.
                    showError()
                })
    }

    /**
     * With at least two configured options, a current value equal to the first switches to the
     * second, and any other value switches to the first. For example, with options [A, B] and
     * rateOrder A, the result is B. With fewer options it flips between the two built-in values
     * and leaves the label unchanged.
     */
    private fun resetRate() {
        if (rateSelections.size >= 2) {
            if (rateOrder == rateSelections[0].value) {
                rateOrder = rateSelections[1].value!!
                tv_rate.text = rateSelections[1].label
            } else {
                rateOrder = rateSelections[0].value!!
                tv_rate.text = rateSelections[0].label
            }
        } else {
            if (rateOrder == "RATE_HIGH_TO_LOW") {
                rateOrder = "RATE_LOW_TO_HIGH"
            } else {
                rateOrder = "RATE_HIGH_TO_LOW"
            }
        }
        // Only "RATE_HIGH_TO_LOW" shows the down arrow; every other value shows the up arrow.
        if (rateOrder == "RATE_HIGH_TO_LOW") {
            iv_arrow_rate_up.visibility = View.GONE
            iv_arrow_rate_down.visibility = View.VISIBLE
        } else {
            iv_arrow_rate_up.visibility = View.VISIBLE
            iv_arrow_rate_down.visibility = View.GONE
        }
        // A new sort order always reloads from the first page.
        mCurPage = 0
        mDatas.clear()
        requestData()
    }

    private fun resetTopContent() {
        // The banner is reset on every config response, with an empty list when the config has
        // none.
        banner.setBannerData(cmsModel?.bankDepositsBanner ?: ArrayList<CommonOperateModel>(), fragmentManager!!)
        // Each filter list is filled from the first element of its config array, whose desc holds
        // a JSON array of selection items. The first item is marked selected and becomes the
        // current filter value.
        if (rateSelections.size == 0) {
            val rate = cmsModel?.bankDeposits?.comprehensiveSort?.getOrNull(0)
            if (rate != null) {
                val value = Gson().fromJson(rate.desc, Array<FintechBankSelectionItem>::class.java).toList()
                if (value.size > 0) {
                    value[0].selected = true
                    tv_rate.text = value[0].label
                    rateOrder = value[0].value!!
                }

                // Even an empty parsed list is added; the list then stays at size 0, so a later
                // config response can try again.
                rateSelections.addAll(value)

            }
        }

        if (termSelections.size == 0) {

            var term = cmsModel?.bankDeposits?.investmentHorizon?.getOrNull(0)
            if (term != null) {
                // Term and bank headers take their label from the config entry's content, while
                // the rate header shows the first option's label.
                tv_term.text = term.content
                var termValue = Gson().fromJson(term.desc, Array<FintechBankSelectionItem>::class.java).toList()
                if (termValue.size > 0) {
                    termValue[0].selected = true

                    termSelection = termValue[0].value!!
                }

                termSelections.addAll(termValue)

            }

        }

        if (bankSelections.size == 0) {
            val bank = cmsModel?.bankDeposits?.bankList?.getOrNull(0)
            if (bank != null) {
                tv_bank.text = bank.content
                val value = Gson().fromJson(bank.desc, Array<FintechBankSelectionItem>::class.java).toList()
                if (value.size > 0) {
                    value[0].selected = true

                    bankSelection = value[0].value!!
                }

                bankSelections.addAll(value)

            }

        }
        // In the first banner theme entry, desc is the title and content is the tip; with no links
        // the link row is hidden, otherwise tapping it passes link.link to SchemeUtils.
        val theme = cmsModel?.bankDeposits?.bannerTheme?.getOrNull(0)

        if (theme != null) {
            tv_title.text = theme.desc
            tv_tip.text = theme.content
            val link = theme?.links
            if (link == null) {
                ll_link.visibility = View.GONE
            } else {
                // The click handler is set again on each config response, so the newest link is
                // the one opened.
                ll_link.onClick {

                    SchemeUtils.parseSchemeOrUrl(this@FintechBankFragment, link.link)
                }
                tv_link.text = link.desc
            }
        }

    }

    /**
     * Restores the closed-arrow state for both dropdowns, then marks as selected only the items
     * whose value equals bank.
     */
    private fun resetBank(bank: String) {//银行
        iv_arrow_term_down.visibility = View.VISIBLE
        iv_arrow_term_up.visibility = View.GONE
        iv_arrow_bank_down.visibility = View.VISIBLE
        iv_arrow_bank_up.visibility = View.GONE

        for (t in bankSelections) {
            if (t.value.equals(bank)) {
                t.selected = true
                // The first option heads the list, so picking it shows the generic heading instead
                // of its own label.
                if (bankSelections.indexOf(t) == 0) {
                    tv_bank.text = "银行"
                } else {
                    tv_bank.text = t.label
                }
            } else {
                t.selected = false
            }
        }


        // Stores the new filter and reloads from the first page.
        bankSelection = bank
        mCurPage = 0
        mDatas.clear()

        requestData()
    }

    /**
     * Does the same as resetBank for the term filter, with the generic term heading for the first
     * option.
     */
    private fun resetTerm(term: String) {
        iv_arrow_term_down.visibility = View.VISIBLE
        iv_arrow_term_up.visibility = View.GONE
        iv_arrow_bank_down.visibility = View.VISIBLE
        iv_arrow_bank_up.visibility = View.GONE
        for (t in termSelections) {
            if (t.value.equals(term)) {
                t.selected = true
                if (termSelections.indexOf(t) == 0) {
                    tv_term.text = "投资期限"
                } else {
                    tv_term.text = t.label
                }
            } else {
                t.selected = false
            }
        }
        termSelection = term
        mCurPage = 0
        mDatas.clear()

        requestData()
    }

    override fun initViews() {
        ll_rate.onClick {
            // While the dropdown is open, a tap on the rate filter only closes it; otherwise it
            // changes the sort order and reloads.
            if (ll_selection_bg.visibility == View.VISIBLE) {
                ll_selection_bg.visibility = View.GONE
                iv_arrow_term_down.visibility = View.VISIBLE
                iv_arrow_term_up.visibility = View.GONE
                iv_arrow_bank_down.visibility = View.VISIBLE
                iv_arrow_bank_up.visibility = View.GONE

            } else {
                resetRate()
            }
        }
        //隐藏下拉框
        ll_selection_bg.onClick {
            ll_selection_bg.visibility = View.GONE
            iv_arrow_term_down.visibility = View.VISIBLE
            iv_arrow_term_up.visibility = View.GONE
            iv_arrow_bank_down.visibility = View.VISIBLE
            iv_arrow_bank_up.visibility = View.GONE
        }
        ll_term.onClick {
            if (ll_selection_bg.visibility == View.VISIBLE) {
                ll_selection_bg.visibility = View.GONE

                iv_arrow_term_down.visibility = View.VISIBLE
                iv_arrow_term_up.visibility = View.GONE

            } else {

                // Opening the dropdown copies the term options into the shared selection list and
                // records selectionType, so onItemSelected knows which filter to update.
                iv_arrow_term_down.visibility = View.GONE
                iv_arrow_term_up.visibility = View.VISIBLE
                ll_selection_bg.visibility = View.VISIBLE
                selectionType = "TERM"
                selections.clear()
                selections.addAll(termSelections)
                adapterSelection?.notifyDataSetChanged()
            }
        }
        ll_bank.onClick {
            if (ll_selection_bg.visibility == View.VISIBLE) {
                ll_selection_bg.visibility = View.GONE
                iv_arrow_bank_down.visibility = View.VISIBLE
                iv_arrow_bank_up.visibility = View.GONE
            } else {

                iv_arrow_bank_down.visibility = View.GONE
                iv_arrow_bank_up.visibility = View.VISIBLE
                ll_selection_bg.visibility = View.VISIBLE

                // Same as the term branch, but fills the list with bank options.
                selectionType = "BANK"
                selections.clear()
                selections.addAll(bankSelections)
                adapterSelection?.notifyDataSetChanged()
            }
        }


        // Pull-to-refresh restarts from page 0 with the current filters.
        refreshLayout?.setOnRefreshListener(OnRefreshListener {
            mCurPage = 0
            mDatas.clear()
            requestData()
        })
        // Load-more advances the page without clearing, so results are appended.
        refreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            mCurPage += 1
            requestData()
        })
        rv_list.layoutManager = LinearLayoutManager(context)
        // Both adapters receive the fragment's own lists, so changing them in place and calling
        // notify is how the views update.
        adapter = FintechBankAdapter(R.layout.item_fintech_bank, mDatas)
        rv_list.adapter = adapter

        rv_select.layoutManager = LinearLayoutManager(context)
        // Passing this registers the fragment as the selection callback, which leads to
        // onItemSelected.
        adapterSelection = FintechBankSelectionAdapter(R.layout.item_fintech_bank_selection, selections, this)
        rv_select.adapter = adapterSelection
    }

    /**
     * Receives the chosen item's value, hides the dropdown and routes the value by the type
     * recorded when the dropdown opened.
     */
    override fun onItemSelected(type: String) {
        ll_selection_bg.visibility = View.GONE
        if (selectionType == "TERM") {
            resetTerm(type)
        } else {
            resetBank(type)
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // The retry button reloads from the first page.
            R.id.btnRefresh -> {
                mCurPage = 0
                mDatas.clear()
                requestData()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, the list reloads from page 0; the chosen filters
        // and the filter lists are kept.
        if (hidden == false) {
            mCurPage = 0
            mDatas.clear()

            requestData()
        }
    }

    override fun findViews() {
    }

    /**
     * Casts the host activity to BaseTitleBarActivity, so any other host throws a
     * ClassCastException here.
     */
    override fun initTitleBar() {
        (activity as BaseTitleBarActivity).titleBar.reset()
        (activity as BaseTitleBarActivity).titleBar.setLeftVisibility(View.GONE)
        (activity as BaseTitleBarActivity).titleBar.setTitle("银行存款")

    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
