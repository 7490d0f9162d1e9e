package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.fennoria.p2p.tnp2p.OnClick
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.BankCardAdapter
import com.fennoria.p2p.tnp2p.helper.ApiConstants
import com.fennoria.p2p.tnp2p.helper.ApiRequest
import com.fennoria.p2p.tnp2p.helper.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.deposit.BankCardModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardModel
import com.fennoria.p2p.tnp2p.view.FullyGridLayoutManager
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration2
import kotlinx.android.synthetic.main.activity_my_bankcard.*
import rx.android.schedulers.AndroidSchedulers

class MyBankcardActivity : BaseSecondActivity() {

    private val IDENTITY_CARD = "IDENTITY_CARD"
    var mBankCardModel: BankCardModel? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("我的银行卡")
        StatusBarUtils.StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        this.setTitleTextColor(Color.BLACK)
        this.setTitleBarBackgroundRes(R.color.bgColor_default)

        // left: back arrow, right: add card
        this.setTitleBarIcons(getCompatDrawable(R.mipmap.ic_arrow_left_black), R.mipmap.ic_add_black)

    }

    private fun showHistoryCardView(bankcardList: List<FintechBankCardModel>?) {
        // A null list is shown as empty rather than failing in the adapter.
        val historyAdapter = BankCardAdapter(this@MyBankcardActivity, bankcardList ?: emptyList(), intArrayOf(R.layout.item_bank_card_new))
        rv_history_card.adapter = historyAdapter
        rv_history_card.layoutManager = FullyGridLayoutManager(this, 1)
        // Runs on each successful load, and every call adds one more decoration; repeated resumes
        // stack the item spacing.
        rv_history_card.addItemDecoration(SpaceItemDecoration2(20))
        rv_history_card.setHasFixedSize(true)
        rv_history_card.isNestedScrollingEnabled = false

    }

    fun loadData() {
        ApiRequest.request(mContext, FintechBankCardJsonBodyModel::class.java,
                ApiConstants.buildFintechUrl(""),
                getParamsHelper().buildParams("fintech.query.bank.card"))
                .compose(networkTransformer())
                .compose(bindToLifecycle<FintechBankCardJsonBodyModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fintechBankCardJsonBodyModel ->
                    if (fintechBankCardJsonBodyModel != null) {
                        showContentView()
                        // A null body or a null card list throws here, and the error handler shows
                        // the error view. An empty list keeps the content view with nothing bound,
                        // so the previous adapter stays in place.
                        if (fintechBankCardJsonBodyModel?.body?.bankCardResults!!.size > 0) {
                            showHistoryCardView(fintechBankCardJsonBodyModel.body?.bankCardResults)
                        }
                    } else {
                        showErrorView()
                    }
                }) { throwable ->
                    showErrorView()
                    throwable.printStackTrace()
                }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // The right title icon is set in initTitleBar, so it exists by the time a click
            // arrives.
            getRightIconView()!!.id -> AddBankcardActivity.launch(getContext())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bankcard)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads after returning from the add-card screen.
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

        // Pull-to-refresh and load-more are both off; reloading happens on resume or through the
        // loading button.
        this.getRefreshLayout().setRefreshEnabled(false)
        this.getRefreshLayout().setLoadMoreEnabled(false)

        rl_bank_account.OnClick{
            BankAccountListActivity.launch(context)
        }
        // Retry from the loading/error state repeats the same query.
        common_loading_button.OnClick {
            loadData()
        }
    }

}
