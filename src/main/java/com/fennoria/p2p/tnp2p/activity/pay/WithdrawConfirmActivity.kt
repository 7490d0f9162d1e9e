/*
 * Shows a withdrawal confirmation screen built from a parcelable model passed in the launching
 * intent, and fetches a tip text from the server when the screen is created. initData must fill
 * mWithdrawModel before initViews and the submit click read it. Submitting posts a withdraw
 * request for the model's money, wrapped in a loading indicator and the deposit dialog flow, and
 * both requests are bound to the activity lifecycle.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.JsonLoader
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.itemviews.CommonItemView
import org.json.JSONObject
import rx.Observable

class WithdrawConfirmActivity : BaseSecondActivity() {

    /**
     * Set only in initData from the intent extra; reading it before that throws because it is
     * lateinit.
     */
    lateinit var mWithdrawModel: WithdrawConfirmModel

    lateinit var mMoneyView: CommonItemView
    lateinit var mFeeView: CommonItemView
    lateinit var mGettedView: CommonItemView
    /**
     * Lazy, so the lookup runs on first use, after setContentView has inflated the layout.
     */
    val mHintView by lazy { findViewById<TextView>(R.id.act_withdraw_confirm_hint) }

    lateinit var mSubmitButton: View


    companion object {
        private val WITHDRAW_MSG = "WITHDRAW_MSG"

        /**
         * Puts the model under the same key that initData reads back.
         */
        fun start(context: Context, withdrawConfirmModel: WithdrawConfirmModel) {
            var intent = Intent(context, WithdrawConfirmActivity::class.java)
            intent.putExtra(getWithdrawMsgKey(), withdrawConfirmModel)
            context.startActivity(intent)
        }

        fun getWithdrawMsgKey(): String = WITHDRAW_MSG
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("提现确认")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_confirm)
        getHint()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.act_withdraw_confirm_submit -> {
                commitWithdraw(mWithdrawModel.money)
            }
        }
    }

    private fun getHint() {
        // bindToLifecycle ends the request with the activity; the composed result is cast back to
        // Observable<JSONObject>.
        var cb = JsonLoader.getInstance(this).load(apiManager.getDepositWithdrawTipUrl(), JSONObject::class.java)
                .compose(bindToLifecycle()) as Observable<JSONObject>
        // A null body leaves the hint unchanged, and a missing DepositWithdrawTip key sets it to
        // an empty string, since optString defaults to that; errors are only printed.
        cb.subscribe({ json -> json?.let { mHintView.text = it.optString("DepositWithdrawTip") } }, { t -> t.printStackTrace() })
    }

    private fun commitWithdraw(amount: String?) {
        // The amount may be null and is passed on unchanged to getWithdrawParams.
        var ob = VolleyUtils.postObservable(this, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getWithdrawParams(amount))
                .compose(bindToLifecycle()) as Observable<JSONObject>
        // Order matters: lifecycle binding first, then the loading indicator, then the deposit
        // dialog; publish().connect() starts the request without a subscriber.
        ob.compose(loadingTransformer<JSONObject>())
                .compose(DepositDialog.requestDeposit<JSONObject>(this))
                .publish()
                .connect()
    }

    override fun findViews() {
        super.findViews()
        mMoneyView = findView(R.id.act_withdraw_confirm_money)
        mFeeView = findView(R.id.act_withdraw_confirm_fee)
        mGettedView = findView(R.id.act_withdraw_confirm_getted_money)

        mSubmitButton = findViewById(R.id.act_withdraw_confirm_submit)
    }

    override fun initViews() {
        super.initViews()
        mMoneyView.setRightText(mWithdrawModel.money + "元")
        // The fee is shown as given, without the 元 suffix the other two rows get.
        mFeeView.setRightText(mWithdrawModel.fee)
        // Only the received amount is coloured #ff6633; for example "98.00" renders as a coloured
        // 98.00 followed by 元.
        mGettedView.setRightText(Html.fromHtml("<font color='#ff6633'>" + mWithdrawModel.gettedMoney + "</font>元"))

        mSubmitButton.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // With a null intent the model stays unset and initViews will throw.
        intent?.let { mWithdrawModel = it.getParcelableExtra<WithdrawConfirmModel>(WITHDRAW_MSG) }
    }

    /**
     * Each field defaults to 未知 when not supplied; only money is mutable.
     */
    class WithdrawConfirmModel(var money: String = "未知",
                               val fee: String = "未知",
                               val gettedMoney: String = "未知") : Parcelable {
        /**
         * Reads must follow the write order in writeToParcel: money, fee, gettedMoney.
         */
        constructor(source: Parcel) : this(
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(money)
            writeString(fee)
            writeString(gettedMoney)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WithdrawConfirmModel> = object : Parcelable.Creator<WithdrawConfirmModel> {
                override fun createFromParcel(source: Parcel): WithdrawConfirmModel {
                    return WithdrawConfirmModel(source)
                }

                override fun newArray(size: Int): Array<WithdrawConfirmModel?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
