/*
 * Shows the page confirming that large-amount recharge is now open, then moves on to the large
 * recharge page after a short countdown. initData fetches the default bank card and, once it
 * arrives, puts the card number into the message and starts the countdown. A Timer thread ticks
 * once a second and hands each tick to a main-thread Handler that draws the remaining seconds.
 * When the count runs out, or the button is tapped, the page opens DepositLargeRechargeActivity
 * and finishes itself. onDestroy cancels the timer so the countdown stops once the page is gone.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.recharge

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.Button
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.deposit.bankcard.DepositDefaultBankCardJsonBodyModel

import java.util.Timer
import java.util.TimerTask

import rx.functions.Action1

/**
 * 开通大额充值-成功
 */
class OpenLargeRechargeSuccessActivity : BaseSecondActivity() {

    /**
     * Set to null after it is cancelled, so every later timer?. call does nothing; a cancelled
     * Timer cannot be scheduled again.
     */
    private var timer: Timer? = Timer()
    /**
     * Seconds left to show. The handler displays this value and then lowers it, while the timer
     * task reads it to decide when to stop.
     */
    private var time = 3

    //定义Handler用以更新ui的handler
    private val handler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this method runs on the main thread and can touch views.
        override fun handleMessage(msg: Message) {
            if (msg.what == 0)
                // Post-decrement shows the current value before lowering it: the first tick shows
                // 3 and leaves 2.
                findViewById<TextView>(R.id.tv_time).setText("${time--}");
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("大额充值")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // bindToLifecycle ends the subscription with the activity's lifecycle; a failed request
        // only prints the stack trace, so the text and countdown are never set.
        VolleyUtils.postObservable(TAG, DepositDefaultBankCardJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getDefaultBankCardParams())
                .compose(bindToLifecycle<DepositDefaultBankCardJsonBodyModel>())
                .subscribe(Action1<DepositDefaultBankCardJsonBodyModel> { t -> t?.body?.let {
                        findViewById<TextView>(R.id.tv_msg).setText("恭喜您，您的银行卡(${it.bankCardNo})已成功开通大额转账功能")

                        // Fixed-delay schedule with no initial delay and a 1000 ms period. With
                        // time = 3, the ticks at 0 s and 1 s show 3 and 2, and the tick at 2 s
                        // sees 1 and leaves.
                        timer?.schedule(object : TimerTask() {
                            override fun run() {
                                if (time > 1) {
                                    val message = Message()
                                    message.what = 0
                                    handler.sendMessage(message)
                                } else {
                                    timer?.cancel()
                                    timer = null
                                    DepositLargeRechargeActivity.start(this@OpenLargeRechargeSuccessActivity)
                                    finish()
                                }
                            }
                        }, 0, 1000)
                    } }) { it.printStackTrace() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_large_recharge_success)
    }

    override fun initViews() {
        super.initViews()

        // Skips the countdown and goes straight to the next page.
        findViewById<Button>(R.id.bt).setOnClickListener {
            DepositLargeRechargeActivity.start(this)
            finish()
        }
    }

    override fun onDestroy() {
        // stop the countdown so it does not open the next page after this one is gone
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, OpenLargeRechargeSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
