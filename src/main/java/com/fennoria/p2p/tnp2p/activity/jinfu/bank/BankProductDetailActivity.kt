/*
 * Shows one bank product's details. launch puts productId and bankChannel into the intent, and
 * initData reads them back and calls getDetail. getDetail posts the request off the main thread
 * and, on an ok reply, stores the body in mModel and calls refreshUi to fill every section.
 * initViews hands three RecyclerViews adapters that hold this activity's own lists. refreshUi
 * therefore refills those lists in place and notifies the adapters instead of building new ones.
 * Pull-to-refresh and the loading view's button both rerun getDetail, and the invest button opens
 * a bank card picker.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import com.rey.material.widget.TabIndicatorView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.CommonTabAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailFlowAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailInfoAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailQuestionAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.fragment.jinfu.bank.BankProductDetailRuleFragment
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BankProductDetailJsonModel
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel
import com.fennoria.p2p.tnp2p.util.deposit.BankCardPicker
import kotlinx.android.synthetic.main.activity_bank_product_detail.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BankProductDetailActivity : BaseSecondActivity() {
    /**
     * Gives the title bar a white arrow and white title on an orange_7 background, with a status
     * bar of the same colour.
     */
    override fun initTitleBar() {
        super.initTitleBar()

        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
        setTitleTextColor(Color.WHITE)
        setStatusBarColor(ContextCompat.getColor(this, R.color.orange_7))
        setTitleBarBackgroundColor(ContextCompat.getColor(this, R.color.orange_7))
    }

    companion object {
        /**
         * The extra keys must match the ones initData reads back.
         */
        fun launch(context: Context, productId: Long, bankChannel: String) {
            var intent = Intent(context, BankProductDetailActivity::class.java)
            intent.putExtra("productId", productId)
            intent.putExtra("bankChannel", bankChannel)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_product_detail)
    }

    /**
     * These are created once in initViews over the lists below, and refreshUi only notifies them,
     * so they always show those same list instances.
     */
    var mProcessAdapter: BankProductDetailFlowAdapter? = null
    var questionAdapter: BankProductDetailQuestionAdapter? = null
    var infoAdapter: BankProductDetailInfoAdapter? = null


    var mModel: BankProductDetailModel? = null
    var productId: Long = 0L
    var bankChannel: String = ""
    /**
     * These lists are shared with the adapters, so refreshUi clears and refills them rather than
     * reassigning them.
     */
    var productDescInfos: ArrayList<BankProductDetailModel.ProductDescInfos>? = ArrayList()
    var productProcess: ArrayList<BankProductDetailModel.LinkInfo>? = ArrayList()
    var productQuestionInfos: ArrayList<BankProductDetailModel.LinkInfo>? = ArrayList()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initViews() {

        super.initViews()
        //购买流程
        val layoutManager = object :GridLayoutManager(this, 4) {
            override fun canScrollVertically(): Boolean {
                //禁止滑动
                return false
            }
        }
        // Nested scrolling is turned off for the pager and the flow list only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pager.isNestedScrollingEnabled = false
            rv_buy_flow.isNestedScrollingEnabled = false
        }
        rv_buy_flow.layoutManager =layoutManager
        mProcessAdapter = BankProductDetailFlowAdapter(R.layout.item_bank_productdetail_flow, productProcess)
        rv_buy_flow.adapter = mProcessAdapter

        rv_question.layoutManager = LinearLayoutManager(this)
        questionAdapter = BankProductDetailQuestionAdapter(R.layout.item_productdetail_question, productQuestionInfos)
        rv_question.adapter = questionAdapter

        rv_info.layoutManager = LinearLayoutManager(this)
        infoAdapter = BankProductDetailInfoAdapter(R.layout.item_bank_product_detail_info, productDescInfos)
        rv_info.adapter = infoAdapter

        // The picker gets the channel, the add-card type and the product id, and its callback
        // opens the payment screen for this product.
        tv_invest.onClick {
            BankCardPicker(this@BankProductDetailActivity, bankChannel, AddBankcardActivity.TYPE_ADD, productId) { BankPayActivity.start(this@BankProductDetailActivity, productId)}
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getDetail() }

        common_loading_button.onClick { getDetail() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        bankChannel = intent.getStringExtra("bankChannel")
        // A missing extra leaves productId at 0, and that value is still sent to the server.
        productId = intent.getLongExtra("productId", 0)
        getDetail()
    }

    /**
     * The request runs on the io scheduler, goes through the loading transformer and the lifecycle
     * binding, and delivers on the main thread. doOnTerminate stops the refresh spinner after both
     * success and error.
     */
    private fun getDetail() {
        VolleyUtils.postObservable(TAG, BankProductDetailJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().bankProductDetail(productId.toString() ,bankChannel))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() }
                .subscribe({
                    // An ok reply switches to the content view before the UI is filled. Otherwise
                    // the error view shows along with the server's msg.
                    if (it.isOk()) {
                        getContentView()
                        mModel = it.body
                        refreshUi()
                    } else {
                        getErrorView()
                        showToast(it.msg)
                    }
                }, {
                    // A failed request only shows the error view, with no toast.
                    it.printStackTrace()
                    getErrorView()
                })
    }

    private fun refreshUi() {
        setTitle(mModel?.baseInfo?.name)
        tv_rate_desc.text = mModel?.baseInfo?.rateDesc
        tv_term_desc.text = mModel?.baseInfo?.termDesc
        //标签
        val list = ArrayList<String>()
        // Empty or null tags are dropped before the tag group is set.
        mModel?.baseInfo?.tagList?.forEach {
            if (!TextUtils.isEmpty(it)) {
                list.add(it)
            }
        }
        tag_group.setTags(list)

        // The rates are fractions scaled by 100, so a minRate of 0.03 and a maxRate of 0.05 are
        // formatted from 3 and 5 into the text "rateV1~rateV2%".
        val rateV1 = AppFormatUtils.formatNumber((mModel?.baseInfo?.minRate?:0.0) * 100)
        val rateV2 = AppFormatUtils.formatNumber((mModel?.baseInfo?.maxRate?:0.0)  * 100)
        var total = "$rateV1~$rateV2%"
        val rate = mModel?.baseInfo?.maxRate ?: 0.0

        // With a positive maxRate, the first span covers the "~" right after rateV1 and the second
        // covers the trailing "%", both at 0.6 of 28sp. Otherwise only the min rate is shown, with
        // a shrunk "%", and the text size is left as it was.
        if (rate > 0.0f) {
            tv_rate.textSize = 28f
            val cc = SpannableString(total)
            cc.setSpan(RelativeSizeSpan(0.6F), rateV1.length, rateV1.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val dd = SpannableString(cc)
            dd.setSpan(RelativeSizeSpan(0.6F), dd.length - 1, dd.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_rate.text = dd
        } else {
            total = rateV1 + "%"
            val aa = SpannableString(total)
            aa.setSpan(RelativeSizeSpan(0.6F), aa.length - 1, aa.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_rate.text = aa
        }


        // termType 1 shows preTerm, minTerm and termUnit joined at 18sp with no span. A null value
        // is printed as "null" by the string template.
        if (mModel?.baseInfo?.termType == 1) {
            tv_term.textSize = 18f
            tv_term.text = "${mModel?.baseInfo?.preTerm}" + "${mModel?.baseInfo?.minTerm}" + "${mModel?.baseInfo?.termUnit}"
        } else {
            // A positive maxTerm gives a range such as "3~6" plus the unit. Otherwise a single
            // minTerm is shown, or an empty string when baseInfo itself is null.
            var termStr = if ((mModel?.baseInfo?.maxTerm ?: 0) > 0) {
                "${mModel?.baseInfo?.minTerm}~${mModel?.baseInfo?.maxTerm}${mModel?.baseInfo?.termUnit}"
            } else {

                if ((mModel?.baseInfo?.maxTerm ?: 0) == 0 && mModel?.baseInfo == null) ""
                else "${mModel?.baseInfo?.minTerm}${mModel?.baseInfo?.termUnit}"
            }

            val cc = SpannableString(termStr)
            // A missing baseInfo or termUnit gives an empty span. The span covers the
            // trailing unit, e.g. "3~6月" shrinks the last character.
            cc.setSpan(RelativeSizeSpan(0.6F), cc.length - (mModel?.baseInfo?.termUnit?.length ?: 0), cc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_term.text = cc
        }

        tv_title.text = mModel?.termInfo?.desc
        val termList = mModel?.termInfo?.termList
        val termLen = termList?.size ?: 0
        // The node count equals termList's size. Each node gets desc on top and date below, and a
        // missing value becomes "" so both lists keep the same length as the nodes.
        if (termLen > 0) {
            cl_termInfo.visibility = View.VISIBLE
            progress_bar?.let {
                it.setNodesNum(termLen)
                val topList = ArrayList<String>()
                val bottomList = ArrayList<String>()
                termList.orEmpty().forEach {
                    topList.add(it.desc ?: "")
                    bottomList.add(it.date ?: "")
                }
                it.setTopList(topList)
                it.setBottomList(bottomList)
                it.invalidate()
            }
        } else {
            cl_termInfo.visibility = View.GONE
        }
        //规则描述
        val fragments = ArrayList<BaseFragment>()
        val tabs = ArrayList<String>()
        val ruleInfos = mModel?.ruleInfos ?: arrayListOf<BankProductDetailModel.RuleInfos>()
        ruleInfos.forEach(){
            tabs.add(it.desc)
            fragments.add(BankProductDetailRuleFragment.newInstance(it))
        }
        if (tabs.size > 0) {
            ll_rule?.visibility = View.VISIBLE
            val tabAdapter = CommonTabAdapter(supportFragmentManager, tabs, fragments)
            // The indicator factory is bound to the pager only the first time an adapter is set,
            // and later refreshes just swap in a new adapter.
            if(pager.adapter == null) {
                pager.adapter = tabAdapter
                this.tabs?.setTabIndicatorFactory(TabIndicatorView.ViewPagerIndicatorFactory(pager))
            }else{
                pager.adapter = tabAdapter
            }
        } else {
            ll_rule?.visibility = View.GONE
        }

        //说明
        val productDescInfoLen = mModel?.productDescInfos?.size ?: 0
        // With no description entries the list is only hidden, and its earlier rows are left in
        // productDescInfos.
        if (productDescInfoLen < 1) {
            rv_info.visibility = View.GONE
        } else {
            productDescInfos?.clear()
            productDescInfos?.addAll(mModel?.productDescInfos?: ArrayList())
            infoAdapter?.notifyDataSetChanged()
            rv_info.visibility = View.VISIBLE
        }

        //购买流程

        tv_processInfo_desc.text = mModel?.processInfo?.desc
        // The process links and question links are always replaced, even with empty lists, and the
        // visibility checks below hide empty sections.
        productProcess?.clear()
        productProcess?.addAll(mModel?.processInfo?.links ?: listOf())
        mProcessAdapter?.notifyDataSetChanged()
        tv_invest.text = mModel?.buttonDesc

        productQuestionInfos?.clear()
        productQuestionInfos?.addAll(mModel?.questionUrls ?: listOf())
        questionAdapter?.notifyDataSetChanged()


        // The buy section is hidden when there are no process links, and the question list is
        // hidden when there are no question links.
        ll_buy.visibility =  if ((productProcess?.size ?: 0) < 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        rv_question.visibility =  if ((productQuestionInfos?.size ?: 0) < 1) {
                View.GONE
            }else{
                View.VISIBLE
            }
    }

}
