/*
 * Shows a screen saying the bank's identity review is in progress. Part of the message's
 * phone-number text can be tapped to dial the service hotline. A button opens the deposit result
 * screen.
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
import kotlinx.android.synthetic.main.activity_identity_card_update_success.*

class IdentityCardUpdateSuccessActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("身份验证")
    }

    // The span position is counted back from the end of str, so the message must end in the phone
    // number followed by one character. str must be at least 14 characters long, or setSpan
    // rejects the negative start.
    fun addClickablePart(str: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(str)
        val startIndex = str.length
        // the clickable part is the phone number at the end, before the final full stop
        ssb.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@IdentityCardUpdateSuccessActivity, R.color.blue_1)
                ds.isUnderlineText = false
            }

            override fun onClick(view: View?) {
                // The number dialled comes from the common_service_phone_num resource, not from
                // the span's text, so the two must be kept in step by hand.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(R.string.common_service_phone_num)))
                startActivity(intent)
            }
        }, startIndex - 14, startIndex - 1, 0)
        return ssb
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_card_update_success)
    }

    override fun initViews() {
        super.initViews()
        // Without LinkMovementMethod the ClickableSpan is still drawn in blue but taps never reach
        // its onClick.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        // BufferType.SPANNABLE keeps the span attached after setText.
        tv_content.setText(addClickablePart("银行审核中，如有问题请致电客服热线：4000 000  000。"), TextView.BufferType.SPANNABLE)
        tv_open_account.setOnClickListener { startActivity(DepositIntentFactory.resultIntent(this@IdentityCardUpdateSuccessActivity)) }
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, IdentityCardUpdateSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
