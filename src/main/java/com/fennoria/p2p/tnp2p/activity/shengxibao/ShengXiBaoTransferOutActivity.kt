/*
 * Shows a server-fetched list of holdings and lets the user check redeemable ones singly or all at
 * once. Every change of check state goes through filterPlanDetails, which recomputes the totals
 * and the JSON id string, rebuilds the products whose minimum investment the total reaches, and
 * enables or greys the two action buttons. onResume and pull-down both refetch. A successful,
 * non-empty fetch replaces the list and arms a one-time preselection of the holding passed in as
 * planId. The buttons pass the ids and totals on to the confirmation screens.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.jakewharton.rxbinding.view.RxView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.ShengXiBaoTransferAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.ConfigModel
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoLisBodyModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoListDetailModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import org.json.JSONArray
import rx.functions.Action1
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeUnit

class ShengXiBaoTransferOutActivity : BaseSecondActivity() {

    private var noteView: TextView? = null  // 底部转投提示
    private var transferBalanceView: TextView? = null  // 转投余额
    /**
     * Its label is chosen in initViews from the config flag, and it is enabled only when at least
     * one product qualifies.
     */
    private var transferFixedView: TextView? = null  // 转投定期

    private var listView: PullToRefreshListView? = null
    private var adapter: ShengXiBaoTransferAdapter? = null
    private var planId: Long = 0
    /**
     * Set after each non-empty fetch and cleared by the next recompute that has a nonzero planId,
     * so preselection happens once per fetch and later user choices survive.
     */
    private var applyPlanIdSelection = false

    private val detailList: ArrayList<ShengXiBaoListDetailModel> = ArrayList()  //生息宝列表
    /**
     * Full product list from the last response that carried one; filterPlanDetailModels is rebuilt
     * from it on every recompute.
     */
    internal var planDetailModels: ArrayList<PlanDetailsModel> = ArrayList()
    internal var filterPlanDetailModels: ArrayList<PlanDetailsModel> = ArrayList()

    private var contractUrl: String? = null//生息宝H5合同的链接
    /**
     * JSON array text of the checked ids, for example "[3,7]", rebuilt together with the totals.
     */
    private var ids = ""
    private var totalInvestmentAmount = BigDecimal.ZERO
    private var totalIncomeAmount = BigDecimal.ZERO
    private var totalAmount = BigDecimal.ZERO

    override fun findViews() {
        super.findViews()
        listView = findViewById (R.id.shengxibao_transfer_out_listview)
        transferBalanceView = findViewById (R.id.tv_transfer_yu_e)
        transferFixedView = findViewById (R.id.tv_transfer_ding_qi)
        noteView = findViewById (R.id.tv_transfer_out_note_bottom)
    }

    override fun initViews() {
        super.initViews()

        // A missing config falls through to the else branch.
        val configModel: ConfigModel? = ConfigModelManager.getInstance().config
        if (configModel != null && configModel.turnOnHeguiVersionFlag) {
            noteView?.text = "*如需转投智动投,则所选标的总金额需达到优定存最低起投门槛"
            transferFixedView?.text = "转投智动投"
        } else {
            noteView?.text = "*如需转投优定存,则所选标的总金额需达到优定存最低起投门槛"
            transferFixedView?.text = "转投优定存"
        }
        showLoading()
        adapter = ShengXiBaoTransferAdapter(this, detailList)
        listView?.setAdapter(adapter)

        // With the list still empty the total is zero, so both buttons start greyed and disabled.
        filterPlanDetails()

        transferFixedView?.setOnClickListener(this)
        transferBalanceView?.setOnClickListener(this)

        listView?.refreshableView?.onItemClickListener = this
        adapter?.setOnItemCheckedListener(object : ShengXiBaoTransferAdapter.OnItemCheckedListener {
            override fun onChecked(position: Int) {
                // Taps on items that cannot be redeemed are ignored. Unchecking resets the header
                // label so a later tap selects all again.
                if (detailList[position].canBeQuit) {
                    if (detailList[position].isChecked) {
                        detailList[position].isChecked = false
                        rightTextView?.text = "全选"
                    } else {
                        detailList[position].isChecked = true
                    }

                    filterPlanDetails()
                }
            }
        })

        // Only pull-down refetches; pull-up is a no-op.
        listView?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                getTransferOutList()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
            }
        })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("生息宝转出")
        setRightTextView("全选")
        setRightTextColor(R.color.blue_4)
        // throttleFirst drops further taps within 500 ms of an accepted one. The label text itself
        // serves as the toggle state.
        RxView.clicks(rightTextView!!).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object : Action1<Void> {
            override fun call(aVoid: Void?) {
                if (rightTextView?.text == "全选") {
                    rightTextView?.text = "取消全选"
                    selectAll(true)
                } else {
                    rightTextView?.text = "全选"
                    selectAll(false)
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shengxibao_transfer_out)
        intent.extras?.getParcelableArrayList<Parcelable>("list")
        // A missing extra gives 0, which turns off preselection.
        planId = intent.getLongExtra(planIdKey, 0L)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume reloads the list after returning from a confirmation screen.
        getTransferOutList()
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        val id = view.id
        transferBalanceView?.let {
            if (id == it.id) {
                // Passes the values from the last recompute; the button is disabled while the
                // total is zero.
                ShengXiBaoTransferOutSureActivity.start(this, ids, AppFormatUtils.formatNumber(totalInvestmentAmount), AppFormatUtils.formatNumber(totalIncomeAmount), AppFormatUtils.formatNumber(totalAmount))
                return
            }
        }
        transferFixedView?.let {
            if (id == it.id) {
                // Navigates only when some product's minimum is met; a null contract URL is sent
                // as "".
                if (filterPlanDetailModels.size > 0) {
                    ShengXiBaoTransferYDCActivity.setUp(this, contractUrl ?: "", ids, totalAmount.toString(), filterPlanDetailModels)
                }
                return
            }
        }
    }

    // 是否选择全部
    fun selectAll(check: Boolean) {
        // Only redeemable items change. The adapter is not notified here; the title-bar handler
        // does that after calling this.
        for (model in detailList) {
            if (model.canBeQuit) {
                model.isChecked = check
            }
        }
        filterPlanDetails()
    }

    //计算可以转出的列表, 选择其中一条后, 转出余额和转出定期显示并且可以点击
    private fun filterPlanDetails() {

        totalInvestmentAmount = BigDecimal.ZERO
        totalIncomeAmount = BigDecimal.ZERO
        val jsonArray = JSONArray()

        // Runs only on the first recompute after a fresh list arrives. The matching redeemable
        // holding is checked and swapped to index 0; later user changes are kept.
        if (applyPlanIdSelection && planId != 0L) {
            applyPlanIdSelection = false
            // The loop does not stop at a match. A match at index 3 is checked and swapped with
            // index 0, so it shows first.
            for (i in detailList.indices) {
                if (detailList[i].id != null) {
                    if (detailList[i].id == planId) {
                        if (detailList[i].canBeQuit) {
                            detailList[i].isChecked = true
                            Collections.swap(detailList, 0, i)
                        }
                    }
                }
            }
        }

        for (model in detailList) {
            if (model.canBeQuit) {
                // Shown as soon as any redeemable item exists; nothing here hides it again.
                rightTextView?.visibility = View.VISIBLE
            }

            if (model.isChecked) {
                totalInvestmentAmount = totalInvestmentAmount.add(BigDecimal.valueOf(model.investmentAmount))
                totalIncomeAmount = totalIncomeAmount.add(BigDecimal.valueOf(model.incomeAmount))
                jsonArray.put(model.id)
            }
        }
        ids = jsonArray.toString()
        // Example: investment 1000.00 plus income 12.50 gives a total of 1012.50.
        totalAmount = totalIncomeAmount.add(totalInvestmentAmount)
        if (totalAmount == null) {
            totalAmount = BigDecimal.ONE
        }
        filterPlanDetailsByAmount()

        // compareTo returning 1 means the total is strictly positive.
        if (totalAmount != null && totalAmount.compareTo(BigDecimal.ZERO) == 1) {
            transferFixedView?.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_7))
            transferBalanceView?.setTextColor(Color.WHITE)
            transferBalanceView?.setBackgroundColor(ContextCompat.getColor(this, R.color.orange_7))
            transferFixedView?.setEnabled(true)
            transferBalanceView?.setEnabled(true)
            // The balance button can be enabled while the fixed button stays grey because no
            // product's threshold is reached.
            if (filterPlanDetailModels.size < 1) {
                transferFixedView?.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_6))
                transferFixedView?.setEnabled(false)
            }
        } else {
            transferFixedView?.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_6))
            transferBalanceView?.setTextColor(Color.WHITE)
            transferBalanceView?.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_6))
            transferFixedView?.setEnabled(false)
            transferBalanceView?.setEnabled(false)
        }
    }

    //可以转投优定存的所有产品列表
    private fun filterPlanDetailsByAmount() {
        filterPlanDetailModels.clear()
        for (model in planDetailModels) {
            // Inclusive: with a total of 1012.50, a product with a minimum of 1000 is kept and one
            // with 5000 is dropped.
            if (totalAmount.compareTo(model.minInvestAmount) >= 0) {
                filterPlanDetailModels.add(model)
            }
        }
    }

    fun getTransferOutList() {
        // Requests the list with the quit key as parameter; the result is handled on callback.
        VolleyUtils.postRequest(TAG, ShengXiBaoLisBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.shengXiBaoListParams(quitKey), object : ObjectCallback<ShengXiBaoLisBodyModel>() {
            override fun onSuccess(model: ShengXiBaoLisBodyModel) {
                getContentView()
                if (listView!!.isRefreshing) {
                    listView?.onRefreshComplete()
                }

                contractUrl = model.body.turnHtmlContractUrl

                // A response without planDetails leaves the previous product list in place.
                model.body.planDetails?.let {
                    planDetailModels.clear()
                    planDetailModels.addAll(it)
                }

                // An empty result keeps the old detailList and shows the empty state instead.
                if (model.body.detailResults.size > 0) {
                    detailList.clear()
                    detailList.addAll(model.body.detailResults)
                    adapter?.notifyDataSetChanged()
                    // Armed before the recompute so this first pass applies the planId
                    // preselection.
                    applyPlanIdSelection = true
                    filterPlanDetails()
                } else {
                    loadingView.showEmpty().setTitle("暂无数据")
                }
            }

            override fun onError(model: ShengXiBaoLisBodyModel?) {
                // The error view replaces the screen only when nothing is shown yet; an existing
                // list stays visible.
                if (detailList.size < 1) {
                    getErrorView()
                }
                if (listView!!.isRefreshing) {
                    listView?.onRefreshComplete()
                }
            }
        })
    }

    companion object {

        private var typeWayKey: String = "type_way"
        private var quitKey = "quit"
        var moreInterestKey = "more_interest"
        var outKey = "out"

        /**
         * Read back in onCreate; only the second start overload writes it.
         */
        var planIdKey = "plan_id"
        var planDetailsModelsKey = "plan_details_models"

        fun start(context: Context, typeWay: String) {
            val intent = Intent(context, ShengXiBaoTransferOutActivity::class.java)
            intent.putExtra(typeWayKey, typeWay)
            context.startActivity(intent)
        }

        /**
         * Same as the first overload, plus the id of the holding to check and move to the top
         * after loading.
         */
        fun start(context: Context, typeWay: String, planId: Long) {
            val intent = Intent(context, ShengXiBaoTransferOutActivity::class.java)
            intent.putExtra(typeWayKey, typeWay)
            intent.putExtra(planIdKey, planId)
            context.startActivity(intent)
        }
    }
}
