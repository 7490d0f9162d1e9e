/*
 * Shows one bank channel's electronic account: its number, name, logo, balance, background and the
 * bound card with its limits, fetched by getDetail and drawn by refreshData. The channel comes
 * from the intent extra set by launch and is passed to every request and to the recharge, withdraw
 * and add-card screens. Changing the card runs loadBankCardList, which opens the rl_add_background
 * selector; tapping a card calls sendMessage to request an SMS code and show piv_input, and the
 * entered code goes to changeBankCard. A successful change hides both overlays and reloads the
 * detail, and the selector's visibility decides what onResume reloads.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.BankCardLimitAdapter
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.FintechAccountDetailJsonBody
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardModel
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.view.PinInputView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_bank_account_detail.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BankAccountDetailActivity : BaseSecondActivity(), PinInputView.PinInputViewListener {
    /**
     * Account body from the last successful getDetail, read by refreshData; it stays null until
     * the first response arrives.
     */
    var mModel: FintechAccountResultModel? = null
    /**
     * Card picked in the selector. sendMessage sets it, and onResendRequested, onPinEntered and
     * changeBankCard all need it to be set first.
     */
    var currentBank: FintechBankCardModel? = null
    var bankChannel: String? = ""

    companion object {
        /**
         * initData reads the channel back under the same "bankChannel" key.
         */
        fun launch(context: Context, bankChannel: String) {
            Intent(context, BankAccountDetailActivity::class.java).run {
                putExtra("bankChannel", bankChannel)
                context.startActivity(this)
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("银行电子账户")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_account_detail)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Null if the screen is started without the extra; the recharge and withdraw launches
        // substitute an empty string in that case.
        bankChannel = intent.getStringExtra("bankChannel")
    }

    override fun onResume() {
        super.onResume()
        val rl_add_background = findViewById<RelativeLayout>(R.id.rl_add_background)
        // A hidden selector means a plain return to the screen, so the detail is fetched again. A
        // visible one means the user may be back from adding a card, so the card list is reloaded
        // instead.
        if (rl_add_background.visibility == View.GONE) {
            getDetail()
        } else {
            loadBankCardList()
        }
    }

    override fun onVoiceCodeRequested() {

    }

    override fun onResendRequested() {
        // Re-sends for the card already chosen. Because isNewCard is then false, a running
        // countdown suppresses the request.
        sendMessage(currentBank!!)
    }

    override fun initViews() {
        super.initViews()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            getDetail()
        }
        piv_input.onClick {
        }
        rl_add_background.onClick {
        }
        tv_transfer_in.onClick {
            BankRechargeActivity.start(this@BankAccountDetailActivity, bankChannel ?: "") //直接传全局的值
        }
        tv_transfer_out.onClick {
            BankWithdrawActivity.startActivity(this@BankAccountDetailActivity, bankChannel ?: "")
        }
        // Only pull-to-refresh is used. It re-runs getDetail, whose doOnTerminate ends the refresh
        // animation.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        common_loading_button.onClick {
            getDetail()
        }
        tv_change.onClick {
            loadBankCardList()
        }
        iv_close.onClick {
            val rl_add_background = findViewById<RelativeLayout>(R.id.rl_add_background)
            rl_add_background.visibility = View.GONE
        }
        ll_add_bankcard.onClick {
            AddBankcardActivity.launch(
                this@BankAccountDetailActivity,
                AddBankcardActivity.TYPE_ADD,
                bankChannel,
                null,
                true
            )
        }
        // Only the text SMS code path is offered here, which matches the empty
        // onVoiceCodeRequested.
        findViewById<PinInputView>(R.id.piv_input).tv_pin_cant_receive?.visibility = View.GONE //隐藏收不到验证码按钮
        findViewById<PinInputView>(R.id.piv_input).canUseVoicePin = false
        piv_input.pinInputViewListener = this
        ll_holder.setBackgroundColor(Color.parseColor("#00000000"))
    }


    private fun sendMessage(model: FintechBankCardModel) {
        // Compared before currentBank is overwritten. A first pick against a null currentBank
        // counts as a new card whenever the card has an id.
        val isNewCard = currentBank?.id != model.id
        currentBank = model
        // The SMS request goes out when no countdown is running or when a different card is
        // chosen. The countdown is restarted either way.
        if(MyApplication.countdown == 0 || isNewCard){
            VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().sendSmsCode(bankChannel, model.id.toString()))
                .compose(bindToLifecycle<BaseJsonModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyResultAction, PrintErrorAction)
        }
        // The countdown lives on MyApplication, not on this screen, so restarting it here also
        // affects the check on the next call.
        MyApplication.startCountdown()

        // Clears old digits and any earlier error tip before the input is shown for this card.
        piv_input.resetPins()
        piv_input.tv_pin_error_tip!!.visibility = View.INVISIBLE
        piv_input.visibility = View.VISIBLE //显示验证码输入框
        piv_input.tv_pin_phone!!.text = currentBank?.bankMobileNo
    }

    override fun onPinEntered(pins: String) {
        piv_input.tv_pin_error_tip?.visibility = View.GONE
        changeBankCard(currentBank!!, pins)
    }


    //获取账户详情
    private fun getDetail() {
        // Requests the channel's account detail off the main thread, with the loading transformer
        // applied around it and the result delivered on the main thread.
        val observable = VolleyUtils.postObservable(TAG, FintechAccountDetailJsonBody::class.java, 
            ApiRequestBuilder.getP2pRouterUrl(""), 
            ApiRequestBuilder.getInstance().accountDetail(bankChannel)).subscribeOn(Schedulers.io())
            .compose(loadingTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate { findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() }
        observable.subscribe({
            hideLoading()
            // A null result swaps in the error view, whose common_loading_button calls getDetail
            // again. Request errors are only printed.
            if (it != null) {
                getContentView()
                mModel = it.body
                refreshData()
            } else {
                getErrorView()
            }
        }) {
            it.printStackTrace()
        }
    }

    private fun changeBankCard(model: FintechBankCardModel, selectPin: String) {
        // Verifies the SMS code. The request carries the id of currentBank, which sendMessage set
        // when the card was picked.
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, 
            ApiRequestBuilder.getP2pRouterUrl(""), 
            ApiRequestBuilder.getInstance().verifyPin(bankChannel, selectPin, currentBank!!.id.toString()))
            .compose(loadingTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On the success code both overlays close and getDetail redraws the account with
                // the new card.
                if (it.code == "0000") {
                    val piv_input = findViewById<PinInputView>(R.id.piv_input)
                    piv_input.visibility = View.GONE
                    val rl_add_background = findViewById<RelativeLayout>(R.id.rl_add_background)
                    rl_add_background.visibility = View.GONE
                    getDetail()
                } else if (it.code == "fintech.channel.sms.verify.code.error") {
                    // A wrong code shows the server message under the pins and clears them for
                    // another try.
                    piv_input.tv_pin_error_tip?.text = it.msg
                    piv_input.tv_pin_error_tip?.visibility = View.VISIBLE
                    piv_input.resetPins()
                } else {
                    it.msg
                    // Any other code only clears the entered pins.
                    piv_input.resetPins()
                }
            }, ErrorLogAction)
    }

    //获取银行卡列表，并弹出选择框
    private fun loadBankCardList() {
        // Fetches the channel's cards, bound to the activity lifecycle so the subscription ends
        // with the screen.
        VolleyUtils.postObservable(TAG, FintechBankCardJsonBodyModel::class.java, 
            ApiRequestBuilder.getP2pRouterUrl(""), 
            ApiRequestBuilder.getInstance().bankCardList(bankChannel)).compose(loadingTransformer())
            .compose(bindToLifecycle<FintechBankCardJsonBodyModel>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it != null) {
                        hideLoading()
                        //获取可用银行卡列表，传给选择框
                        val b = mutableListOf<FintechBankCardModel>()
                        // Only cards whose available flag is true reach the selector. A missing
                        // list opens an empty selector.
                        if (it.body?.bankCardResults != null) {
                            it!!.body!!.bankCardResults!!.forEach {
                                if (it.available!!) {
                                    b.add(it)
                                }
                            }
                        }
                        showBankList(b)
                    } else {
                        getErrorView()
                    }
                },
                {
                    // On failure the error view is shown and the stack trace is printed.
                    getErrorView()
                    it.printStackTrace()
                }
            )
    }

    private fun showBankList(b: List<FintechBankCardModel>?) {
        val rl_add_background = findViewById<RelativeLayout>(R.id.rl_add_background)
        // Making the selector visible is what makes onResume reload the list instead of the
        // detail.
        rl_add_background.visibility = View.VISIBLE
        val list = b ?: listOf()
        val bankCardAdapter = BankCardLimitAdapter(this, list, R.layout.item_bankcard_limit)
        val rv_bank = findViewById<RecyclerView>(R.id.rv_bank)
        rv_bank.adapter = bankCardAdapter
        val rv_bank1 = findViewById<RecyclerView>(R.id.rv_bank)
        rv_bank1.layoutManager = LinearLayoutManager(this)
        //如果可换卡数量大于3，recyclerview默认高度设置为210
        if ((b?.size ?: 0) > 3) {
            // With more than three cards the list height is fixed at 210 dp, converted to pixels
            // and rounded. For example, at density 3.0, 210 × 3 + 0.5 = 630.5, which gives 630 px.
            val scale = resources.displayMetrics.density
            val height = (210 * scale + 0.5f).toInt()
            findViewById<RecyclerView>(R.id.rv_bank).layoutParams.height = height
        }

        bankCardAdapter.setOnItemClickListener(object : BankCardLimitAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // The bounds check ignores a position outside the list. Otherwise the tapped card
                // goes to sendMessage.
                if (b!!.size > position) {
                    val card = b[position]
                    sendMessage(card)
                }
            }
        })
    }

    private fun refreshData() {
        val tv_bank_no = findViewById<TextView>(R.id.tv_bank_no)
        tv_bank_no.text = mModel?.channelAccountNo
        val tv_bank_name = findViewById<TextView>(R.id.tv_bank_name)
        tv_bank_name.text = mModel?.channelName
        // The channel code is mapped to an icon name and looked up as the drawable
        // icon_bank_<name>. getIdentifier returns 0 when no such drawable exists, which leaves the
        // logo with no background.
        val iconBgName = mModel?.channel.changeOldBankCodeToBg()
        //设置银行icon
        val iconId = resources.getIdentifier(
            "icon_bank_$iconBgName",
            "drawable", packageName
        )
        val iv_logo = findViewById<ImageView>(R.id.iv_logo)
        iv_logo.setBackgroundResource(iconId)

        val tv_account_amount = findViewById<TextView>(R.id.tv_account_amount)
        // A null model shows a formatted zero balance.
        tv_account_amount.text = AppFormatUtils.formatNumber(mModel?.amount ?: 0.0).toString()
        //背景
        when (mModel?.channel) {
            "YXMSYH" -> {
                // Two channel codes share the red card background, and every other channel gets
                // the default one.
                val iv_bg = findViewById<ImageView>(R.id.iv_bg)
                iv_bg.setBackgroundResource(R.drawable.ic_bank_red_bg)
            }
            "SCHMYH" -> {
                val iv_bg = findViewById<ImageView>(R.id.iv_bg)
                iv_bg.setBackgroundResource(R.drawable.ic_bank_red_bg)
            }
            else -> {
                //默认背景
                val iv_bg = findViewById<ImageView>(R.id.iv_bg)
                iv_bg.setBackgroundResource(R.drawable.ic_zhongbang_card_bg)
            }
        }
        when (mModel?.channel) {
            "SCHMYH" -> {
                // The withdraw notice is shown for two channel codes and hidden for all others.
                val tv_bank_withdraw_msg = findViewById<TextView>(R.id.tv_bank_withdraw_msg)
                tv_bank_withdraw_msg.visibility = View.VISIBLE
            }
            "ZCHHYH" -> {
                val tv_bank_withdraw_msg = findViewById<TextView>(R.id.tv_bank_withdraw_msg)
                tv_bank_withdraw_msg.visibility = View.VISIBLE
            }
            else -> {
                val tv_bank_withdraw_msg = findViewById<TextView>(R.id.tv_bank_withdraw_msg)
                tv_bank_withdraw_msg.visibility = View.GONE
            }
        }

        //银行卡
        if (mModel?.channelBankCard != null) {
            val b = mModel!!.channelBankCard!!
            ImageUtils.loadImage(this, mModel!!.channelBankCard?.iconLight, iv_bank)
            val tv_bank = findViewById<TextView>(R.id.tv_bank)
            tv_bank.text = b.bankName
            val bankAccount = b.bankAccount!!
            // Shows only the last four digits, so 6222001234 gives (1234). A shorter number leaves
            // the previous text in place.
            if (bankAccount.length >= 4) {
                val tv_bank_card = findViewById<TextView>(R.id.tv_bank_card)
                tv_bank_card.text = "(" + bankAccount.substring(bankAccount.length - 4) + ")"
            }
            // Limits of ten thousand or more are shown in units of 万 using integer division, and
            // smaller ones in 元. For example, 50000 gives 5万, 15000 gives 1万, and 8000 gives
            // 8000元.
            val singleLimit = (b.singleLimit!!.toInt()) / 10000
            val dailyLimit = (b.dailyLimit!!.toInt()) / 10000
            var singleLimitStr = singleLimit.toString() + "万"
            if (b.singleLimit!!.toInt() < 10000) {
                singleLimitStr = "" + b.singleLimit!!.toInt() + "元"
            }
            var dailyLimitStr = dailyLimit.toString() + "万"
            if (b.dailyLimit!!.toInt() < 10000) {
                dailyLimitStr = "" + b.dailyLimit!!.toInt() + "元"
            }
            val tv_limit = findViewById<TextView>(R.id.tv_limit)
            tv_limit.text = "单笔上限" + singleLimitStr + "，日累上限" + dailyLimitStr
        }
    }

}
