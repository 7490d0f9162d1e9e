/*
 * Shows the result of a withdrawal: success or failure, the amount received after the fee, the fee
 * row and an optional promotional banner. Launcher.start packs the amount, result, free-withdrawal
 * count and fee into extras, and initData reads them back under the same private keys. findViews
 * stores the view references, and initViews then fills them using the values initData has already
 * read. The two buttons lead to the account page or back to MainActivity, and the banner links out
 * only when the config gives it a link.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.withdraw

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.OperateConfigHelper
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.MyRoundTextView

import java.math.BigDecimal

class DepositWithdrawResultActivity : BaseSecondActivity() {
    /**
     * Only the exact value "FAILURE" selects the failure layout; any other value, null included,
     * shows success.
     */
    private var notifyResult: String? = null
    private var withdrawAmount: Double = 0.0
    private var withdrawFee: Double = 0.0
    private var freeWithdrawFeeRemainCount: Int? = null

    private var withdrawAmountText: TextView? = null
    private var gotoAccountButton: Button? = null
    private var returnHomeButton: MyRoundTextView? = null
    private var descriptionText: TextView? = null
    private var bannerImage: ImageView? = null
    private var withdrawFeeLayout: RelativeLayout? = null
    private var withdrawFeeText: TextView? = null

    private fun loadBanner() {
        // The banner appears only when the loaded config has a WithdrawSuccessBanner. It becomes
        // clickable only when that banner's LinkUrl is not empty; otherwise it is a plain image.
        val model: YunYingJsonModel? = OperateConfigHelper.loadConfig()?.body
        if (model?.WithdrawSuccessBanner != null) {
            ImageUtils.loadImage(this, model.WithdrawSuccessBanner.ImageUrl, bannerImage)
            if (StringUtils.isNotEmpty(model.WithdrawSuccessBanner.LinkUrl)) {
                if (bannerImage != null) {
                    bannerImage!!.setOnClickListener {
                        SchemeUtils.parseSchemeOrUrl(this, model.WithdrawSuccessBanner.LinkUrl)
                    }
                }
            }
        }
    }

    private fun initResult() {
        // Sets the icon, status text, message and title together, so each branch must set all four
        // to keep the page consistent.
        if (notifyResult == "FAILURE") {
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.act_recharge_result_failed)
            findViewById<TextView>(R.id.tv_status).text = "提现失败"
            findViewById<TextView>(R.id.tv_msg).text = "资金将在15分钟左右退回您的账户，可在账户余额查询"
            setTitle("提现失败")
        } else {
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.act_recharge_result_success)
            findViewById<TextView>(R.id.tv_status).text = "提现成功"
            findViewById<TextView>(R.id.tv_msg).text = "预计下个工作日23:59前到账"
            setTitle("提现成功")
        }

    }


    override fun initTitleBar() {
        setTitleBarBackground(R.color.bgColor_default).setTitleTextColor(Color.BLACK).setTitleText("提现结果")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Missing extras fall back to defaults: null for the result, 0.0 for the amount and fee,
        // and 0 for the count.
        notifyResult = intent.getStringExtra(NOTIFYRESULT)
        withdrawAmount = intent.getDoubleExtra(AMOUNT, 0.0)
        withdrawFee = intent.getDoubleExtra(WITHDRAWFEE, 0.0)
        freeWithdrawFeeRemainCount = intent.getIntExtra(APPFREEWITHDRAWFEEREMAINCOUNT, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdrawresult)
    }

    override fun findViews() {
        super.findViews()

        withdrawAmountText = findViewById<TextView>(R.id.tv_withdrawresult_money)
        gotoAccountButton = findViewById<Button>(R.id.bt_withdrawresult_find)
        returnHomeButton = findViewById<MyRoundTextView>(R.id.tv_return_home)
        descriptionText = findViewById<TextView>(R.id.tv_withdrawresult_description)
        bannerImage = findViewById<ImageView>(R.id.iv_result_banner)
        withdrawFeeLayout = findViewById<RelativeLayout>(R.id.rl_withdraw_fee)
        withdrawFeeText = findViewById<TextView>(R.id.tv_withdraw_fee)
    }

    override fun initViews() {
        super.initViews()

        // A fee of zero or less hides the fee row completely instead of showing "0.0元".
        if (withdrawFee <= 0) {
            withdrawFeeLayout?.visibility = View.GONE
        } else {
            withdrawFeeLayout?.visibility = View.VISIBLE
            // Uses Double's own text form, so a fee of 2.0 appears as "2.0元".
            withdrawFeeText?.text = "${withdrawFee}元"
        }

        // The amount shown is the net amount, withdrawal minus fee. Building each BigDecimal from
        // toString keeps decimal values exact: 100.3 and 2.0 give 98.3 rather than a long binary
        // expansion. That result is passed through AppFormatUtils.formatNumber and then used as
        // the format string.
        withdrawAmountText!!.text = String.format(AppFormatUtils.formatNumber(BigDecimal(withdrawAmount.toString()).subtract(BigDecimal(withdrawFee.toString()))))
        gotoAccountButton!!.setOnClickListener {
            // Opens whatever intent DepositIntentFactory builds for this context.
            startActivity(DepositIntentFactory.build(this))
        }

        returnHomeButton!!.setOnClickListener {
            startActivity(
                    DepositIntentFactory.build(null, null,
                            Intent(this@DepositWithdrawResultActivity, MainActivity::class.java).also {
                                // Marks the return to MainActivity as coming from a successful
                                // withdrawal. The intent is passed as the third argument to
                                // DepositIntentFactory.build, with the first two left null.
                                it.putExtra("ACTION_WITHDRAW_SUCCESS", true)
                            }))
        }

        // initResult runs last, and its setTitle call overrides the generic title set in
        // initTitleBar.
        loadBanner()

        initResult()
    }


    companion object Launcher {
        /**
         * The keys are private to this companion, so this launcher and initData are the only
         * places that write and read them.
         */
        fun start(context: Context, amount: Double, notifyResult: String, freeWithdrawFeeRemainCount: Int, withdrawFee: Double) {
            context.startActivity(Intent(context, DepositWithdrawResultActivity::class.java)
                    .also {
                        it.putExtra(AMOUNT, amount)
                        it.putExtra(NOTIFYRESULT, notifyResult)
                        it.putExtra(APPFREEWITHDRAWFEEREMAINCOUNT, freeWithdrawFeeRemainCount)
                        it.putExtra(WITHDRAWFEE, withdrawFee)
                    })
        }

        private const val AMOUNT = "AMOUNT"
        private const val NOTIFYRESULT = "NOTIFYRESULT"
        private const val APPFREEWITHDRAWFEEREMAINCOUNT = "APPFREEWITHDRAWFEEREMAINCOUNT"
        private const val WITHDRAWFEE = "WITHDRAWFEE"
    }
}
