/*
 * Shows the signed-in user's bank cards and routes to screens for adding a card and for bank
 * accounts. Each onResume calls loadData, which posts a "fintech.query.bank.card" request through
 * VolleyUtils, wraps it in the loading transformer and lifecycle binding, and handles the reply on
 * the main thread. A non-null reply calls getContentView and renders any cards through
 * showHistoryCardView; a null reply or an error calls getErrorView. Taps on the title bar's add
 * icon arrive through onViewClick, while the account row and the loading button use their own
 * click handlers.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.BankCardLimitAdapter
import com.fennoria.p2p.tnp2p.model.deposit.BankCardModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardModel
import com.fennoria.p2p.tnp2p.view.FullyGridLayoutManager
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_my_bankcard.*
import rx.android.schedulers.AndroidSchedulers

class MyBankcardActivity : BaseSecondActivity() {

    private val IDENTITY_CARD = "IDENTITY_CARD"
    var mBankCardModel: BankCardModel? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("我的银行卡")
        setStatusBarColor(ContextCompat.getColor(this, R.color.bgColor_default))
        this.setTitleTextColor(Color.BLACK)
        this.setTitleBarBackground(R.color.bgColor_default)

        // left: back arrow, right: add card
        this.setLeftArrowImage(R.mipmap.ic_arrow_left_black)
        // Passing this as the listener is what sends taps on the add icon into onViewClick, where
        // they are matched by the right view's id.
        this.setRightImage(R.mipmap.ic_add_black, this)

    }

    private fun showHistoryCardView(bankcardList: List<FintechBankCardModel>?) {
        // A null list becomes an empty list, so the adapter never receives null; each call builds
        // a fresh adapter and layout manager.
        val historyAdapter = BankCardLimitAdapter(this@MyBankcardActivity, bankcardList ?: emptyList(), R.layout.item_bank_card_new)
        rv_history_card.adapter = historyAdapter
        rv_history_card.layoutManager = FullyGridLayoutManager(this, 1)
        rv_history_card.addItemDecoration(SpaceItemDecoration(20))
        rv_history_card.setHasFixedSize(true)
        rv_history_card.isNestedScrollingEnabled = false

    }

    /**
     * Runs on every onResume, so the list refreshes after returning from AddBankcardActivity.
     */
    fun loadData() {
        VolleyUtils.postObservable(TAG, FintechBankCardJsonBodyModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                getApiManager().buildParams("fintech.query.bank.card"))
                .compose(loadingTransformer())
                .compose(bindToLifecycle<FintechBankCardJsonBodyModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fintechBankCardJsonBodyModel ->
                    if (fintechBankCardJsonBodyModel != null) {
                        getContentView()
                        // Only a non-empty list is rendered; with zero cards the recycler keeps
                        // whatever adapter it already had.
                        if (fintechBankCardJsonBodyModel?.body?.bankCardResults!!.size > 0) {
                            showHistoryCardView(fintechBankCardJsonBodyModel.body?.bankCardResults)
                        }
                    } else {
                        getErrorView()
                    }
                }) { throwable ->
                    getErrorView()
                    throwable.printStackTrace()
                }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Only the title bar's right view is handled here; other ids fall through to the base
            // class handling above.
            titleBar.rightView.id -> AddBankcardActivity.launch(this)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bankcard)

    }

    override fun onResume() {
        super.onResume()
        loadData()

    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, MyBankcardActivity::class.java)
            context.startActivity(intent)
        }
    }



    override fun initViews() {
        super.initViews()

        // Pull-to-refresh and load-more are both turned off, so reloading happens only through
        // onResume or the loading button.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)

        rl_bank_account.onClick {
            BankAccountListActivity.start(this@MyBankcardActivity)
        }
        // Re-sends the same query, for example after the error view has been shown.
        common_loading_button.onClick {
            loadData()
        }
    }

}
