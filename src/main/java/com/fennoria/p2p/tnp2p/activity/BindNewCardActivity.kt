/*
 * Collects a new bank card number and a phone number, then submits them to change the user's bound
 * card. When the card field loses focus, its number is reformatted and a limit request runs; that
 * request shows the card's limits and a bank icon. A text watcher spaces the phone number as the
 * user types. The next button checks that both fields are filled, strips the spaces and sends the
 * change request.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToNew
import com.fennoria.p2p.tnp2p.model.deposit.bankcard.BankCardLimitJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_bind_new_card.*
import org.json.JSONObject
import rx.schedulers.Schedulers
import android.support.v4.content.ContextCompat

class BindNewCardActivity : BaseSecondActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_new_card)
    }

    override fun initViews() {
        super.initViews()
        tv_name.text = UserModelManager.getInstance().user.name
        bt_next.setOnClickListener(this)
        tv_support.setOnClickListener(this)
        // Both the reformat and the limit lookup fire on focus loss; the lookup reads the field
        // after it has been reformatted and strips the spaces again.
        edt_bank_no.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                edt_bank_no.setText(StringUtils.formatBankCardNo(edt_bank_no?.text.toString().replace(" ", "")))
                getBankLimit()
            }
        }
        edt_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Groups the phone number as 3-4-4. Typing the fourth character of "1381" makes "138
            // 1", and the ninth character of "138 12345" makes "138 1234 5". Each setText
            // re-enters this method with count equal to the new length, so no branch matches
            // again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s.toString().length
                // count 0 means characters were deleted. If the text is left as "138 " after a
                // deletion, the trailing space is removed so the user is not stuck behind a
                // separator.
                if (count == 0) {
                    if (length == 4) {
                        edt_phone?.setText(s?.subSequence(0, 3))
                    }
                    if (length == 9) {
                        edt_phone?.setText(s?.subSequence(0, 8))
                    }
                }
                if (count == 1) {
                    if (length == 4) {
                        edt_phone?.setText("${s?.subSequence(0, 3)} ${s?.subSequence(3, length).toString()}")
                    }
                    if (length == 9) {
                        edt_phone?.setText("${s?.subSequence(0, 8)} ${s?.subSequence(8, length).toString()}")
                    }
                }
            }

            // setText puts the cursor at the start, so it is moved back to the end after every
            // change.
            override fun afterTextChanged(s: Editable?) {
                edt_phone.setSelection(edt_phone.text.toString().length)
            }
        })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("绑定新卡")
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this,
                R.color.bgColor_default))
        setTitleTextColor(ContextCompat.getColor(this, android.R.color.black))
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.bt_next -> {
                when {
                    // The card field is checked before the phone field, so only the first empty
                    // field is reported.
                    TextUtils.isEmpty(edt_bank_no.text.toString()) -> {
                        Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show()
                    }
                    TextUtils.isEmpty(edt_phone.text.toString()) -> {
                        Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        // Both values are sent without spaces, so the display grouping never
                        // reaches the server.
                        bindNewCard(edt_bank_no?.text.toString().replace(" ", ""), edt_phone?.text.toString().replace(" ", ""))
                    }
                }
            }
            R.id.tv_support -> {
                SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/h5/client/bankLimit/index.html"))
            }
        }
    }

    private fun getBankLimit() {
        // Looks up the card's limits by the number with its spaces removed.
        VolleyUtils.postRequest(TAG, BankCardLimitJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.getBankCardLimitParams(edt_bank_no?.text.toString().replace(" ", "")),
                object : ObjectCallback<BankCardLimitJsonBodyModel>() {
                    override fun onSuccess(response: BankCardLimitJsonBodyModel) {
                        hideLoading()
                        var body = response.body!!
                        // The limit line is shown only when both the single and daily descriptions
                        // are present; otherwise it keeps its previous state.
                        if (!TextUtils.isEmpty(body.getSingleLimitDesc())
                                && !TextUtils.isEmpty(body.getDayLimitDesc())) {
                            //限额
                            tv_limit_desc.text = body.getSingleLimitDesc() + "," + body.getDayLimitDesc()
                            tv_limit_desc.visibility = View.VISIBLE
                        }
                        //银行icon
                        iv_bank.visibility = View.VISIBLE
                        // The bank code is mapped first so that it matches the icon resource
                        // names.
                        var bankCode = changeOldBankCodeToNew(body.getBankCode())
                        // The icon is found by name at runtime, for example a mapped code of "abc"
                        // looks up mipmap "ic_bank_card_abc"; getIdentifier returns 0 when no such
                        // resource exists.
                        var resId = resources.getIdentifier("ic_bank_card_${bankCode}",
                                "mipmap", packageName)
                        iv_bank.setImageResource(resId)
                    }

                    // Failures are ignored, so the limit line and the bank icon keep whatever they
                    // last showed.
                    override fun onError(errorModel: BankCardLimitJsonBodyModel?) {
                    }
                }
        )
    }

    companion object {
        fun start(context: Context) {
            var intent = Intent(context, BindNewCardActivity::class.java)
            context.startActivity(intent)
        }
    }
    /**
     * 更换绑定银行卡
     */
    private fun bindNewCard(bankCardNo: String, bankMobileNo: String) {
        // The change request runs on IO, is bound to the lifecycle and passes through the
        // transformer from DepositDialog.requestDeposit. publish().connect() starts it with no
        // subscriber attached here, so its result is handled only by what that transformer adds.
        VolleyUtils.postObservable(TAG, JSONObject::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().getBankCardParams("change.bank.card.when.use.new.card", bankCardNo, bankMobileNo))
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle<JSONObject>())
                .compose(DepositDialog.requestDeposit(this))
                .publish().connect()
    }

}
