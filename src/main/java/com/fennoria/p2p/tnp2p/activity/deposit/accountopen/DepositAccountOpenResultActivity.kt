/*
 * Shows the outcome screen after a deposit-account operation, such as opening, activation,
 * password reset, mobile change, bank card bind, change or unbind, or failure. The screen is
 * chosen by a type string that start puts into the intent. initData copies that extra into
 * resultType. initTitleBar, initViews and onViewClick each branch on the same value to pick the
 * title, icon, texts, button label and the next screen. A missing or unknown type matches no
 * branch, so the layout defaults stay and the button falls back to
 * DepositIntentFactory.resultIntent.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.accountopen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.asyncUpdateUserInfo
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_ACTIVATE_USER
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_CHANGE_BANKCARD_QUATABEX_APP
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_CHANGE_BANK_CARD_AUDIT
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_FAILED
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_MODIFY_MOBILE_EXPAND
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_OPEN_ACCOUNT_AUDIT
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_OPEN_ACCOUNT_SUCCESS
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND_BX
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_RESET_PASSWORD
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_UNBIND_BANKCARD
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_deposit_account_open_result.*

class DepositAccountOpenResultActivity : BaseSecondActivity() {

    // These four views are lateinit and assigned in findViews, so initViews must run after
    // findViews or the first access throws UninitializedPropertyAccessException.
    private lateinit var tvResultTitle: TextView
    private lateinit var tvResultDesc: TextView
    private lateinit var btResultButton: com.rey.material.widget.Button
    private lateinit var ivSuccess: ImageView
    /**
     * Each screen keeps the type it was started with; every check in this class reads it.
     */
    private var resultType: String? = null

    // Several types share the bind-bankcard success title: plain bind, change audit and change. A
    // null or unmatched type keeps whatever title the base class set.
    override fun initTitleBar() {
        super.initTitleBar()
        if (resultType == QUATABEX_APP_OPEN_ACCOUNT_SUCCESS || resultType == QUATABEX_APP_OPEN_ACCOUNT_AUDIT) {
            setTitle(R.string.common_deposit_account_open_success)
        } else if (resultType == QUATABEX_APP_ACTIVATE_USER) {
            setTitle("激活成功")
        } else if (resultType == QUATABEX_APP_RESET_PASSWORD) {
            setTitle(R.string.common_deposit_account_reset_password)
        } else if (resultType == QUATABEX_APP_MODIFY_MOBILE_EXPAND) {
            setTitle(R.string.common_deposit_modify_mobile_success)
        } else if (resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND) {
            setTitle(R.string.common_deposit_bind_bankcard_success)
        } else if (resultType == QUATABEX_APP_FAILED) {
            setTitle(R.string.common_deposit_failed)
        } else if (resultType == QUATABEX_APP_CHANGE_BANK_CARD_AUDIT) {
            setTitle(R.string.common_deposit_bind_bankcard_success)
        } else if (resultType == QUATABEX_APP_CHANGE_BANKCARD_QUATABEX_APP) {
            setTitle(R.string.common_deposit_bind_bankcard_success)
        } else if (resultType == QUATABEX_APP_UNBIND_BANKCARD) {
            setTitle("解绑银行卡")
        } else if (resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND_BX) {
            setTitle("绑定银行卡")
        }

        // The safe call skips the listener when the title bar has no right view at index 0.
        titleBar.getRightView(0)?.setOnClickListener { startActivity(DepositIntentFactory.resultIntent(this)) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Stays null when the activity is started without the extra, for example by anything other
        // than start. Every branch below then fails and the default paths apply.
        resultType = intent.getStringExtra(intentDataResultType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_account_open_result)
    }

    // Every path through the button branch ends in finish(), so the result screen is not left on
    // the back stack behind the next one.
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.bt_result_btn -> {
                // All four bank-card types lead to the bank card screen, matching their "查看银行卡"
                // label set in initViews, except the change-audit case.
                if (resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND
                        || resultType == QUATABEX_APP_CHANGE_BANKCARD_QUATABEX_APP || resultType == QUATABEX_APP_UNBIND_BANKCARD || resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND_BX) {
                    startActivity(DepositIntentFactory.bindBankcardIntent(this))
                } else if (resultType == QUATABEX_APP_CHANGE_BANK_CARD_AUDIT) {
                    // The change-audit case opens the configured user service URL, in-app or by
                    // scheme, instead of starting an intent; this matches its "提交资料" label.
                    SchemeUtils.parseSchemeOrUrl(this, ConfigModelManager.getInstance().userServiceUrl)
                } else if (resultType == QUATABEX_APP_ACTIVATE_USER) {
                    startActivity(DepositIntentFactory.activateIntent(this))
                } else {
                    // Catches open success, reset password, mobile change, failure and null, all
                    // of which keep the default "查看账户" label.
                    startActivity(DepositIntentFactory.resultIntent(this))
                }
                finish()
            }
        }
    }

    // The casts fail with ClassCastException if the layout uses other widget types for these ids.
    override fun findViews() {
        super.findViews()
        tvResultTitle = findView(R.id.tv_result_title) as TextView
        ivSuccess = findView(R.id.iv_success) as ImageView
        tvResultDesc = findView(R.id.tv_result_desc) as TextView
        btResultButton = findView(R.id.bt_result_btn) as com.rey.material.widget.Button
    }

    override fun initViews() {
        super.initViews()
        // This is the default label. Branches that do not overwrite it are open success, reset
        // password, mobile change and failure.
        btResultButton.text = "查看账户"
        if (resultType == QUATABEX_APP_OPEN_ACCOUNT_SUCCESS) {
            tvResultTitle.setText(R.string.common_deposit_account_open_success_title)
            tvResultDesc.visibility = View.GONE
        } else if (resultType == QUATABEX_APP_OPEN_ACCOUNT_AUDIT) {
            // The audit type hands off to another screen and closes this one. The code after the
            // chain, listener setup and user-info refresh, still runs before the activity goes
            // away.
            NoIdentityCardAuditActivity.start(this)
            finish()
        } else if (resultType == QUATABEX_APP_ACTIVATE_USER) {
            iv_success.setImageResource(R.drawable.ic_activate)
            tvResultTitle.text = "激活成功!"
            btResultButton.text = "立即投资"
            tvResultDesc.visibility = View.GONE
        } else if (resultType == QUATABEX_APP_RESET_PASSWORD) {
            tvResultTitle.setText(R.string.common_deposit_account_reset_password_success_title)
            tvResultDesc.visibility = View.GONE
        } else if (resultType == QUATABEX_APP_MODIFY_MOBILE_EXPAND) {
            tvResultTitle.setText(R.string.common_deposit_modify_mobile_success_success_title)
            tvResultDesc.visibility = View.GONE
        } else if (resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND) {
            tvResultTitle.setText(R.string.common_deposit_bind_bankcardsuccess_success_title)
            tvResultDesc.visibility = View.GONE
            btResultButton.text = "查看银行卡"
        } else if (resultType == QUATABEX_APP_FAILED) {
            // INVISIBLE keeps the icon's space in the layout, so the title does not shift up as it
            // would with GONE.
            ivSuccess.visibility = View.INVISIBLE
            tvResultTitle.setText(R.string.common_deposit_failed_title)
            tvResultDesc.visibility = View.GONE
        } else if (resultType == QUATABEX_APP_CHANGE_BANK_CARD_AUDIT) {
            iv_success.setImageResource(R.drawable.ic_shenhe)
            tv_result_title.text = "换卡申请审核中"
            // This is the only matched type that keeps the description visible. If textJson is
            // null the safe call passes null and the TextView shows empty text.
            tvResultDesc.text = ConfigModelManager.getInstance().textJson?.ChangeCardAndVerify
            btResultButton.text = "提交资料"
        } else if (resultType == QUATABEX_APP_CHANGE_BANKCARD_QUATABEX_APP) {
            tvResultTitle.text = "恭喜您！换卡成功"
            tvResultDesc.visibility = View.GONE
            btResultButton.text = "查看银行卡"
        } else if (resultType == QUATABEX_APP_UNBIND_BANKCARD) {
            tvResultTitle.text = "恭喜您！解绑卡成功"
            tvResultDesc.visibility = View.GONE
            btResultButton.text = "查看银行卡"
        } else if (resultType == QUATABEX_APP_PERSONAL_BIND_BANKCARD_EXPAND_BX) {
            tvResultTitle.text = "恭喜您！换绑卡成功"
            tvResultDesc.visibility = View.GONE
            btResultButton.text = "查看银行卡"
        }
        // The activity itself is the button's listener; the bt_result_btn branch of onViewClick
        // chooses the next screen.
        btResultButton.setOnClickListener(this)
        //更新个人信息
        updateUserInfo()
    }

    // Runs once per initViews pass for every type, including the audit hand-off. It calls the
    // top-level asyncUpdateUserInfo extension with a null receiver.
    private fun updateUserInfo() {
        null.asyncUpdateUserInfo()
    }

    companion object {
        /**
         * The key is built from the class's simple name, so start and initData agree on it without
         * a shared literal.
         */
        val intentDataResultType = DepositAccountOpenResultActivity::class.java.simpleName + ".INTENT_DATA_RESULT_TYPE"

        /**
         * resultType should be one of the QUATABEX_APP_ constants compared in this class. Any
         * other string shows the unconfigured layout.
         */
        fun start(context: Context, resultType: String) {
            val intent = Intent(context, DepositAccountOpenResultActivity::class.java)
            intent.putExtra(intentDataResultType, resultType)
            context.startActivity(intent)
        }
    }
}
