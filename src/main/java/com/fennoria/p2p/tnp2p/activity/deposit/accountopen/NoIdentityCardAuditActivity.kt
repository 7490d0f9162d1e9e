/*
 * Shows the account-opening review screen for users opening without an identity card. It has a
 * title, an explanatory text whose hotline number can be tapped to open the dialer, and buttons
 * for photo upload and for the account-opening flow. initViews builds the text through
 * addClickablePart and wires the buttons.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.accountopen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory

class NoIdentityCardAuditActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("开户审核")
    }

    /**
     * The span covers [length-14, length-1), the 13 characters before the last one. In the shown
     * sentence those are exactly "4000 123  456", leaving the final "。" unlinked. Text with a
     * different number or shorter than 14 characters gets a misplaced or negative range.
     */
    fun addClickablePart(str: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(str)
        val idx = str.length

        // The hotline number sits just before the trailing full stop; make it dial the service phone
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                // The dialled number comes from the string resource, not from the tapped text.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(R.string.common_service_phone_num)))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@NoIdentityCardAuditActivity, R.color.blue_1)
                ds.isUnderlineText = false

            }
        }, idx - 14, idx - 1, 0)
        return ssb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_identity_card_audit)
    }

    override fun initViews() {
        super.initViews()

        val tvContent = findViewById<TextView>(R.id.tv_content)
        // Without this movement method, taps would not reach the ClickableSpan.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_content).setText(addClickablePart("非身份证开户需提供手持证件照片，银行审核通过后，账户及开通成功。您可以通过该在线上传照片，或致电客服热线：4000 123  456。"), TextView.BufferType.SPANNABLE)

        findViewById<TextView>(R.id.tv_update_photo).setOnClickListener {
            IdentityVerifyActivity.start(this)
        }


        // Continues directly to the regular account-opening flow.
        findViewById<TextView>(R.id.tv_open_account).setOnClickListener {
            startActivity(DepositIntentFactory.AccountOpenIntents.create(this))
        }

    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, NoIdentityCardAuditActivity::class.java)
            context.startActivity(intent)
        }
    }
}
