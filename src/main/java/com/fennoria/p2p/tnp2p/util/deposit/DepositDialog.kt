/*
 * Shows a deposit-account prompt dialog whose text, images and confirm-button behaviour depend on
 * an account status string, or skips the dialog and runs a callback when the status is
 * OPENED_ACCOUNT. Builder collects the activity, status, callback and flag, and build() fills in a
 * missing status from the current user. show() calls initDialog(), which picks one status branch
 * and stores the work for the confirm button in clickBtnAction. Several branches post a request
 * and send the JSONObject reply through requestDeposit(). That transformer turns the reply body
 * into a launch of the face-check screen or a web page with posted data, and may finish the
 * activity.
 */
package com.fennoria.p2p.tnp2p.util.deposit

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatDialog
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding.view.RxView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.BindNewCardActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.IdentityVerifyActivity
import com.fennoria.p2p.tnp2p.facecheck.FaceCheckActivity
import com.fennoria.p2p.tnp2p.facecheck.FaceCheckProtocolActivity
import com.fennoria.p2p.tnp2p.fragment.WebFragment
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import org.json.JSONObject
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class DepositDialog {

    /**
     * Passed as the first argument of every VolleyUtils.postObservable call in this class.
     */
    val TAG: String = "DepositDialog"

    lateinit var context: BaseActivity
    /**
     * Compared against the companion constants in show() and initDialog(); a value matching no
     * branch gives the default layout and a button that only dismisses.
     */
    lateinit var statu: String
    /**
     * Run only by show(), and only for OPENED_ACCOUNT; when null, that status does nothing at all.
     */
    var action: (() -> Unit)?=null
    /**
     * Gates the NOIDENTITYUSERHASAVAILABLEBANKCARD branch; when false, that status falls through
     * to the default layout.
     */
    var checkNoIdentityUser: Boolean = true
    /**
     * Selects between the two background images and the two warning strings in initDialog().
     */
    var switchToBXDepositMode: Boolean = false

    private constructor()

    constructor(context: BaseActivity, statu: String, checkNoIdentityUser: Boolean,
                action: (() -> Unit)?) {
        this.context = context
        this.statu = statu
        this.checkNoIdentityUser = checkNoIdentityUser
        this.action = action

        // Read once here, with a missing config or flag counting as false, so a later config
        // change does not affect an existing instance.
        switchToBXDepositMode = ConfigModelManager.getInstance().config?.switchToBXDepositMode ?: false
    }

    companion object {
        val AUDITING = "AUDITING"
        val AUDIT_REFUSED = "AUDIT_REFUSED"
        val AUDIT_BACK = "AUDIT_BACK"
        val DELETED = "DELETED"
        val NOT_OPEN_ACCOUNT = "NOT_OPEN_ACCOUNT"
        val WAITING_ACTIVATE = "WAITING_ACTIVATE"
        /**
         * Constant name and value differ; comparisons use the value, so the server must send
         * NOT_ACTIVATED_CHANGE_CARD.
         */
        val WAITING_ACTIVATE_CHANGE_CARD = "NOT_ACTIVATED_CHANGE_CARD"
        val ACTIVATED_AND_WAITING_AUDIT = "ACTIVATED_AND_WAITING_AUDIT"
        val TWO_ELEMENT_ACTIVATE_SUCCESS = "TWO_ELEMENT_ACTIVATE_SUCCESS"
        val OPENED_ACCOUNT = "OPENED_ACCOUNT"
        val OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND = "OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND"
        /**
         * Unlike the others, this value is camelCase; it is matched only when checkNoIdentityUser
         * is true.
         */
        val NOIDENTITYUSERHASAVAILABLEBANKCARD = "noIdentityUserHasAvailableBankCard"

        /**
         * Use with compose() on an observable of server replies; extraData is what gets acted on
         * when the reply asks for face identification. Only JSONObject items are handled, and any
         * other item type leads to no navigation.
         */
        fun <T> requestDeposit(context: BaseActivity,
                               extraData: Map<String, String>? = null): Observable.Transformer<T, T> {
            return GatewayResponseTransformer<T>(extraData, context)
        }

        /**
         * Runs in two steps: the first turns a reply into a map of keys to act on, and the second
         * performs the navigation as a side effect.
         */
        private class GatewayResponseTransformer<T>: Observable.Transformer<T, T>{

            private val extraData: Map<String, String>?
            private val activity: BaseActivity

            /**
             * A subclass is needed so Gson keeps the generic Map<String, String> type at runtime.
             */
            private class StringMapTypeToken: TypeToken<Map<String, String>>()

            constructor(map: Map<String, String>?, activity: BaseActivity) {
                this.extraData = map
                this.activity = activity
            }

            override fun call(observable: Observable<T>?): Observable<T> {
                // A null source observable throws here.
                return observable!!.map<Map<String, String>>(
                        Func1<T, Map<String, String>>({input ->
                            if (input == null || !(input is JSONObject)) {
                                return@Func1 null
                            }
                            val json = input as JSONObject
                            val body = json.optJSONObject("body")
                            if (body == null) {
                                return@Func1 null
                            }
                            val gatewayRequestHead = body.optString("gatewayRequestHead")
                            // optBoolean defaults to false, so a reply without the flag goes down
                            // the gateway path.
                            val needFaceIdentification = body.optBoolean("needFaceIdentification")

                            if (needFaceIdentification) {
                                // The gateway header is ignored in this case, and the caller's
                                // extraData is passed on as is, possibly null.
                                return@Func1 extraData
                            } else {
                                if (gatewayRequestHead == null || gatewayRequestHead.isBlank()) {
                                    return@Func1 null
                                }
                                // The header is itself a JSON string of string pairs, parsed into
                                // a map.
                                val map: Map<String, String>? = GsonFactory.createGson().fromJson<Map<String, String>>(
                                        gatewayRequestHead, StringMapTypeToken().getType())
                                if (map == null) {
                                    return@Func1 null
                                }
                                // gatewayUrl is taken out so the remaining entries become the post
                                // body. For example, a header of {"gatewayUrl":"u","a":"1"} yields
                                // url "u" and data built from {"a":"1"}.
                                val url = map!!["gatewayUrl"]
                                (map as MutableMap<String, String>).remove("gatewayUrl")

                                var result = LinkedHashMap<String, String>()
                                if (url == null) {
                                    // Without a gatewayUrl the result is empty, which the second
                                    // step treats as nothing to open.
                                    return@Func1 result;
                                } else {
                                    result["url"] = url
                                    result["data"] = SchemeUtils.parseMapdataToString(map)
                                }

                                return@Func1 result;
                            }
                        })
                ).map<Observable<T>>(Func1<Map<String, String>, Observable<T>>({ map ->
                    if (map != null && map.containsKey(FaceCheckActivity.KEY_FACE_CHECK_TYPE)) {
                        FaceCheckProtocolActivity.STARTER.start(activity,
                                map[FaceCheckActivity.KEY_FACE_CHECK_TYPE],
                                map[FaceCheckActivity.KEY_FACE_CHECK_EXTRA]
                        )
                    } else {
                        // A non-empty map opens its url, or an empty string if none, with the data
                        // entry passed as the post body.
                        if (map != null && map.isNotEmpty()) {
                            val extras = Bundle()
                            extras.putInt(WebFragment.KEY_LOAD_TYPE, 1)
                            extras.putString(WebFragment.KEY_POST_DATA,
                                    map.get("data"))
                            SchemeUtils.parseSchemeOrUrl(activity,
                                    map.get("url") ?: "", extras)
                        }
                    }

                    // This check runs after either path, and the activity is finished only when
                    // the keep-page value is exactly the string "false".
                    if (map != null &&
                            map.containsKey(FaceCheckActivity.KEY_KEEP_CURRENT_PAGE) &&
                            "false".equals(map[FaceCheckActivity.KEY_KEEP_CURRENT_PAGE])
                            ) {
                        activity.finish()
                    }
                    // Every item ends as a null emission once its side effects are done;
                    // subscribers only see these nulls.
                    null
                })) as Observable<T>
            }
        }
    }

    private fun initDialog() {
        // Each call builds and shows a fresh dialog; nothing is cached between show() calls.
        var dialog: AppCompatDialog = AppCompatDialog(context, R.style.custom_dialog2)
        dialog.setContentView(R.layout.dialog_deposit)
        var imgView: ImageView? = dialog.findViewById(R.id.dialog_deposit_img)
        var btn: TextView? = dialog.findViewById(R.id.dialog_deposit_confirm)
        var bindBtnLayout: View? = dialog.findViewById(R.id.dialog_deposit_bind)
        var protocolHintTv: TextView? = dialog.findViewById(R.id.dialog_deposit_open_protocol_tv)
        var imgCloseLayout = dialog.findViewById<ConstraintLayout>(R.id.cl_dialog_close)

        if (switchToBXDepositMode) {
            dialog.findViewById<ConstraintLayout>(R.id.cl_dialog_bg).setBackgroundResource(R.mipmap.bank_depository_bg_new)
        } else {
            dialog.findViewById<ConstraintLayout>(R.id.cl_dialog_bg).setBackgroundResource(R.mipmap.bank_depository_bg)
        }


        // Stays a no-op for unmatched statuses, so the confirm button then only closes the dialog.
        var clickBtnAction: () -> Unit =  {}
        // Account not opened: the button opens the account-opening screen, and the protocol link
        // is shown under it.
        if (statu == NOT_OPEN_ACCOUNT) {
            btn?.setText("注册存管账户")
            btn?.setText("开通领取200代金券")
            bindBtnLayout?.visibility = View.GONE
            var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
            tipsTv.visibility = View.VISIBLE
            tipsTv.setText(context.getString(R.string.deposit_ONLINE))
            clickBtnAction = {
                DepositAccountOpenActivity.start(context)
            }

            bottomProtocolHint(protocolHintTv)
        } else if (statu == WAITING_ACTIVATE) {
            btn?.setText("激活存管账户")
            bindBtnLayout?.visibility = View.GONE
            var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
            tipsTv.visibility = View.VISIBLE
            tipsTv.setText(context.getString(R.string.deposit_ONLINE))

            bottomProtocolHint(protocolHintTv)

            // publish().connect() starts the activation request without a subscriber. The reply is
            // handled entirely by requestDeposit's side effects, and bindToLifecycle ties it to
            // the activity's lifecycle.
            clickBtnAction = {
                VolleyUtils.postObservable(
                        TAG,
                        JSONObject::class.java,
                        ApiRequestBuilder.getP2pRouterUrl(""),
                        ApiRequestBuilder.getInstance().buildMethodParams("deposit.account.activate")
                )
                        .subscribeOn(Schedulers.io())
                        .compose(context.bindToLifecycle())
                        .compose(requestDeposit(context))
                        .publish()
                        .connect()
            }
        } else if (statu == WAITING_ACTIVATE_CHANGE_CARD) {
            // The card-number field lives in the bind layout, which is why this branch makes that
            // layout visible.
            btn?.setText("激活存管账户")
            bindBtnLayout?.visibility = View.VISIBLE

            // 提示文字替换
            var warningTv = dialog.findViewById<TextView>(R.id.dialog_deposit_warning)

            if (switchToBXDepositMode) {
                warningTv?.setText(context.getString(R.string.deposit_WAITING_ACTIVATE_CHANGE_CARD_BX))
            } else {
                warningTv?.setText(context.getString(R.string.deposit_WAITING_ACTIVATE_CHANGE_CARD))
            }

            // The card number is read at click time. Because the button listener dismisses first,
            // a blank entry just closes the dialog and sends nothing.
            clickBtnAction = {
                var cardNoEt = dialog.findViewById<EditText>(R.id.dialog_deposit_cardno)
                var cardNoStr = cardNoEt?.getText()?.toString()
                if (cardNoStr != null && !cardNoStr.isBlank()) {
                    VolleyUtils.postObservable(
                            TAG,
                            JSONObject::class.java,
                            ApiRequestBuilder.getP2pRouterUrl(""),
                            ApiRequestBuilder.getInstance().buildChangeCardActivateParams(cardNoStr)
                    )
                            .subscribeOn(Schedulers.io())
                            .compose(context.bindToLifecycle())
                            .compose(requestDeposit(context))
                            .publish()
                            .connect({return@connect })
                }
            }

        } else if (statu == TWO_ELEMENT_ACTIVATE_SUCCESS) {
            // Same flow as the change-card branch, but the card number goes into the two-element
            // activation request.
            btn?.setText("激活银行存管")
            bindBtnLayout?.visibility = View.VISIBLE

            // 提示文字替换
            var warningTv = dialog.findViewById<TextView>(R.id.dialog_deposit_warning)

            if (switchToBXDepositMode) {
                warningTv?.setText(context.getString(R.string.deposit_TWO_ELEMENT_ACTIVATE_SUCCESS_BX))
            } else {
                warningTv?.setText(context.getString(R.string.deposit_TWO_ELEMENT_ACTIVATE_SUCCESS))
            }

            clickBtnAction = {
                var cardNoEt = dialog.findViewById<EditText>(R.id.dialog_deposit_cardno)
                var cardNoStr = cardNoEt?.getText()?.toString()
                if (cardNoStr != null && !cardNoStr.isBlank()) {
                    VolleyUtils.postObservable(
                            TAG,
                            JSONObject::class.java,
                            ApiRequestBuilder.getP2pRouterUrl(""),
                            ApiRequestBuilder.getInstance().buildTwoElementActivateParams(cardNoStr)
                    )
                            .subscribeOn(Schedulers.io())
                            .compose(context.bindToLifecycle())
                            .compose(requestDeposit(context))
                            .publish()
                            .connect({return@connect })
                }
            }
        } else if (statu == AUDITING) {
            btn?.setText("上传资料")
            var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
            tipsTv.visibility = View.VISIBLE
            tipsTv.setText("您的银行存管账户正在审核中,请您上传证件资料")
            bindBtnLayout?.visibility = View.GONE
            clickBtnAction = {
                IdentityVerifyActivity.start(context)
                dialog.dismiss()
            }
        } else if (statu == AUDIT_REFUSED || statu == AUDIT_BACK || statu == ACTIVATED_AND_WAITING_AUDIT) {
            btn?.setText("联系客服")
            var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
            tipsTv.visibility = View.VISIBLE
            tipsTv.setText(context.getString(context.getResources().getIdentifier("deposit_$statu",
                    "string", context.getPackageName())))
            bindBtnLayout?.visibility = View.GONE
            clickBtnAction = {
                SchemeUtils.parseSchemeOrUrl(context,
                        ConfigModelManager.getInstance().userServiceUrl)
                dialog.dismiss()
            }
        } else if (statu == OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND) {
            val user = UserModelManager.getInstance().user
            // A pending change-card review with no usable card routes the user to customer service
            // instead of the bind flow.
            if (user.noIdentityUserHasAuditingChangeBankCardRecord &&
                    !UserModelManager.getInstance().user.noIdentityUserHasAvailableBankCard
            ) {
                btn?.setText("联系客服")
                var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
                tipsTv.visibility = View.VISIBLE
                tipsTv.setText("您的换卡申请在审核中，如需帮助，请联系客服")
                bindBtnLayout?.visibility = View.GONE
                clickBtnAction = {
                    SchemeUtils.parseSchemeOrUrl(context,
                            ConfigModelManager.getInstance().userServiceUrl)
                    dialog.dismiss()
                }
            } else {
                // Link to the bank-limit H5 page, shown only in the bind flow.
                var tv = dialog.findViewById<View>(R.id.dialog_deposit_bank_list)
                tv?.visibility = View.VISIBLE
                tv?.setOnClickListener({
                    var url = ApiRequestBuilder.getH5Url("/h5/client/bankLimit/index.html")
                    SchemeUtils.parseSchemeOrUrl(context, url)
                })

                var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
                var cl_dialog_bg_bind = dialog.findViewById<ConstraintLayout>(R.id.cl_dialog_bg_bind)

                tipsTv.visibility = View.VISIBLE
                tipsTv.setText(context.getString(R.string.deposit_OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND))


                btn?.setText("绑定银行卡")
                if (switchToBXDepositMode) {
                    cl_dialog_bg_bind.setBackgroundResource(R.mipmap.bind_bank_depository_bg)
                } else {
                    cl_dialog_bg_bind.setBackgroundResource(R.mipmap.bank_depository_bg)
                }

                // The dialog closes before the check request, so the next screen depends on the
                // server reply alone. needFaceIdentification true opens face check for binding a
                // new card, anything else opens BindNewCardActivity.
                clickBtnAction = {
                    dialog.dismiss()
                    bindNewCardNeedFaceCheck({ needFaceIdentification, map ->
                        if (needFaceIdentification == true) {
                            FaceCheckProtocolActivity.STARTER.start(
                                    context,
                                    map[FaceCheckActivity.KEY_FACE_CHECK_TYPE]
                            )
                        } else {
                            BindNewCardActivity.start(context)
                        }
                    })
                }
            }

        } else if (statu == NOIDENTITYUSERHASAVAILABLEBANKCARD && checkNoIdentityUser) {
            if (UserModelManager.getInstance().user.noIdentityUserHasAuditingChangeBankCardRecord) {
                btn?.setText("联系客服")
                var tipsTv = dialog.findViewById<TextView>(R.id.dialog_deposit_tips)
                tipsTv.visibility = View.VISIBLE
                tipsTv.setText("您的换卡申请在审核中，如需帮助，请联系客服")
                bindBtnLayout?.visibility = View.GONE
                clickBtnAction = {
                    SchemeUtils.parseSchemeOrUrl(context,
                            ConfigModelManager.getInstance().userServiceUrl)
                    dialog.dismiss()
                }
            }
        }

        // Dismissing first means every branch's action runs after the dialog is gone.
        btn?.setOnClickListener({
            dialog.dismiss()
            clickBtnAction()
        })

        // The close area only dismisses and never runs clickBtnAction.
        imgCloseLayout?.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }

    fun show() {
        // An opened account needs no prompt, so the dialog is skipped and only the callback runs.
        if (statu == OPENED_ACCOUNT) {
            action?.invoke()
        } else {
            initDialog()
        }
    }

    /**
     * 设置开户协议提示文字
     */
    private fun initProtocolText(protocol: TextView) {
        protocol.visibility = View.VISIBLE
        val res = context.getString(R.string.common_deposit_account_open_protocol_tips_new)
        // With no arguments, String.format only resolves escapes, so "%%" becomes "%", and a bare
        // specifier such as "%d" in the resource would throw.
        val openAccountProtocol = String.format(res)
        // The resource holds HTML markup, which fromHtml renders as styled text.
        protocol.text = Html.fromHtml(openAccountProtocol)
    }

    /**
     * 开户协议
     */
    private fun bottomProtocolHint(openProtocol: TextView?) {
        if (openProtocol != null) {
            initProtocolText(openProtocol)

            // throttleFirst drops repeat taps within 500 ms of the first one, so fast double taps
            // open the agreement page once.
            RxView.clicks(openProtocol).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe( {
                var url = ApiRequestBuilder.getH5Url("/agreement/openAccount.html")
                SchemeUtils.parseSchemeOrUrl(context, url)
            } )
        }
    }

    private fun bindNewCardNeedFaceCheck(
        actionResult: ((Boolean?, Map<String, String>) -> Unit)?) {
        // Built before the request so the callback can pass the bind-new-card face-check type to
        // the face-check screen.
        val map = LinkedHashMap<String, String>()
        map[FaceCheckActivity.KEY_FACE_CHECK_TYPE] = FaceCheckActivity.TYPE_BIND_NEW_CARD
        val observable = VolleyUtils.postObservable(TAG, JSONObject::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildMethodParams("check.face.identification.when.change.new.card"))
                .subscribeOn(Schedulers.io())
        // The callback runs only when a body is present, with the flag defaulting to false. On
        // error, the stack trace is printed and no screen opens.
        observable.compose(context.bindToLifecycle()).subscribe({ jsonObject ->
            if (jsonObject != null) {
                val body = jsonObject.optJSONObject("body")
                if (body != null) {
                    val needFaceIdentification = body.optBoolean("needFaceIdentification")
                    actionResult?.invoke(needFaceIdentification, map)
                }
            }
        }, {error -> error.printStackTrace()})
    }

    /**
     * dialog的builder
     */
    class Builder {
        /**
         * build() reads this, so calling build() before withContext() throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: BaseActivity
        var statu: String? = null
        var action: (() -> Unit)?=null
        var checkNoIdentityUser: Boolean = true

        fun withContext(context: BaseActivity): Builder {
            this.context = context
            return this
        }

        fun withStatu(statu: String): Builder {
            this.statu = statu
            return this
        }

        fun withAction(action: () -> Unit): Builder {
            this.action = action
            return this
        }

        fun withCheckNoIdentityUser(checkNoIdentityUser: Boolean): Builder {
            this.checkNoIdentityUser = checkNoIdentityUser
            return this
        }

        fun build(): DepositDialog {
            // A null or blank status, such as withStatu("  "), is replaced by the user's
            // newStatus.
            if (statu == null || statu!!.isBlank()) {
                val user = UserModelManager.getInstance().user
                statu = user.newStatus
            }

            // NOT_OPEN_ACCOUNT is used only when the user's newStatus is also null.
            return DepositDialog(context, statu ?: NOT_OPEN_ACCOUNT, checkNoIdentityUser, action)
        }
    }

}
