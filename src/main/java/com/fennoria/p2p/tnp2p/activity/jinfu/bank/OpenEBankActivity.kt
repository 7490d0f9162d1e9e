/*
 * Runs a channel's electronic-account opening flow. Each resume fetches the user's opening info
 * (name, ID number, agreement, cards) and fills the screen. The user picks a card, ticks the
 * agreement and presses next, which sends an SMS code and shows the PIN overlay. The entered code
 * is posted as the opening request, and the outcome is routed to OpenEBankResultActivity. The
 * channel and productId come from the intent in initData, selectedBank is set only by setBankInfo,
 * and channelBankName and agreementUrl come from the info response; all of these feed the later
 * requests.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.BankCardLimitAdapter
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechChannelOpenAccountJson
import com.fennoria.p2p.tnp2p.model.deposit.FintechChannelOpenAccountJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechGetOpenAccountUserInfoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechcardResultItemJson
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.FullyGridLayoutManager
import com.fennoria.p2p.tnp2p.view.PinInputView
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration

import com.fenlalia.libaray.util.Logger

import kotlinx.android.synthetic.main.activity_open_ebank.*

import rx.android.schedulers.AndroidSchedulers

class OpenEBankActivity : BaseSecondActivity(), PinInputView.PinInputViewListener {
    /**
     * Starts the shared countdown and asks the server to send the opening SMS code for the current
     * channel and selected card; both the result and any error are ignored.
     */
    override fun onResendRequested() {
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().sendOpenAccountPinParams(channel, selectedBank?.id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                })
    }

    override fun onVoiceCodeRequested() {
    }

    companion object {
        /**
         * Builds the launch intent. PRODUCT_ID is added only when productId is non-null, so
         * initData leaves productId null in that case.
         */
        fun start(context: Context, channel: String, productId: Long? = null) {
            val intent = Intent(context, OpenEBankActivity::class.java)
            intent.putExtra("CHANNEL", channel)
            productId?.let { intent.putExtra("PRODUCT_ID", it) }
            context.startActivity(intent)
        }
    }

    var channel: String? = null
    var agreementUrl: String? = null
    /**
     * Set only by setBankInfo. showPinInput refuses to continue while it is null, and its id goes
     * into both the code and opening requests.
     */
    var selectedBank: FintechcardResultItemJson? = null
    /**
     * Holds only the available cards from the latest info response. Adapter positions index into
     * this list, not the raw response.
     */
    var banks: ArrayList<FintechcardResultItemJson>? = null
    var productId: Long? = null
    /**
     * Taken from the info response and force-unwrapped when a failure result is shown, so it must
     * be loaded before a failure reaches onPinEntered.
     */
    var channelBankName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_ebank)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        if (intent.hasExtra("CHANNEL")) channel = intent.getStringExtra("CHANNEL")
        // The 0L default is unused because hasExtra is checked first, so an absent extra leaves
        // productId null.
        if (intent.hasExtra("PRODUCT_ID")) productId = intent.getLongExtra("PRODUCT_ID", 0L)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so cards added through AddBankcardActivity show up on return.
        loadOpenAccountUserInfo()
    }


    override fun initViews() {
        super.initViews()
        bt_next.onClick {
            showPinInput()
        }
        ll_close_bank_select.onClick {
            ll_bank_select_bg.visibility = View.GONE
        }
        ll_empty_add_new_card.onClick {
            openAddBankcard()
        }
        ll_add_new_card.onClick {
            openAddBankcard()
        }

        // swallow clicks on the bank selection overlay
        ll_bank_select_bg.onClick { }
        ll_card_current.onClick {
            ll_bank_select_bg.visibility = View.VISIBLE
        }
        // swallow clicks on the pin input overlay
        piv_input.onClick {  }


        // Next is enabled only when the box is ticked and the selected card reports available
        // true. A null card or null available counts as false.
        cb_xieyi.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked && selectedBank?.available ?: false) {
                bt_next.isEnabled = true
            } else {
                bt_next.isEnabled = false
            }
        }


        tv_xieyi.onClick {
            SchemeUtils.parseSchemeOrUrl(this@OpenEBankActivity, agreementUrl ?: "")
        }

        // Voice codes are turned off here, which is why onVoiceCodeRequested can stay empty.
        piv_input.tv_pin_cant_receive?.visibility = View.GONE
        piv_input.canUseVoicePin = false


        piv_input.pinInputViewListener = this

        // Starts disabled until both a usable card and the agreement tick are present.
        bt_next.isEnabled = false
    }

    override fun onPinEntered(pins: String) {
        piv_input.tv_pin_error_tip?.visibility = View.GONE

        VolleyUtils.postObservable(TAG, FintechChannelOpenAccountJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().openAccountParams(pins, selectedBank?.id, channel))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A non-null body means success. A wrong-code error keeps the overlay open for
                    // another try, and any other reply ends on the result screen with the server
                    // message.
                    if (it.body != null) {
                        onFinishBind(it.body ?: FintechChannelOpenAccountJson())
                    } else if (it.code == "fintech.channel.sms.verify.code.error") {
                        piv_input.tv_pin_error_tip?.text = it.msg
                        piv_input.tv_pin_error_tip?.visibility = View.VISIBLE
                        piv_input.resetPins()
                    } else {
                        // The fixed text is used only when the server sends no message.
                        val failedReason = it.msg ?: "开户失败"
                        piv_input.resetPins()
                        piv_input.visibility = View.GONE
                        OpenEBankResultActivity.startWithReason(this, failedReason, channelBankName!!, channel!!, productId)
                    }
                }, {
                    // A network or parse error is treated like a failed opening, using the default
                    // reason.
                    piv_input.resetPins()
                    piv_input.visibility = View.GONE
                    OpenEBankResultActivity.startWithReason(this, "开户失败", channelBankName!!, channel!!, productId)
                    Logger.log(TAG, it.toString())
                })
    }

    private fun onFinishBind(body: FintechChannelOpenAccountJson) {
        // The result screen opens only after the user model emits. If that stream errors, the
        // activity just finishes without showing a result.
        FintchUserModelManager.getInstance().userModel.observeOn(AndroidSchedulers.mainThread()).subscribe ({ entity ->
            OpenEBankResultActivity.startWithResult(this, body, channel!!, productId)
            finish()
        }, {
            finish()
        });
    }

    private fun loadOpenAccountUserInfo() {
        VolleyUtils.postObservable(TAG, FintechGetOpenAccountUserInfoJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().openAccountUserInfoParams(channel))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.body != null) {

                        // A null card list is treated like an empty one and shows the add-card
                        // prompt.
                        if (it.body?.cardResults != null) {
                            resetCardView(it.body!!.cardResults!!)
                        } else {
                            ll_card_current.visibility = View.GONE
                            ll_empty_add_new_card.visibility = View.VISIBLE
                        }


                        tv_xieyi.text = it.body?.agreementName
                        agreementUrl = it.body?.agreementUrl

                        tv_name.text = it.body?.name

                        channelBankName = it.body?.channelName

                        tv_id_number.text = it.body?.identityNumber

                        // Called on every path, including errors, so the content view is always
                        // shown once loading ends.
                        getContentView()

                    } else {
                        getContentView()
                    }
                }, {
                    Logger.log(TAG, it.toString())
                    getContentView()
                })
    }

    private fun resetCardView(bankCards: List<FintechcardResultItemJson>) {
        // The first card is pre-selected even when it is unavailable; setBankInfo then keeps next
        // disabled.
        if (bankCards.size > 0) {
            ll_card_current.visibility = View.VISIBLE
            ll_empty_add_new_card.visibility = View.GONE
            setBankInfo(bankCards[0])
        } else {
            ll_card_current.visibility = View.GONE
            ll_empty_add_new_card.visibility = View.VISIBLE
        }

        // Rebuilt on each load, so the list reflects only the latest response. For example, three
        // cards with available true, false, true give two list entries.
        banks = ArrayList()
        bankCards.forEach {
            // Force-unwraps available, so a card with null available throws here.
            if (it.available!!) {
                banks!!.add(it)
            }
        }

        val adapter = BankCardLimitAdapter(this, banks ?: emptyList(), R.layout.item_bankcard_limit)
        rv_bank_card.adapter = adapter
        rv_bank_card.layoutManager = FullyGridLayoutManager(this, 1)
        rv_bank_card.addItemDecoration(SpaceItemDecoration(20))
        rv_bank_card.setHasFixedSize(true)
        rv_bank_card.isNestedScrollingEnabled = false

        adapter.setOnItemClickListener(object : BankCardLimitAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Guards against a stale position if the list is shorter than the adapter
                // expected.
                if (banks!!.size > position) {
                    val bank = banks!![position]
                    setBankInfo(bank)
                    ll_bank_select_bg.visibility = View.GONE
                }
            }
        })
    }

    private fun setBankInfo(bank: FintechcardResultItemJson) {
        selectedBank = bank
        ImageUtils.loadImage(this, bank.iconLight, iv_bank_current)
        tv_bank_current.text = bank.bankName
        tv_bank_current_remark.text = bank.remark
        // For example, a singleLimit of 50000 shows as the formatted number followed by the limit
        // suffix.
        tv_current_bank_limit.text = "${AppFormatUtils.formatNumber(bank.singleLimit!!.toDouble())}元交易限额"

        // Mirrors the checkbox listener, so whichever of card choice or tick happens last decides
        // whether next is enabled.
        if (!bank.available!!) {
            tv_current_bank_available.visibility = View.VISIBLE
            bt_next.isEnabled = false
        } else {
            if (cb_xieyi.isChecked) {
                bt_next.isEnabled = true
            } else {
                bt_next.isEnabled = false
            }
        }
        tv_phone.text = bank.bankMobileNo
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("电子账户")
    }

    private fun showPinInput() {
        // Without a selected card there is no id for the code and opening requests, so the flow
        // stops here with a toast.
        if (selectedBank == null) {
            ToastHelper.getInstance().show("请先选择有效的银行卡")
            return
        }

        // Clears earlier entries and hides the old error, keeping its space, before a new code is
        // requested and the overlay is shown.
        piv_input.resetPins()
        piv_input.tv_pin_error_tip!!.visibility = View.INVISIBLE
        onResendRequested()
        piv_input.visibility = View.VISIBLE
        piv_input.tv_pin_phone!!.text = selectedBank?.bankMobileNo
    }

    private fun openAddBankcard() {
        AddBankcardActivity.launch(this, AddBankcardActivity.TYPE_ADD, channel)
    }
}
