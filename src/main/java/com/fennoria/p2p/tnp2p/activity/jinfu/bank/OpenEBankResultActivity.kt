/*
 * Shows the outcome of opening a bank electronic account: either success, with the account number
 * split across four text views, or failure, with a reason and a bank name. Callers launch it
 * through one of the two companion starters, which pack the outcome into Intent extras. initData
 * copies those extras into the activity's fields. initViews then uses those fields to pick a card
 * background, choose the success or failure layout and wire both buttons, so it depends on
 * initData having run first.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.deposit.FintechChannelOpenAccountJson

class OpenEBankResultActivity : BaseSecondActivity() {
    /**
     * Stays null when the RESULT extra is absent, and initViews treats null as the failure case.
     */
    var result: FintechChannelOpenAccountJson? = null
    /**
     * Set only when a PRODUCT_ID extra was sent; the next button opens BankPayActivity only when
     * this is non-null.
     */
    var productId: Long? = null
    var failedReason: String? = null
    var channelBankName: String? = null
    var bankChannel: String? = null


    companion object {
        /**
         * 开户成功后打开结果页
         */
        fun startWithResult(context: Context, result: FintechChannelOpenAccountJson, channel: String, productId: Long? = null) {
            val intent = Intent(context, OpenEBankResultActivity::class.java)
            intent.putExtra("RESULT", result)
            // Leaving the extra out when productId is null keeps initData's hasExtra check false,
            // so the field stays null instead of becoming 0.
            if (productId != null) {
                intent.putExtra("PRODUCT_ID", productId)
            }
            intent.putExtra("CHANNEL", channel)
            context.startActivity(intent)
        }

        /**
         * 开户失败后打开结果页
         */
        fun startWithReason(context: Context, reason: String, bankName: String, channel: String, productId: Long? = null) {
            // No RESULT extra is added here, so result stays null and the page shows the failure
            // layout.
            val intent = Intent(context, OpenEBankResultActivity::class.java)
            intent.putExtra("REASON", reason)
            intent.putExtra("BANKNAME", bankName)
            intent.putExtra("CHANNEL", channel)
            if (productId != null) {
                intent.putExtra("PRODUCT_ID", productId)
            }
            context.startActivity(intent)
        }
    }


override fun initTitleBar() {
    super.initTitleBar()
    title = "电子账户"
}

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_open_ebank_result)
}

override fun initViews() {
    super.initViews()
    // A channel code outside these four cases leaves the layout's own image on iv_bank_bg.
    when (bankChannel) {
        "YXMSYH" -> {
            val res = resources.getIdentifier("ic_yxmsyh_ecard_bg", "drawable", packageName)
            findViewById<ImageView>(R.id.iv_bank_bg).setImageResource(res)
        }
        "ZBANK" -> {
            val res = resources.getIdentifier("ic_zbank_ecard_bg", "drawable", packageName)
            findViewById<ImageView>(R.id.iv_bank_bg).setImageResource(res)
        }
        "SCHMYH" -> {
            val res = resources.getIdentifier("ic_schmyh_ecard_bg", "drawable", packageName)
            findViewById<ImageView>(R.id.iv_bank_bg).setImageResource(res)
        }
        "ZCHHYH" -> {
            val res = resources.getIdentifier("ic_zchhyh_ecard_bg", "drawable", packageName)
            findViewById<ImageView>(R.id.iv_bank_bg).setImageResource(res)
        }
    }
    val btnNext: Button = findViewById<Button>(R.id.bt_next)
    // finish runs whether or not BankPayActivity is started, so this result page never stays
    // behind it.
    btnNext.onClick {
        if (productId != null) {
            BankPayActivity.start(this@OpenEBankResultActivity, productId!!)
        }
        finish()
    }
    val btnBack: Button = findViewById<Button>(R.id.btn_back)
    btnBack.onClick {
        finish()
    }
    // Only the failure branch hides ll_success; the success branch leaves the layout's default
    // visibility in place.
    if (result == null) {
        val layFail = findViewById<LinearLayout>(R.id.ll_failed)
        layFail.visibility = View.VISIBLE
        val laySuccess = findViewById<LinearLayout>(R.id.ll_success)
        laySuccess.visibility = View.GONE
        val tvFailedReason = findViewById<TextView>(R.id.tv_failed_reason)
        tvFailedReason.text = failedReason
        val tvChannelName = findViewById<TextView>(R.id.tv_channel_name)
        tvChannelName.text = channelBankName
    } else {
        val laySuccess = findViewById<TextView>(R.id.tv_success_info)
        laySuccess.text = "您的" + result!!.channelName + "电子账户开户成功"
        // Numbers longer than 16 characters are shown as 5+5+5+rest, for example 19 characters as
        // 5/5/5/4; otherwise they are shown as 4+4+4+rest, so 16 characters become 4/4/4/4.
        if (result!!.channelAccountNo!!.length > 16) {
            findViewById<TextView>(R.id.tv_card_0).text = result!!.channelAccountNo!!.substring(0, 5)
            findViewById<TextView>(R.id.tv_card_1).text = result!!.channelAccountNo!!.substring(5, 10)
            findViewById<TextView>(R.id.tv_card_2).text = result!!.channelAccountNo!!.substring(10, 15)
            findViewById<TextView>(R.id.tv_card_3).text = result!!.channelAccountNo!!.substring(15)
        } else {
            findViewById<TextView>(R.id.tv_card_0).text = result!!.channelAccountNo!!.substring(0, 4)
            findViewById<TextView>(R.id.tv_card_1).text = result!!.channelAccountNo!!.substring(4, 8)
            findViewById<TextView>(R.id.tv_card_2).text = result!!.channelAccountNo!!.substring(8, 12)
            findViewById<TextView>(R.id.tv_card_3).text = result!!.channelAccountNo!!.substring(12)
        }

    }
}

override fun initData(savedInstanceState: Bundle?) {
    super.initData(savedInstanceState)
    if (intent != null && intent.hasExtra("RESULT")) {
        result = intent.getParcelableExtra("RESULT")
    }
    if (intent != null && intent.hasExtra("REASON")) {
        failedReason = intent.getStringExtra("REASON")
    }
    if (intent != null && intent.hasExtra("BANKNAME")) {
        channelBankName = intent.getStringExtra("BANKNAME")
    }
    if (intent != null && intent.hasExtra("CHANNEL")) {
        bankChannel = intent.getStringExtra("CHANNEL")
    }
    // The default of 0 is never used, because the extra is read only after hasExtra confirms it is
    // present.
    if (intent.hasExtra("PRODUCT_ID")) {
        productId = intent.getLongExtra("PRODUCT_ID", 0)
    }
}
}
