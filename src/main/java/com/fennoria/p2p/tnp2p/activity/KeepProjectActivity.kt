/*
 * Shows a paged, pull-to-refresh list of investment records for one plan investment, starting from
 * a list passed in the launching intent and fetching more pages from the router endpoint. initData
 * reads the ids, plan type, initial list and total count from the intent. initViews wires the
 * row-click and pull listeners and renders the initial list. getInvestRecordDetails picks a
 * request by plan type, and each completed request feeds initViewsByModle, which builds or updates
 * the adapter. mCurPage is shared by all of these: pull-up raises it before a request, pull-down
 * resets it, and a failed or empty page lowers it again.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.InvestmentByPlanAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.AutoToolProjectkeepJsonBodyModel
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import java.util.ArrayList
import java.util.TreeMap

/**
 * Description：持有项目
 */
class KeepProjectActivity : BaseSecondActivity() {
    /**
     * Assigned in initData and dereferenced with !!, so requests that use it must come after
     * initData.
     */
    private var mApi: ApiRequestBuilder? = null

    // 产品ID
    private var mProductId:Long = 0
    // 计划投ID
    private var mPlanInvestmentId:Long = 0
    // 用于接收列表返回的投资记录集合
    private var mInvestmentByPlanInvestmentResults:ArrayList<InvestmentByPlanInvestmentResultsModel>? = null
    // 计划类型
    private var mPlanType:String? = null
    // 总条数
    private var mCountInvestments:Int = 0

    private var mListView: com.handmark.pulltorefresh.library.PullToRefreshListView? = null
    private var mAdapter:InvestmentByPlanAdapter? = null
    // 当前页面
    private var mCurPage:Int = 0

    /**
     * 获取投资记录(计划详情)
     */
    internal fun getInvestRecordDetails() {
        // Any other value, including null, goes to the plan path, which itself branches again on
        // "BIAPP".
        when (mPlanType) {
            "TIERED" -> getInvestRecordTieredDetails()
            "AUTO_TOOLS_REQUEST" -> getInvestRecordAutoToolDetails()
            else -> getInvestRecordPlanDetails()
        }
    }


    /**
     * 普通投资记录
     */
    internal fun getInvestRecordPlanDetails() {
        val params: TreeMap<String,String>
        // Both branches build parameters from the current page and the plan investment id; only
        // the builder method differs.
        if(mPlanType == "BIAPP"){
            params = ApiRequestBuilder.getInstance().getBiappParams(mCurPage,mPlanInvestmentId)
        }else{
            params = mApi!!.getPlanParams(mCurPage, mPlanInvestmentId)

        }
        VolleyUtils.postRequest(TAG, InvestmentByPlanInvestmentResultsJsonBodyModel::class.java
                , ApiRequestBuilder.getP2pRouterUrl(""),
                params, object : ObjectCallback<InvestmentByPlanInvestmentResultsJsonBodyModel>() {
            override fun onError(model: InvestmentByPlanInvestmentResultsJsonBodyModel?) {
                var message = model?.msg
                if (message == null) {
                    message = "重新加载"
                }
                // On the first page the message is shown in the error view; on later pages the
                // counter is rolled back so the next pull-up asks for the same page again, e.g. a
                // failed page 2 returns mCurPage to 1 and the next pull-up requests 2 again.
                if (mCurPage == 0) {
                    errorView.setTitle(message)
                } else {
                    mCurPage--
                }
                // Ends the refresh animation so the list can be pulled again after a failure.
                if (mListView!!.isRefreshing()) {
                    mListView!!.onRefreshComplete()
                }
            }

            override fun onSuccess(model: InvestmentByPlanInvestmentResultsJsonBodyModel) {
                // Results go straight to the shared rendering step with the server's total count.
                initViewsByModle(model.body.investmentByPlanInvestmentResults,model.body.countInvestments)
            }
        })
    }

    /**
     * 分期投资记录
     */
    internal fun getInvestRecordTieredDetails() {
        // TODO: 分期投资记录调用接口

    }

    /**
     * 自动投资工具
     */
    private fun getInvestRecordAutoToolDetails() {
        VolleyUtils.postRequest(TAG, AutoToolProjectkeepJsonBodyModel::class.java
                , ApiRequestBuilder.getP2pRouterUrl(""),
                mApi!!.getAutoToolParams(mCurPage, mPlanInvestmentId), object : ObjectCallback<AutoToolProjectkeepJsonBodyModel>() {
            override fun onError(model: AutoToolProjectkeepJsonBodyModel?) {
                var message = model?.msg
                if (message == null) {
                    message = "重新加载"
                }
                if (mCurPage == 0) {
                    errorView.setTitle(message)
                } else {
                    mCurPage--
                }
                if (mListView!!.isRefreshing()) {
                    mListView!!.onRefreshComplete()
                }
            }

            override fun onSuccess(model: AutoToolProjectkeepJsonBodyModel) {
                // Unlike the plan path, the auto-tool results are also stored in the field before
                // rendering.
                mInvestmentByPlanInvestmentResults = model.body.investmentByAutoToolResults

                initViewsByModle(mInvestmentByPlanInvestmentResults,model.body.countInvestment)
            }
        })
    }

    /**
     * 初始化标题栏
     */
    override fun initTitleBar() {
        super.initTitleBar()
        // Auto-tool lists get the detail title, and every other plan type gets the plain title.
        if (mPlanType == "AUTO_TOOLS_REQUEST") {
            title = getString(R.string.common_keep_project_detail)
        } else {
            setTitle(R.string.common_keep_project)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keepproject)
        getInvestRecordDetails()
    }

    override fun onViewClick(v:View) {
        super.onViewClick(v)
        // Only the loading view's retry button restarts the request, using whatever page mCurPage
        // holds.
        if (v.id == loadingView.btnId) {
            showLoading()
            getInvestRecordDetails()
        }
    }

    override fun findViews() {
        super.findViews()
        mListView = findView(R.id.act_keepproject_listview) as com.handmark.pulltorefresh.library.PullToRefreshListView
    }

    override fun initViews() {
        super.initViews()
        showLoading()
        // 列表点击条目监听
        mListView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var newPosition = position
                // The pull-to-refresh position counts header views, so they are subtracted to
                // index the adapter; with one header, position 1 maps to item 0.
                newPosition = newPosition - (mListView!!.getRefreshableView() as ListView).headerViewsCount
                val intent = Intent()
                intent.putExtra("INTENT_PRODUCT_ID",mProductId)
                // Each row's own id and record type are passed along with the plan-level values,
                // so the detail screen knows which record was tapped.
                intent.putExtra("INTENT_INVESTMENT_ID",(mAdapter!!.items[newPosition]).id)
                intent.putExtra("INTENT_PLAN_INVESTMENT_ID",mPlanInvestmentId)
                intent.putExtra("INTENT_PLAN_TYPE",mPlanType)
                intent.putExtra("INTENT_RECORD_TYPE",(mAdapter!!.items[newPosition]).recordType)
                intent.setClass(this@KeepProjectActivity, KeepInvestmentDetailsActivity::class.java)
                startActivity(intent)
            }
        })
        // 上拉加载下拉刷新监听
        mListView!!.setOnRefreshListener(object : com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) {
                // Pull-down restarts from page 0, which makes initViewsByModle replace the
                // adapter's items instead of appending.
                mCurPage = 0
                getInvestRecordDetails()
            }

            override fun onPullUpToRefresh(refreshView: com.handmark.pulltorefresh.library.PullToRefreshBase<ListView>) {
                // The page is raised before the request, and the error and empty paths lower it
                // again when nothing arrives.
                mCurPage++
                getInvestRecordDetails()
            }
        })

        // Renders the list supplied by the intent; a missing or empty list shows the empty state
        // until a request returns data.
        initViewsByModle(mInvestmentByPlanInvestmentResults,mCountInvestments)

    }

    override fun initData(savedInstanceState:Bundle?) {
        super.initData(savedInstanceState)
        mApi = ApiRequestBuilder.getInstance()
        // 产品ID
        mProductId = intent.getLongExtra("INTENT_PRODUCT_ID", 0)
        // 计划投ID
        mPlanInvestmentId = intent.getLongExtra("INTENT_PLAN_INVESTMENT_ID", 0)
        // 投资对象集合
        mInvestmentByPlanInvestmentResults =  intent.getParcelableArrayListExtra("INTENT_KEEP_PROS")
        // 计划类型
        mPlanType = intent.getStringExtra("INTENT_PLAN_TYPE")
        // 持有项目数量
        mCountInvestments =  intent.getIntExtra("INTENT_LIST_COUNT", 0)
    }

    /**
     * Shared rendering step for every result path; the count is the server's total, used to decide
     * whether more pages remain.
     */
    fun initViewsByModle(investmentByPlanInvestmentResults:ArrayList<InvestmentByPlanInvestmentResultsModel>?, countInvestments:Int) {
        // A null or empty page ends the refresh, undoes the page increment and shows the empty
        // view, even when earlier pages are already listed.
        if (investmentByPlanInvestmentResults == null || investmentByPlanInvestmentResults.size == 0) {
            if (mListView!!.isRefreshing()) {
                mListView!!.onRefreshComplete()
            }
            if (mCurPage > 0) {
                mCurPage--
            }
            loadingView.showEmpty()
            return
        }
        // 隐藏加载中
        hideLoading()
        // 刷新完成后调用
        if (mListView!!.isRefreshing()) {
            mListView!!.onRefreshComplete()
        }
        // 判断适配器是否为空
        if (mAdapter == null) {
            // 如果为空新建适配器
            mAdapter = InvestmentByPlanAdapter(investmentByPlanInvestmentResults,R.layout.item_investment_record_details)
            // Both pull directions are enabled only once the first non-empty data has built the
            // adapter.
            mListView!!.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH)
            mListView!!.setAdapter(mAdapter)
        } else {
            // 如果不为空更新适配器内容
            if (mCurPage == 0) {
                // Page 0 replaces the whole list, while later pages append to the existing items.
                mAdapter!!.items = investmentByPlanInvestmentResults
            } else {
                mAdapter!!.items.addAll(investmentByPlanInvestmentResults)
            }
            // 通知数据改变
            mAdapter!!.notifyDataSetChanged()
        }

        // 如果列表已经是最后显示那么更改ListView滚动方式
        if (mAdapter!!.count >= countInvestments) {
            // When the adapter holds at least the total count, e.g. 20 items of 20, the list is
            // set to bounce only from the bottom; otherwise, e.g. 10 of 20, this is turned off.
            mListView!!.setBounceOnlyFromBottom(true)
        } else {
            mListView!!.setBounceOnlyFromBottom(false)
        }
    }

    /**
     * Key names that can be read from outside but set only within this class; this file itself
     * does not use them.
     */
    companion object {
        var investmentIdKey = "investmentId"
            private set
        /**
         * 计划投资ID
         */
        var planInvestmentIdKey = "planInvestmentId"
            private set
    }
}
