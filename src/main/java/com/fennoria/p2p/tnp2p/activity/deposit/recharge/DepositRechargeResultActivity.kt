/*
 * Shows the outcome of a deposit recharge as one of three states (pending, failed or succeeded),
 * driven entirely by Intent extras that the companion start() writes and initData reads back.
 * initViews uses amount, time, notifyResult and retMsg, so it relies on initData having already
 * filled them; it also relies on findViews having bound the view fields it dereferences with !!.
 * In the pending state a Timer counts down once per second, and when the count reaches zero it
 * opens the account page. onDestroy cancels both the timer and its task so no tick runs after the
 * screen is gone.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.util.StringUtils
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory.AccountOpenIntents
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.OperateConfigHelper
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.MyRoundTextView
import java.util.Timer
import java.util.TimerTask

// 存管系统充值-完成页面
class DepositRechargeResultActivity : BaseSecondActivity() {
    /*view控件及数据加载*/
    private var tvGotoLicai: MyRoundTextView? = null
    private var ivResultBanner: ImageView? = null

    /*数据加载*/
    private var amount: Double = 0.0
    private var callbackPageType: String? = null
    /**
     * Any value other than "PENDDING" or "FAILURE", including null, falls through to the success
     * layout in initResult.
     */
    private var notifyResult: String? = ""
    private var retMsg: String = ""
    private val timer = Timer()
    /**
     * Countdown in seconds, taken from the "countDown" extra. It is decremented only inside the
     * UI-thread runnable, so the timer thread never writes it.
     */
    private var time: Long = 0
    private var tvRechargeAmount: TextView? = null
    private var tvRechargeResultBankcardInfo: TextView? = null
    private var btGotoAccount: Button? = null

    public override fun initTitleBar() {
        setTitleBarBackground(R.color.bgColor_default)
                .setTitleTextColor(Color.BLACK)
                .setTitleText("充值结果")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rechargeresult)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Both the timer and the task are cancelled so a pending countdown cannot update views or
        // start the account page after destruction.
        timer.cancel()
        task.cancel()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // The when branches compare the clicked id against the bound views' ids, so findViews
            // must have run before any click arrives.
            btGotoAccount!!.id -> {
                EventTracker.createAll().setEventName(AnalysisEventNames.getRechargeResultEvent()).send()
                startActivity(AccountOpenIntents.getAccountOpenIntent(this))
            }
            tvGotoLicai!!.id -> {
                //前往立即理财
                startActivity(AccountOpenIntents.getLicaiIntent(this))
            }
        }
    }

    override fun findViews() {
        super.findViews()
        tvRechargeResultBankcardInfo = findViewById(R.id.tv_rechargeresult_bankcardinfo) as TextView
        tvRechargeAmount = findViewById(R.id.tv_rechargeresult_money) as TextView
        btGotoAccount = findViewById(R.id.bt_rechargeresult_find) as Button
        tvGotoLicai = findViewById(R.id.tv_goto_licai) as MyRoundTextView
        ivResultBanner = findViewById(R.id.iv_result_banner) as ImageView
    }

    override fun initViews() {
        super.initViews()

        // amount is already set here only because initData has read the "amount" extra before this
        // call.
        tvRechargeAmount!!.text = String.format(getString(R.string.common_deposit_recharge_result_amount_new), AppFormatUtils.formatNumber(amount))
        // The bank card line shows whatever the preferences hold under "BANKINFO"; it is not
        // passed in the Intent.
        tvRechargeResultBankcardInfo!!.text = PreferenceHelper.getInstance(this).getString("BANKINFO")
        btGotoAccount!!.text = getString(R.string.common_checkUser)
        btGotoAccount!!.setOnClickListener(this)
        tvGotoLicai!!.setOnClickListener(this)

        // The banner is set up before initResult, so it appears in all three result states.
        initBanner()
        initResult()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        time = intent.getIntExtra("countDown", 0).toLong()
        amount = intent.getDoubleExtra("amount", 0.0)
        callbackPageType = intent.getStringExtra("callbackPageType")
        notifyResult = intent.getStringExtra("notifyResult")
        retMsg = intent.getStringExtra("retMsg")
    }

    private fun initBanner() {
        val data = OperateConfigHelper.loadConfig()?.body
        if (data != null) {
            if (data.RechargeSuccessBanner != null) {
                // The image loads whenever a banner config exists, but it only becomes clickable
                // when LinkUrl is non-empty.
                ImageUtils.loadImage(this, data.RechargeSuccessBanner.ImageUrl, ivResultBanner)
                if (StringUtils.isNotEmpty(data.RechargeSuccessBanner.LinkUrl)) {
                    if (ivResultBanner != null) {
                        ivResultBanner!!.setOnClickListener {
                            SchemeUtils.parseSchemeOrUrl(this, data.RechargeSuccessBanner.LinkUrl)
                        }
                    }
                }
            }
        }
    }

    private fun initResult() {
        // The match is exact and case-sensitive against the literal spelling "PENDDING".
        if (notifyResult == "PENDDING") {
            val textView = findViewById(R.id.tv_status_msg) as TextView
            textView.text = "交易中请稍后...(" + time + "s)"
            // This starts the repeating task, which then rewrites the same status label every 1000
            // ms.
            timer.schedule(task, time, 1000)

            val linearLayout = findViewById(R.id.ll_amount) as LinearLayout
            // INVISIBLE rather than GONE keeps the amount row's space, so the layout does not
            // shift while the status is pending.
            linearLayout.visibility = View.INVISIBLE

            val statusImage = findViewById(R.id.iv_status) as ImageView
            statusImage.setImageResource(R.mipmap.act_recharge_result_pendding)

            val button = findViewById(R.id.tv_goto_licai) as MyRoundTextView
            button.visibility = View.GONE

            val errorTextView = findViewById(R.id.tv_error_msg) as TextView
            errorTextView.visibility = View.GONE

            setTitleText("充值中")
        } else if (notifyResult == "FAILURE") {
            val textView = findViewById(R.id.tv_status_msg) as TextView
            textView.text = "充值失败"

            val linearLayout = findViewById(R.id.ll_amount) as LinearLayout
            // In the failure state the amount row is removed entirely and the server message in
            // retMsg is shown in its place.
            linearLayout.visibility = View.GONE

            val statusImage = findViewById(R.id.iv_status) as ImageView
            statusImage.setImageResource(R.mipmap.act_recharge_result_failed)

            val button = findViewById(R.id.tv_goto_licai) as MyRoundTextView
            button.visibility = View.GONE

            val errorTextView = findViewById(R.id.tv_error_msg) as TextView
            errorTextView.visibility = View.VISIBLE
            errorTextView.text = retMsg
            setTitleText("充值失败")
        } else {
            //default  SUCCESS
            val textView = findViewById(R.id.tv_status_msg) as TextView
            textView.text = "充值成功"

            val statusImage = findViewById(R.id.iv_status) as ImageView
            statusImage.setImageResource(R.mipmap.act_recharge_result_success)

            val linearLayout = findViewById(R.id.ll_amount) as LinearLayout
            // Every view that the other branches hide is explicitly restored here, so each branch
            // fully defines the visibility of the amount row, the invest button and the error
            // text.
            linearLayout.visibility = View.VISIBLE

            val button = findViewById(R.id.tv_goto_licai) as MyRoundTextView
            button.visibility = View.VISIBLE

            val errorTextView = findViewById(R.id.tv_error_msg) as TextView
            errorTextView.visibility = View.GONE
            setTitleText("充值成功")
        }
    }


    /**
     * The task is a single instance, so it can be scheduled only once, and onDestroy can cancel
     * this same object.
     */
    var task: TimerTask = object : TimerTask() {
        override fun run() {
            // Each tick hops to the UI thread because it touches views and starts an activity.
            this@DepositRechargeResultActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    // For example, with countDown 5 the label starts at "(5s)", and successive
                    // ticks show 4, 3, 2, 1 and finally 0, at which point the task stops and the
                    // account page opens.
                    time--
                    val textView = findViewById(R.id.tv_status_msg) as TextView
                    textView.text = "交易中请稍后...(" + time + "s)"
                    if (time <= 0) {
                        // Runnable has no cancel method, so this call resolves to the enclosing
                        // TimerTask and stops any further runs.
                        cancel()
                        startActivity(AccountOpenIntents.getAccountOpenIntent(this@DepositRechargeResultActivity))
                    }
                }
            })
        }
    }


    companion object {

        /**
         * All extras are written under the same keys that initData reads. countDown becomes the
         * pending-state seconds, and notifyResult selects the layout.
         */
        fun start(context: Context, countDown: Int, amount: Double, notifyResult: String, retMsg: String, callbackPageType: String) {

            val intent = Intent(context, DepositRechargeResultActivity::class.java)

            // 平台处理之后的页面跳转类型
            intent.putExtra("callbackPageType", callbackPageType)
            // 金额
            intent.putExtra("amount", amount)
            // 交易中等待时间
            intent.putExtra("countDown", countDown)
            // 错误信息
            intent.putExtra("retMsg", retMsg)
            // 充值的结果
            intent.putExtra("notifyResult", notifyResult)

            context.startActivity(intent)
        }
    }
}
