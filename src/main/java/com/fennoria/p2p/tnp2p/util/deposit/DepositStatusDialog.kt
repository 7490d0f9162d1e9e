/*
 * Decides from a deposit-account status string whether to run a caller's action or to show a
 * dialog that explains the status and offers the next step. Callers build an instance through
 * DepositStatusDialogBuilder, which takes the status from the current user when none is given, and
 * then call dispatch(). dispatch runs the action only for the opened-account status. For any other
 * status it calls showDialog, which sets up one layout per status and wires the confirm button to
 * a callback chosen for that status. Several callbacks post a request and send the reply through
 * requestDeposit, which builds and dispatches a fresh dialog whenever the reply reports a changed
 * status, so the flow can chain from one step to the next.
 */
package com.fennoria.p2p.tnp2p.util.deposit

import android.support.v7.app.AppCompatDialog
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.jakewharton.rxbinding.view.RxView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Instances can only be made through the private constructor, which only
 * DepositStatusDialogBuilder calls, and the builder sets every field before dispatch can run.
 */
class DepositStatusDialog private constructor() {
    /**
     * Passed as the request tag to each VolleyUtils.postObservable call made from this dialog.
     */
    val tag = "DepositDialog"
    lateinit var context: BaseActivity
    lateinit var status: String
    /**
     * Run only by dispatch, and only when status is the opened-account value; when it is null,
     * that case does nothing.
     */
    var action: (() -> Unit)? = null

    private constructor(context: BaseActivity, status: String, action: (() -> Unit)?) : this() {
        this.context = context
        this.status = status
        this.action = action
    }

    /**
     * Example: status "OPENED_ACCOUNT" invokes action and shows nothing, while "AUDITING" shows
     * the dialog and never touches action.
     */
    fun dispatch() {
        val depositOpenedStatus = DepositStatus.openedAccountStatus
        if (status == depositOpenedStatus) {
            action?.invoke()
        } else {
            showDialog()
        }
    }

    /**
     * The resource text goes through String.format with no arguments, so only format escapes such
     * as %% are processed; Html.fromHtml then renders its markup.
     */
    private fun showProtocolHint(textView: TextView) {
        textView.visibility = View.VISIBLE
        val format = context.getString(R.string.common_deposit_account_open_protocol_tips_new)
        val tips = String.format(format)
        textView.text = Html.fromHtml(tips)
    }

    private fun showDialog() {
        val dialog = AppCompatDialog(context, R.style.custom_dialog2)
        dialog.setContentView(R.layout.dialog_deposit)
        val icon = dialog.findViewById<ImageView>(R.id.dialog_deposit_img)
        val confirm = dialog.findViewById<TextView>(R.id.dialog_deposit_confirm)
        val container = dialog.findViewById<View>(R.id.dialog_deposit_bind)
        val protocolHint = dialog.findViewById<TextView>(R.id.dialog_deposit_open_protocol_tv)

        // Stays a no-op for any status that no branch matches, such as deletedStatus, so the
        // confirm button then only dismisses the dialog.
        var onClickCallback: () -> Unit = { }

        when {
            status == DepositStatus.notOpenAccountStatus -> {
                confirm?.text = "开通领取200代金券"
                container?.visibility = View.GONE
                val tips = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)!!
                tips.visibility = View.VISIBLE
                tips.text = context.getString(R.string.deposit_ONLINE)
                // Opens the account-opening screen; by this point the confirm listener has already
                // dismissed the dialog.
                onClickCallback = { DepositAccountOpenActivity.start(context) }
                bindProtocolLink(textView = protocolHint)
            }
            status == DepositStatus.waitingActivateStatus -> {
                confirm?.text = "激活存管账户"
                container?.visibility = View.GONE
                val tips = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)!!
                tips.visibility = View.VISIBLE
                tips.text = context.getString(R.string.deposit_ONLINE)
                bindProtocolLink(textView = protocolHint)
                // publish().connect() starts the request with no subscriber, so the reply is
                // handled only by the doOnNext inside requestDeposit.
                onClickCallback = {
                    VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildRawApiParams("deposit.account.activate"))
                            .subscribeOn(Schedulers.io())
                            .compose(context.loadingTransformer<JSONObject>())
                            .compose(DepositStatus.requestDeposit<JSONObject>(context))
                            .publish()
                            .connect()
                }
            }
            status == DepositStatus.notActivatedChangeCardStatus -> {
                confirm?.text = "激活存管账户"
                container?.visibility = View.VISIBLE
                val warning = dialog.findViewById<TextView>(R.id.dialog_deposit_warning)
                warning?.text = context.getString(R.string.deposit_WAITING_ACTIVATE_CHANGE_CARD)

                // Reads the card number at click time. A null or blank entry sends nothing, but
                // the dialog is still gone because the confirm listener dismisses it first.
                onClickCallback = {
                    val cardno = dialog.findViewById<EditText>(R.id.dialog_deposit_cardno)?.text?.toString()
                    if (!cardno.isNullOrBlank()) {
                        VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildChangeCardParams(cardno!!))
                                .subscribeOn(Schedulers.io())
                                .compose(context.loadingTransformer<JSONObject>())
                                .compose(DepositStatus.requestDeposit<JSONObject>(context))
                                .publish()
                                .connect({})
                    }
                }
            }
            status == DepositStatus.twoElementActivateSuccessStatus -> {
                confirm?.text = "激活存管账户"
                container?.visibility = View.VISIBLE
                val warning = dialog.findViewById<TextView>(R.id.dialog_deposit_warning)
                warning?.text = context.getString(R.string.deposit_TWO_ELEMENT_ACTIVATE_SUCCESS)

                onClickCallback = {
                    val cardno = dialog.findViewById<EditText>(R.id.dialog_deposit_cardno)?.text?.toString()
                    if (!cardno.isNullOrBlank()) {
                        // Same flow as the change-card branch, but sends bind-card-activate params
                        // instead of change-card params.
                        VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildBindBankCardActivateParams(cardno!!))
                                .subscribeOn(Schedulers.io())
                                .compose(context.loadingTransformer<JSONObject>())
                                .compose(DepositStatus.requestDeposit<JSONObject>(context))
                                .publish()
                                .connect({})
                    }
                }
            }
            // All four review-related statuses share one informational dialog whose confirm button
            // only dismisses it.
            status == DepositStatus.auditingStatus || status == DepositStatus.auditRefusedStatus || status == DepositStatus.auditBackStatus || status == DepositStatus.activatedAndWaitingAuditStatus -> {
                confirm?.text = "知道了"
                val tips = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)!!
                // getIdentifier returns 0 when no deposit_<status> string exists, and getString(0)
                // then throws, so each of these four statuses needs its own resource.
                tips.visibility = View.VISIBLE
                // the message resource is looked up by the status name, e.g. deposit_AUDITING
                tips.text = context.getString(context.resources.getIdentifier("deposit_$status", "string",
                        context.packageName))

                container?.visibility = View.GONE
                onClickCallback = { dialog.dismiss() }
            }
            status == DepositStatus.openedAccountBankCardUnbindStatus -> {
                val banList = dialog.findViewById<View>(R.id.dialog_deposit_bank_list)
                // Shown only for this status; tapping it opens the bank limit page through
                // SchemeUtils.
                banList?.run {
                    visibility = View.VISIBLE
                    setOnClickListener(object : View.OnClickListener {
                        @Instrumented
                        override fun onClick(view: View?) {
                            // Reports the click to the GrowingIO agent before the page is opened.
                            VdsAgent.onClick(this, view)
                            val url = ApiRequestBuilder.getH5Url("/h5/client/bankLimit/index.html")
                            SchemeUtils.parseSchemeOrUrl(this@DepositStatusDialog.context, url)
                        }

                    })
                }

                val tips = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)!!
                tips.visibility = View.VISIBLE
                tips.text = context.getString(R.string.deposit_OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND)
                confirm?.text = "绑定银行卡"
                // Posts the bind-card request; the reply goes through requestDeposit in the same
                // way as the activation branches.
                onClickCallback = {
                    dialog.dismiss()
                    VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buildRawApiParams("bind.bank.card"))
                            .subscribeOn(Schedulers.io())
                            .compose(context.loadingTransformer<JSONObject>())
                            .compose(DepositStatus.requestDeposit<JSONObject>(context))
                            .publish()
                            .connect()
                }
            }
        }

        // Dismisses first and then runs the branch callback, so every confirm tap closes the
        // dialog whatever the callback does.
        confirm?.setOnClickListener {
            dialog.dismiss()
            onClickCallback()
        }
        dialog.show()
    }

    /**
     * Does nothing when the layout has no protocol view; otherwise it shows the hint and opens the
     * agreement page on tap.
     */
    private fun bindProtocolLink(textView: TextView?) {
        textView?.run {
            showProtocolHint(this)
            // throttleFirst keeps only the first tap in each 500 ms window, so a double tap 200 ms
            // apart opens the page once.
            RxView.clicks(this)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        val url = ApiRequestBuilder.getH5Url("/agreement/openAccount.html")
                        SchemeUtils.parseSchemeOrUrl(this@DepositStatusDialog.context, url)
                    }
        }
    }

    /**
     * Status values are compared with == against the status string; naming the companion lets
     * other code refer to it as DepositStatus.
     */
    companion object DepositStatus {
        val auditingStatus = "AUDITING"
        val auditRefusedStatus = "AUDIT_REFUSED"
        val auditBackStatus = "AUDIT_BACK"
        val deletedStatus = "DELETED"
        val notOpenAccountStatus = "NOT_OPEN_ACCOUNT"
        val waitingActivateStatus = "WAITING_ACTIVATE"
        val notActivatedChangeCardStatus = "NOT_ACTIVATED_CHANGE_CARD"
        val activatedAndWaitingAuditStatus = "ACTIVATED_AND_WAITING_AUDIT"
        val twoElementActivateSuccessStatus = "TWO_ELEMENT_ACTIVATE_SUCCESS"
        //存管开户成功
        val openedAccountStatus = "OPENED_ACCOUNT"
        //存管开户成功但是绑卡失败
        val openedAccountBankCardUnbindStatus = "OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND"

        /**
         * Returns a pass-through transformer: items flow on unchanged while the side effect below
         * inspects each reply.
         */
        fun <T> requestDeposit(context: BaseActivity): Observable.Transformer<T, T> {
            return Observable.Transformer<T, T> { observable ->
                observable.doOnNext {
                    // The cast throws ClassCastException unless T is JSONObject, which is the type
                    // every call in this file uses.
                    val json = it as JSONObject
                    // Stops handling when checkRouterReturnStatus rejects the reply; what the user
                    // sees in that case is decided inside that method.
                    if (!DepositAccountOpenActivity.checkRouterReturnStatus(context, json, json)) {
                        return@doOnNext
                    }
                    // getJSONObject and getBoolean throw JSONException when data or statusChanged
                    // is missing; when statusChanged is false, the flow ends here.
                    if (json.getJSONObject("data").getBoolean("statusChanged")) {
                        json.getJSONObject("data").getString("status")
                        // No status is given, so build() reads the user's newStatus. If that is
                        // now the opened value, the action calls doOpenSchemeWhenResult on the
                        // activity; otherwise the dialog for the next step appears.
                        val dialogHelper = DepositStatusDialogBuilder().withContext(context).withAction({
                            context.doOpenSchemeWhenResult()
                        }).build()
                        dialogHelper.dispatch()
                    }
                }
            }
        }
    }

    /**
     * Call withContext before build, since context is lateinit and reading it unset throws
     * UninitializedPropertyAccessException.
     */
    class DepositStatusDialogBuilder {
        lateinit var context: BaseActivity
        var status: String? = null
        var action: (() -> Unit)? = null

        fun withContext(context: BaseActivity): DepositStatusDialogBuilder {
            this.context = context
            return this
        }

        fun withStatus(statu: String): DepositStatusDialogBuilder {
            status = statu
            return this
        }

        fun withAction(action: () -> Unit): DepositStatusDialogBuilder {
            this.action = action
            return this
        }

        /**
         * The status is resolved in this order: an explicit non-blank status, then the current
         * user's newStatus, then notOpenAccountStatus. For example, withStatus(" ") with a null
         * newStatus gives NOT_OPEN_ACCOUNT.
         */
        fun build(): DepositStatusDialog {
            if (status.isNullOrBlank()) {
                status = UserModelManager.getInstance().user.newStatus
            }
            return DepositStatusDialog(context, status ?: DepositStatus.notOpenAccountStatus, action)
        }
    }
}
