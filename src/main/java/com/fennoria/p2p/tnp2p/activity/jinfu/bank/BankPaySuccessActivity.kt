/*
 * Shows a result details screen with a fixed title and the activity_bank_pay_success layout; start
 * opens it from any Context.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankPaySuccessAdapter

class BankPaySuccessActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("结果详情")
    }

    companion object {

        fun start(context: Context) {
            // The intent carries no extras, so this screen gets no data from its caller.
            val intent = Intent(context, BankPaySuccessActivity::class.java)
            context.startActivity(intent)
        }
    }

    var mAdapter: BankPaySuccessAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_pay_success)
    }
}
