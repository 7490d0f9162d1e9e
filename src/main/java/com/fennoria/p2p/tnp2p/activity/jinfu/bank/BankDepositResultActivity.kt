/*
 * Shows the result screen for a bank-deposit operation: a recharge, a withdrawal, a product
 * withdrawal or a purchase. The companion's start packs the type, status, message and channel into
 * intent extras, and initData copies them into the four fields. initTitleBar and initViews then
 * choose the title, status icon, message text and button actions from the type and status pair.
 * Both depend on initData having run first: before that every field is an empty string, which
 * matches no status or type constant.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.onClick
import kotlinx.android.synthetic.main.activity_bank_deposit_result.*

class BankDepositResultActivity: BaseSecondActivity() {
    
    // An empty status matches neither success nor failure, so initViews treats it as processing,
    // while initTitleBar gives a recharge with that status the failure title.
    private var status = ""
    private var statusMsg = ""
    private var type = ""
    private var channel = ""

    companion object {
        /**
         * These are readable everywhere but can only be reassigned inside the companion; every
         * comparison against them uses == on string content.
         */
        var STATUS_SUCCESS = "SUCCESS"
            private set
        var STATUS_PROCESSING = "PROCESSING"
            private set
        var STATUS_FAILURE = "FAILURE"
            private set

        var TYPE_RECHARGE = "RECHARGE"
            private set
        var TYPE_WITHDRAW = "WITHDRAW"
            private set
        var TYPE_BUY = "BUY"
            private set
        var TYPE_PRODUCT_WITHDRAW = "PRODUCT_WITHDRAW"
            private set
        
        /**
         * statusMsg and channel default to empty strings so callers may leave them out, and all
         * four keys are always written, so initData finds every extra it reads.
         */
        fun start(context: Context, type: String, status: String, statusMsg: String = "", channel: String = "") {
            val i = Intent(context, BankDepositResultActivity::class.java)
            i.putExtra("status", status)
            i.putExtra("statusMsg", statusMsg)
            i.putExtra("type", type)
            i.putExtra("channel", channel)
            context.startActivity(i)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        if (type == TYPE_RECHARGE) {
            // Any status other than success or processing, including an unknown value, gets the
            // failure title.
            setTitle(when(status) {
                STATUS_SUCCESS -> "充值成功"
                STATUS_PROCESSING -> "充值中"
                else -> "充值失败"
            })
        } else if (type == TYPE_PRODUCT_WITHDRAW) {
            setTitle(when(status) {
                STATUS_SUCCESS -> "支取成功"
                STATUS_PROCESSING -> "支取中"
                else -> "支取失败"
            })
        } else if (type == TYPE_WITHDRAW) {
            // Withdrawals only separate failure from everything else, so success and processing
            // both show the "application submitted" title.
            val title = when(status) {
                STATUS_FAILURE -> "提现申请失败"
                else -> "提现申请成功"
            }
            setTitle(title)
        } else if (type == TYPE_BUY) {
            setTitle(when(status) {
                STATUS_SUCCESS -> "购买成功"
                STATUS_PROCESSING -> "购买处理中"
                else -> "购买失败"
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_deposit_result)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        this.status = intent.getStringExtra("status")
        this.statusMsg = intent.getStringExtra("statusMsg")
        this.type = intent.getStringExtra("type")
        this.channel = intent.getStringExtra("channel")
    }

    override fun initViews() {
        super.initViews()
        tv_finish.onClick {
            finish()
        }

        // The message is hidden by default and shown only for a failure, where it shows the
        // caller's statusMsg.
        tv_msg.visibility = View.GONE

        if (status == STATUS_SUCCESS) {
            tv_continue.visibility = View.GONE
            ImageUtils.loadImageRes(this@BankDepositResultActivity, R.drawable.ic_success, iv_status)
        } else if (status == STATUS_FAILURE) {
            tv_continue.visibility = View.VISIBLE
            ImageUtils.loadImageRes(this@BankDepositResultActivity, R.drawable.ic_failed, iv_status)
            tv_msg.text = statusMsg
            tv_msg.visibility = View.VISIBLE
        } else {
            // Any status that is neither success nor failure lands here: the finish button is
            // relabelled and given a new listener that closes this screen and then opens the
            // intent built by DepositIntentFactory.
            ImageUtils.loadImageRes(this@BankDepositResultActivity, R.drawable.ic_processing, iv_status)
            tv_continue.visibility = View.GONE
            val finishText = "返回首页"
            tv_finish.text = finishText
            tv_finish.setOnClickListener {
                finish()
                startActivity(DepositIntentFactory.newIntent(this))
            }
        }

        // The per-type blocks run after the status block, so they can change the button text,
        // visibility and handlers that were set above.
        if (type == TYPE_RECHARGE) {
            // This handler is set for every recharge status, but the continue button is visible
            // only after a failure.
            tv_continue.onClick {
                BankRechargeActivity.start(this@BankDepositResultActivity, channel)
                finish()
            }
            when {
                status == STATUS_SUCCESS -> tv_status_msg.text = "充值成功"
                status == STATUS_PROCESSING -> tv_status_msg.text = "充值处理中，请您稍后在账户进行查询，谢谢。"
                else -> {
                    tv_status_msg.text = "充值失败"
                    tv_continue.text = "继续充值"
                }
            }
        } else if (type == TYPE_PRODUCT_WITHDRAW) {
            // Unlike the title, any status other than success or failure shows the processing text
            // here.
            tv_status_msg.text = when(status) {
                STATUS_SUCCESS -> "支取成功"
                STATUS_FAILURE -> "支取失败"
                else -> "支取处理中，请您稍后在账户进行查询，谢谢。"
            }
        } else if (type == TYPE_BUY) {
            when {
                status == STATUS_SUCCESS -> tv_status_msg.text = "购买成功"
                status == STATUS_PROCESSING -> tv_status_msg.text = "购买处理中，请您稍后在账户进行查询，谢谢。"
                else -> tv_status_msg.text = "购买失败"
            }
        } else if (type == TYPE_WITHDRAW) {
            when {
                status == STATUS_FAILURE -> {
                    tv_status_msg.text = "提现失败"
                    tv_continue.text = "继续提现"
                    tv_continue.onClick {
                        BankWithdrawActivity.startActivity(this@BankDepositResultActivity, channel)
                        finish()
                    }
                }
                else -> {
                    // Success and processing both hide the continue button, so there is no retry
                    // after a withdrawal application is submitted.
                    tv_continue.visibility = View.GONE
                    tv_status_msg.text = "提现申请已提交,请留意账户变动"
                }
            }
        }
    }
}
