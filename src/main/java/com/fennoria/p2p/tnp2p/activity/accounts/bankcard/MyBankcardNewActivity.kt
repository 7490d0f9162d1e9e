/*
 * Shows the user's bound bank card and previously bound cards, and drives binding, unbinding,
 * deleting, re-binding an old card and changing the bank-reserved phone number. Each request goes
 * to a router URL built by ApiRequestBuilder. Every return to the screen calls loadData from
 * onResume, which fetches the card query and toggles the bound-card panel, the empty tip, the
 * history list and the prompt block; a successful unbind or delete reloads it too. Several
 * requests hand their JSON to DepositDialog.requestDeposit through publish().connect(), so the
 * reply is handled there rather than in this class. Most entry points first check
 * noIdentityUserHasAuditingChangeBankCardRecord on the current user and show a DepositDialog
 * instead of going on, and a one-time guide overlay is anchored to whichever panel is shown.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.bankcard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.BindNewCardActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.BankCardHistoryAdapter
import com.fennoria.p2p.tnp2p.facecheck.FaceCheckActivity
import com.fennoria.p2p.tnp2p.facecheck.FaceCheckProtocolActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToNew
import com.fennoria.p2p.tnp2p.model.deposit.BankCardModel
import com.fennoria.p2p.tnp2p.model.deposit.BankCardNewJsonBodyMode
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.router.Router
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.FullyGridLayoutManager
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration

import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

@Suppress("UNUSED_ANONYMOUS_PARAMETER", "IMPLICIT_CAST_TO_ANY")
class MyBankcardNewActivity : BaseSecondActivity() {
    /**
     * Holds the card last shown by showBindCardView; hideBindView clears it to null, so it follows
     * what the bound-card panel displays.
     */
    var mBankCardModel: BankCardModel? = null
    /**
     * Mirrors the "bank_guide" preference; showGuide reloads it on each call and sets it true once
     * the overlay has been added.
     */
    private var isShowGuide = false
    /**
     * Compared with the user's identityType to decide whether the phone-change row is shown and
     * whether initViews goes on to wire the long-press unbind.
     */
    private val IDENTITY_CARD = "IDENTITY_CARD"

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; the activity reads nothing from the
         * intent and loads its data in onResume.
         */
        fun launchActivity(context: Context) {
            val intent = Intent(context, MyBankcardNewActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Requests a change of the bank-reserved phone number. publish().connect() subscribes to the
     * request without an end subscriber, so it fires at once and the reply is processed only
     * inside loadingTransformer and DepositDialog.requestDeposit. Nothing here reloads the cards.
     * It is called only from the confirm dialog of the phone-change row.
     */
    private fun changeBankPhoneNum() {
        VolleyUtils
                .postObservable(MyBankcardNewActivity::class.java.simpleName, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                        ApiRequestBuilder.getInstance().buildMethodParams("deposit.account.modify.bank.mobile.no"))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer<Any>())
                .compose(DepositDialog.requestDeposit<Any>(this))
                .publish()
                .connect()
    }

    /**
     * Switches to the no-card state: the tip with the clickable service number becomes visible and
     * the card panel leaves the layout. loadData hides the tip before it calls this, so the tip
     * shows only when no card is bound.
     */
    private fun hideBindView() {
        mBankCardModel = null
        val tipTextView = findViewById(R.id.tv_unbind_msg) as TextView
        tipTextView.visibility = View.VISIBLE
        val cardInfoView = findViewById(R.id.ll_my_card_info) as LinearLayout
        cardInfoView.visibility = View.GONE
    }

    /**
     * Hides both the history header and its list; used when the query returns an empty history.
     */
    private fun hideHistoryBindView() {
        val tipTextView = findViewById(R.id.tv_history) as TextView
        tipTextView.visibility = View.GONE
        val cardInfoView = findViewById(R.id.rv_history_card) as RecyclerView
        cardInfoView.visibility = View.GONE
    }

    /**
     * Unbinds the current card outside BX deposit mode. The map step yields true only when the
     * reply isOk. A failed reply shows its msg in a dialog and yields false, and a null reply
     * yields false with no message.
     */
    private fun unbindCard() {
        VolleyUtils
                .postObservable(MyBankcardNewActivity::class.java.simpleName, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildMethodParams("unbind.bank.card"))
                .compose(this@MyBankcardNewActivity.bindToLifecycle<BaseJsonModel>())
                .map(object : Func1<BaseJsonModel, Boolean> {
                    override fun call(baseJsonModel: BaseJsonModel?): Boolean? {
                        // map runs on an io thread after subscribeOn(Schedulers.io()), so the
                        // dialog is created and shown on the main thread through runOnUiThread.
                        baseJsonModel?.let {
                            if (baseJsonModel.isOk) {
                                return true
                            } else {
                                val message = baseJsonModel.msg
                                runOnUiThread {
                                    val dialog = CustomDialog(this@MyBankcardNewActivity)
                                    dialog.setMessage(message)
                                            .setPositiveButton("确定", { v -> dialog.dismiss() })
                                            .show()
                                }
                            }
                        }
                        // Reached for a failed or null reply; the flatMap below turns false into a
                        // null user.
                        return false
                    }
                })
                .flatMap { unbound ->
                    Observable.just<UserModel>(if (unbound == true) UserModelManager.getInstance().user else null)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<UserModel> {
                    override fun call(model: UserModel?) {
                        // Only a successful unbind arrives here with the current user. The null
                        // from a failure is skipped, so a failure shows no toast and triggers no
                        // reload.
                        model?.let {
                            Toast.makeText(this@MyBankcardNewActivity, "银行卡解绑成功", Toast.LENGTH_SHORT).show()
                            // Refetches so the panels switch to the no-card state from the
                            // server's answer rather than from a local change.
                            this@MyBankcardNewActivity.loadData()
                        }
                    }
                }, Action1<Throwable> { it.printStackTrace() })
    }

    /**
     * Paints the status bar and the title bar with the same default background colour and sets the
     * title text to black.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("银行卡")
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        setTitleColor(Color.BLACK)
        setTitleBarBackground(R.color.bgColor_default)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only inflates the layout; views are wired in initViews and data loads in onResume.
        setContentView(R.layout.activity_my_bankcard_new)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the cards after returning from BindNewCardActivity,
        // the face-check screens or the phone-change flow.
        loadData()
    }

    /**
     * Fetches the bound card and the history list and rebuilds the visible panels. The order
     * matters: the unbind tip is hidden first and shown again by hideBindView only when no card is
     * bound. The guide is anchored to the card panel when a card exists and to the history list
     * otherwise. A null model or a request error switches to the error view.
     */
    fun loadData() {
        VolleyUtils.postObservable(MyBankcardNewActivity::class.java.simpleName, BankCardNewJsonBodyMode::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.buildMethodParams("user.bankcard.query"))
                .compose(loadingErrorTransformer<BankCardNewJsonBodyMode>())
                .compose(bindToLifecycle<BankCardNewJsonBodyMode>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<BankCardNewJsonBodyMode> {
                    override fun call(jsonModel: BankCardNewJsonBodyMode?) {
                        jsonModel?.let {
                            hideLoading()
                            getContentView()
                            val tipTextView = findViewById(R.id.tv_unbind_msg) as TextView
                            tipTextView.visibility = View.GONE
                            // The top banner appears only when the server sends non-empty prompt
                            // content; a null body counts as empty.
                            if (TextUtils.isEmpty(jsonModel.body?.bankCardPromptContent)) {
                                (findViewById(R.id.tv_top_msg) as TextView).visibility = View.GONE
                            } else {
                                (findViewById(R.id.tv_top_msg) as TextView).visibility = View.VISIBLE
                                (findViewById(R.id.tv_top_msg) as TextView)
                                        .setText(jsonModel.body?.bankCardPromptContent)
                            }

                            // A bound card is recognised by a non-empty bankCode, not by a
                            // non-null bindCardResult, so a result with an empty code is treated
                            // as no card.
                            val bankCode = jsonModel.body?.bindCardResult?.bankCode
                            if (!TextUtils.isEmpty(bankCode)) {
                                showBindCardView(jsonModel.body?.bindCardResult)
                                val bankinfo = findViewById(R.id.cl_bank_info) as ConstraintLayout
                                showGuide(bankinfo)
                            } else {
                                hideBindView()
                                val historyCardView = findViewById(R.id.rv_history_card) as RecyclerView
                                showGuide(historyCardView)
                            }

                            // Example: one history card and no bound code shows the history list
                            // and the empty tip and keeps the prompt block hidden. No history and
                            // no code shows the prompt block.
                            if (jsonModel.body?.historyBindCardResult!!.size > 0) {
                                showHistoryCardView(jsonModel.body?.historyBindCardResult)
                            } else {
                                hideHistoryBindView()
                            }

                            // The prompt block is shown only when there is neither a bound card
                            // nor any history card.
                            if (jsonModel.body?.historyBindCardResult!!.size < 1
                                    && TextUtils.isEmpty(jsonModel.body?.bindCardResult?.bankCode)) {
                                (findViewById(R.id.ll_prompt) as LinearLayout).visibility = View.VISIBLE
                            } else {
                                (findViewById(R.id.ll_prompt) as LinearLayout).visibility = View.GONE
                            }
                        }?:this@MyBankcardNewActivity.getErrorView()
                    }
                }, Action1<Throwable> {
                    this@MyBankcardNewActivity.getErrorView()
                    it.printStackTrace()
                })
    }

    /**
     * The auditing check runs before the view id is examined. While the user has a pending
     * change-card record, every click routed here only shows the DepositDialog.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val userModel = UserModelManager.getInstance()
        if (userModel.user.noIdentityUserHasAuditingChangeBankCardRecord) {
            DepositDialog.Builder()
                    .withContext(this)
                    .withStatu("noIdentityUserHasAvailableBankCard")
                    .build()
                    .show()
            return
        }

        when (v.id) {
            R.id.bt_bind -> {
                // Asks the server whether binding needs face identification. True opens the
                // face-check protocol screen with TYPE_BIND_NEW_CARD taken from the map; false or
                // a missing answer goes straight to BindNewCardActivity.
                bindNewCardNeedFaceCheck { needFaceIdentification, map ->
                    if (needFaceIdentification == true) {
                        FaceCheckProtocolActivity.STARTER.start(this, map[FaceCheckActivity.KEY_FACE_CHECK_TYPE])
                    } else {
                        BindNewCardActivity.start(this@MyBankcardNewActivity)
                    }
                }
            }
        }
    }

    /**
     * Wires static texts and listeners once; loadData sets the visibilities that depend on data
     * later. The early return further down can leave some listeners unset.
     */
    override fun initViews() {
        super.initViews()

        val context = this

        val tipTextView = findViewById(R.id.tv_unbind_msg) as TextView
        tipTextView.text = "您暂无绑定的银行卡，需要进行充值、提现等操作请绑定一张银行卡。如需要帮助请联系客服 "
        // 设置不同样式
        val multiStyle = SpannableString("4000 000 000")
        val userModel = UserModelManager.getInstance()
        // The phone-change row is offered only to users whose identityType equals IDENTITY_CARD.
        if (userModel.user.identityType != IDENTITY_CARD) {
            (findViewById(R.id.ll_update_phone) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById(R.id.ll_update_phone) as LinearLayout).visibility = View.VISIBLE
        }
        // The span covers the whole appended number. Tapping it opens a confirm dialog whose call
        // button dials the common_service_phone_num string resource through an ACTION_VIEW tel:
        // URI. The LinkMovementMethod set below is what lets the ClickableSpan receive taps inside
        // the TextView.
        multiStyle.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val dialog = CustomDialog(context)
                dialog.setMessage("4000 000 000")
                dialog.setMessageColor(R.color.black_1)
                dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL)
                dialog.setNegativeButton("取消", { v -> dialog.dismiss() })
                dialog.setPositiveButton("呼叫", View.OnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("tel:" + this@MyBankcardNewActivity.getString(R.string.common_service_phone_num)))
                    this@MyBankcardNewActivity.startActivity(intent)
                    dialog.dismiss()
                })
                dialog.setCancelable(false)
                dialog.show()
            }

            // Drops the default link underline and recolours the span; super runs first so these
            // settings take effect over its defaults.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ContextCompat.getColor(context, R.color.blue_4)
            }
        }, 0, multiStyle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (findViewById(R.id.tv_unbind_msg) as TextView).append(multiStyle)
        (findViewById(R.id.tv_unbind_msg) as TextView).setMovementMethod(LinkMovementMethod.getInstance())

        (findViewById(R.id.rv_history_card) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.rv_history_card) as RecyclerView).addItemDecoration(SpaceItemDecoration(20)) // 自定义分隔线

        // 不支持下拉刷新功能
        refreshLayout!!.setOnRefreshListener { loadData() }
        // The listener stays attached while the layout is disabled, so reloads come only from
        // onResume and the action callbacks.
        refreshLayout?.setEnabled(false)

        (findViewById(R.id.tv_phone_kefu) as TextView).setOnClickListener {
            // Same service-number dialog as the span in the unbind tip, opened from the separate
            // service phone view.
            val dialog = CustomDialog(context)
            dialog.setMessage("4000 000 000")
            dialog.setMessageColor(R.color.black_1)
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL)
            dialog.setNegativeButton("取消", { v -> dialog.dismiss() })
            dialog.setPositiveButton("呼叫", {
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + getString(R.string.common_service_phone_num)))
                startActivity(intent)
                dialog.dismiss()
            })
            dialog.setCancelable(false)
            dialog.show()
        }
        (findViewById(R.id.ll_update_phone) as LinearLayout).setOnClickListener { v ->
            val userModelManager = UserModelManager.getInstance()
            // Repeats the auditing guard because this listener does not pass through onViewClick.
            if (userModelManager.user.noIdentityUserHasAuditingChangeBankCardRecord) {
                DepositDialog.Builder()
                        .withContext(this@MyBankcardNewActivity)
                        .withStatu("noIdentityUserHasAvailableBankCard")
                        .build()
                        .show()
                return@setOnClickListener
            }
            // The phone-change request is sent only after confirmation; cancelling sends nothing.
            val dialog = CustomDialog(context)
            dialog.setTitle("确定要修改银行预留手机号?").setNegativeButton("取消", { v -> dialog.dismiss() }).
                    setPositiveButton("确定", { v ->
                        dialog.dismiss()
                        changeBankPhoneNum()
                    }).show()

        }

        // Opens the online-bank list through Router; no auditing guard applies here.
        findViewById<View>(R.id.rl_ebank).onClick {
                    Router.go(context, Router.Action.MY_EBANK_LIST)
                }

        (findViewById(R.id.bt_bind) as Button).setOnClickListener(this)
        val config = ConfigModelManager.getInstance().config
        // With BX deposit mode on and a user who is not IDENTITY_CARD, returning here leaves the
        // long-press unbind and the empty-state bind button below without listeners.
        if (config != null && config.switchToBXDepositMode && userModel.user.identityType != IDENTITY_CARD) {
            return
        }
        (findViewById(R.id.cl_bank_info) as ConstraintLayout).setOnLongClickListener { v->
            val dialogView = LayoutInflater.from(this@MyBankcardNewActivity).inflate(
                    R.layout.dialog_bank_item, null)
            // dialog_bank_item offers two rows; only the second, relabelled as unbind, gets a
            // listener.
            val click1 = dialogView.findViewById(R.id.tv_click1) as TextView
            val click2 = dialogView.findViewById(R.id.tv_click2) as TextView
            val line = dialogView.findViewById<View>(R.id.line)

            if (userModel.user.identityType != "IDENTITY_CARD") {
                click1.visibility = View.GONE
                line.visibility = View.GONE
            } else {
                click1.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            }
            click1.visibility = View.GONE
            line.visibility = View.GONE

            click2.text = "解绑"
            val dialogBuilder = CustomDialog(this@MyBankcardNewActivity)
            dialogBuilder.setContentView(dialogView).show()
            // The menu dialog is dismissed before the auditing check, so a blocked user sees only
            // the DepositDialog.
            click2.setOnClickListener { v->
                dialogBuilder.dismiss()
                val userModelManager = UserModelManager.getInstance()
                if (userModelManager.user.noIdentityUserHasAuditingChangeBankCardRecord) {
                    DepositDialog.Builder()
                            .withContext(this@MyBankcardNewActivity)
                            .withStatu("noIdentityUserHasAvailableBankCard")
                            .build()
                            .show()
                } else {
                    val dialog = CustomDialog(this@MyBankcardNewActivity)
                    dialog.setMessage("解绑后将不能再使用这张银行卡进行充值、提现等操作。").setTitle("确定解绑银行卡?")
                            .setNegativeButton("取消", { v -> dialog.dismiss() }).
                                    setPositiveButton("确定", { v ->
                                        dialog.dismiss()
                                        // The config is read again when the user confirms. BX
                                        // deposit mode routes to unbindCardBx, where DepositDialog
                                        // handles the reply; otherwise unbindCard handles the
                                        // reply and reloads.
                                        val config = ConfigModelManager.getInstance().config
                                        if (config != null && config.switchToBXDepositMode) {
                                            unbindCardBx()
                                        } else {
                                            unbindCard()
                                        }
                                    }).show()
                }
            }
            // Returning true consumes the long press, so a normal click does not follow it.
            true
        }

        // 点击绑定银行卡
        (findViewById(R.id.bt_empty_bind) as Button).setOnClickListener { v->
            val userModelManager = UserModelManager.getInstance()
            // Same auditing guard as elsewhere. Unlike bt_bind, this button opens
            // BindNewCardActivity directly without asking whether face identification is needed.
            if (userModelManager.user.noIdentityUserHasAuditingChangeBankCardRecord) {
                DepositDialog.Builder()
                        .withContext(this@MyBankcardNewActivity)
                        .withStatu("noIdentityUserHasAvailableBankCard")
                        .build()
                        .show()
                return@setOnClickListener
            }
            BindNewCardActivity.start(this@MyBankcardNewActivity)
        }
    }

    /**
     * Unbind for BX deposit mode. It sends the same method name as unbindCard, but the reply goes
     * only to loadingTransformer and DepositDialog.requestDeposit via publish().connect(), and
     * this method does not reload the cards.
     */
    fun unbindCardBx() {
        VolleyUtils.postObservable(MyBankcardNewActivity::class.java.simpleName, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.buildMethodParams("unbind.bank.card"))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer<Any>())
                .compose(DepositDialog.requestDeposit<Any>(this))
                .publish()
                .connect()
    }

    /**
     * Called from a tap on a history item. After confirmation it sends delete.bank.card with the
     * card id as a string. Any non-null parsed reply shows the success toast and reloads; errors
     * are only logged.
     */
    fun deleteHistoryCard(bankCardModel: BankCardModel) {

        val dialog = CustomDialog(this@MyBankcardNewActivity)
        dialog.setMessage("确认删除银行卡?")
                .setNegativeButton("取消", { v -> dialog.dismiss() })
                .setPositiveButton("确定", { v ->
                    dialog.dismiss()
                    VolleyUtils.postObservable(MyBankcardNewActivity::class.java.simpleName, BankCardNewJsonBodyMode::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                            apiManager.buildMethodParams("delete.bank.card").apply { put("bankCardId", bankCardModel.bankCardId.toString()) })
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle<BankCardNewJsonBodyMode>())
                            .subscribe({ jsonModel ->
                                jsonModel?.let {
                                    Toast.makeText(this@MyBankcardNewActivity, "银行卡删除成功", Toast.LENGTH_SHORT).show()
                                    loadData()
                                }
                            }, Throwable::printStackTrace)
                }).show()
    }

    /**
     * Called from a long press on a history item. Confirming starts changeOldCardNeedFaceCheck for
     * that card, and cancelling does nothing.
     */
    fun settingCard(bankCardModel: BankCardModel) {
        val dialog = CustomDialog(this@MyBankcardNewActivity)
        dialog.setMessage("将替换当前绑定的银行卡")
                .setTitle("该卡设为绑定银行卡?")
                .setNegativeButton("取消", { v -> dialog.dismiss() })
                .setPositiveButton("确定", { v ->
                    dialog.dismiss()
                    changeOldCardNeedFaceCheck(bankCardModel)
                }).show()
    }

    /**
     * Fills the bound-card panel and records the card in mBankCardModel. The icon is looked up by
     * name: if changeOldBankCodeToNew returns "abc", the drawable "bank_abc" is used.
     * getIdentifier returns 0 when no such drawable exists.
     */
    private fun showBindCardView(bankCardModel: BankCardModel?) {
        mBankCardModel = bankCardModel
        (findViewById(R.id.ll_my_card_info) as LinearLayout).visibility = View.VISIBLE
        val bankCode = changeOldBankCodeToNew(bankCardModel?.bankCode)
        val resId = resources.getIdentifier(
                "bank_$bankCode", "drawable", packageName)
        (findViewById(R.id.iv_bg) as ImageView).setImageResource(resId)

        (findViewById(R.id.tv_bank_name) as TextView).setText(bankCardModel?.bankName)
        (findViewById(R.id.tv_bank_no) as TextView).setText(bankCardModel?.bankCardNo.toString())
        (findViewById(R.id.tv_bank_limit) as TextView).setText(bankCardModel?.limitDesc)
    }

    /**
     * Asks the server to check face identification and switch back to an old card; the card id is
     * also sent as the bankCardId request parameter. extraMap carries the same id under
     * KEY_FACE_CHECK_EXTRA and TYPE_CHANGE_OLD_CARD under KEY_FACE_CHECK_TYPE into
     * DepositDialog.requestDeposit together with the reply.
     */
    private fun changeOldCardNeedFaceCheck(bankCardModel: BankCardModel) {
        val action = bankCardModel.bankCardId.toString()
        val extraMap = mutableMapOf<String,String>()
        extraMap.put(FaceCheckActivity.KEY_FACE_CHECK_EXTRA, bankCardModel.bankCardId.toString())
        extraMap.put(FaceCheckActivity.KEY_FACE_CHECK_TYPE, FaceCheckActivity.TYPE_CHANGE_OLD_CARD)

        VolleyUtils.postObservable(MyBankcardNewActivity::class.java.simpleName, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager
                        .buildMethodParams("check.face.identification.and.change.old.card").apply { put("bankCardId", action) })
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer<Any>())
                .compose(DepositDialog.requestDeposit<Any>(this, extraMap))
                .publish()
                .connect()
    }

    /**
     * Shows the history header and list and installs a fresh adapter on each load. Adapter
     * positions index the same bankcardList the adapter was given, and a null list becomes an
     * empty adapter list. The LinearLayoutManager from initViews is replaced here by a one-column
     * FullyGridLayoutManager, and nested scrolling is turned off for the list.
     */
    private fun showHistoryCardView(bankcardList: List<BankCardModel>?) {
        val tipTextView = findViewById(R.id.tv_history) as TextView
        tipTextView.visibility = View.VISIBLE

        val historyView = findViewById(R.id.rv_history_card) as RecyclerView
        historyView.visibility = View.VISIBLE
        historyView.adapter = BankCardHistoryAdapter(this@MyBankcardNewActivity,
                bankcardList ?: listOf(), R.layout.item_bank_card_history).apply {
            setOnItemClickListener(object :BankCardHistoryAdapter.OnItemClickListener{
                override fun onItemClick(position: Int) {
                    // A tap leads to the delete confirmation for the card at that position.
                    val model = bankcardList!![position]
                    deleteHistoryCard(model)
                }
            })

            setOnItemLongClickListener(object :BankCardHistoryAdapter.OnItemLongClickListener{
                override fun onItemLongClick(position: Int) {
                    // A long press leads to the confirmation for making that card the bound one.
                    val model = bankcardList?.get(position)
                    model?.let{
                        settingCard(model)
                    }
                }
            })
        }
        (findViewById(R.id.rv_history_card) as RecyclerView).layoutManager = FullyGridLayoutManager(this, 1)

        (findViewById(R.id.rv_history_card) as RecyclerView).setHasFixedSize(true)
        (findViewById(R.id.rv_history_card) as RecyclerView).setNestedScrollingEnabled(false)
    }

    /**
     * Posts the face-identification query for binding a new card. It passes the reply's
     * needFaceIdentification flag to actionResult together with a map holding TYPE_BIND_NEW_CARD.
     * optBoolean yields false when the key is absent and a null reply yields null; errors are
     * logged and the callback is not called.
     */
    private fun bindNewCardNeedFaceCheck(actionResult:(needFaceIdentification:Boolean?, infoMap:Map<String,String>) -> Unit) {
        val map = mutableMapOf<String,String>().apply {
            put(FaceCheckActivity.KEY_FACE_CHECK_TYPE, FaceCheckActivity.TYPE_BIND_NEW_CARD)
        }

        VolleyUtils.postObservable(MyBankcardNewActivity::class.java.simpleName, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance()
                        .buildMethodParams("check.face.identification.when.change.new.card"))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer<JSONObject>())
                .subscribe({ jsonObject ->
                    actionResult(jsonObject?.optBoolean("needFaceIdentification"), map)
                }, { it.printStackTrace() })
    }

    /**
     * Shows a one-time guide overlay over the decor view, placed from the anchor's on-screen
     * position, unless the "bank_guide" preference is already true.
     */
    private fun showGuide(localView: View) {
        // 控制展示
        isShowGuide = PreferenceHelper.getInstance(this).getBoolean("bank_guide", false)
        if (!isShowGuide) {
            val handler = Handler()
            // The 100 ms delay gives the anchor a layout pass after loadData changed visibilities,
            // before its screen position is read.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    val layout = window.decorView as FrameLayout
                    val view = LayoutInflater.from(this@MyBankcardNewActivity).inflate(R.layout.bank_guide, null)
                    val guideImg = view.findViewById(R.id.iv_guide_img) as ImageView
                    val backInfos = IntArray(2)
                    localView.getLocationOnScreen(backInfos) // 获取在屏幕上的绝对坐标
                    val params = guideImg.layoutParams
                    val imgParams = FrameLayout.LayoutParams(params)
                    // Top margin = anchor y − ceil(25·density)·2 − 30 px. Example: y = 600 and
                    // density 2.625 give ceil(65.625) = 66, then 66·2 = 132 and 600 − 132 = 468,
                    // minus 30 = 438 px.
                    imgParams.setMargins(0,
                            (backInfos[1] - Math.ceil((25 * this@MyBankcardNewActivity.resources.displayMetrics.density).toDouble()) * 2).toInt() - 30,
                            0,
                            0)
                    guideImg.layoutParams = imgParams
                    // Tapping anywhere on the overlay removes it and stores "bank_guide" as true
                    // through putBooleanSync, so later calls skip the overlay.
                    view.onClick {
                        layout.removeView(view)
                        PreferenceHelper.getInstance(this@MyBankcardNewActivity).putBooleanSync("bank_guide", true)
                    }
                    if (layout != null && view.parent == null) {
                        layout.addView(view)
                        isShowGuide = true
                    }
                }
            }, 100)
        }
    }
}
