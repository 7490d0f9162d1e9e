/*
 * Runs a screen where the user accepts an agreement and then hands a security ticket to another
 * app. Ticking the checkbox enables the confirm button. The confirm button either opens the local
 * login screen or requests a ticket and launches that app's login activity with it. The isFinish
 * flag, set in onResume and cleared only by the agreement link, makes onPause close this screen
 * whenever it is left by any other route.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_author_login.*
import rx.functions.Action1
import rx.schedulers.Schedulers

class AuthorLoginActivity : BaseSecondActivity() {

    /**
     * Cleared only while the agreement page is being opened, so that page can return here;
     * onResume sets it back to true.
     */
    private var isFinish = true

    private var CAIFU_PACKAGENAME = "com.example.xinghe"

    override fun initViews() {
        super.initViews()
        // The confirm button follows the checkbox state, so the ticket request can only start
        // after the agreement is ticked.
        cb_author.setOnCheckedChangeListener { _, isChecked ->
            bt_author_sure.isEnabled = isChecked
        }
        bt_author_sure.setOnClickListener(this)
        // A ClickableSpan gets no taps unless the TextView has a LinkMovementMethod, so this must
        // be set before the span text is shown.
        tv_xieyi1.setMovementMethod(LinkMovementMethod.getInstance())//需设置此属性，传入一个MovementMethod
        tv_xieyi1?.highlightColor = Color.TRANSPARENT
        tv_xieyi1.setText(addClickablePart("同意《星河账户用户授权服务协议》"), TextView.BufferType.SPANNABLE)
    }


    fun addClickablePart(strs: String): SpannableStringBuilder {
        val ss = SpannableStringBuilder(strs)
        // The span runs from index 2 to the end of the text, so the first two characters stay
        // plain and only the rest reacts to taps.
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                // Stops the onPause below from finishing this screen while the agreement page is
                // in front of it.
                isFinish = false
                SchemeUtils.parseSchemeOrUrl(this@AuthorLoginActivity,ApiRequestBuilder.getH5Url("/static/appstatic/page/agreement/authorization.html"))
            }

            override fun updateDrawState(ds: TextPaint) {//对TextPaint进行设置
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@AuthorLoginActivity,R.color.blue_1)//设置文字颜色
                ds.isUnderlineText = false//设置下划线
            }
        }, 2, strs.length, 0)
        return ss
    }


    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.divideLine?.visibility = View.GONE
        // Back goes to the other app's login activity, which is addressed by package and class
        // name, rather than to the previous screen here.
        leftArrowView?.setOnClickListener {
            var intent = Intent()
            intent.setClassName(CAIFU_PACKAGENAME, "$CAIFU_PACKAGENAME.activity.LoginBeforeActivity")
            startActivity(intent)
            finish()
        }
    }
    /**
     * Used as the error callback of the ticket request, so a failed request is only printed and
     * the user sees nothing.
     */
    private class PrintStackTraceAction : Action1<Throwable> {
        override fun call(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author_login)

    }

    override fun onPause() {
        super.onPause()
        // Leaving this screen by any route other than the agreement link finishes it, including
        // the local login screen opened from the confirm button.
        if(isFinish){
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        isFinish = true
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.bt_author_sure -> {
                // A user who is not logged in is sent to log in first; authorLogin runs only for a
                // logged-in user.
                if (!UserModelManager.getInstance().isLogin()) {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                } else {
                    authorLogin()
                }
            }

        }
    }
    private fun authorLogin(){
        // The request runs on the IO scheduler and is tied to this activity's lifecycle.
        VolleyUtils.postObservable(TAG, SecurityTicketJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().getSecurityTicketParams())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle<SecurityTicketJsonBodyModel>())
                .subscribe({
                    // On success, the ticket and an isAuthor flag of true are passed to the other
                    // app, and this screen finishes; otherwise the server's message is shown.
                    if (it.isOk) {
                        var intent = Intent()
                        intent.setClassName(CAIFU_PACKAGENAME, "$CAIFU_PACKAGENAME.activity.LoginBeforeActivity")
                        intent.putExtra("ticket", it.body.securityTicket.ticket)
                        intent.putExtra("isAuthor",true)
                        startActivity(intent)
                        finish()
                    } else {
                        showMessage(it.msg)
                    }
                }, PrintStackTraceAction())
    }

    companion object {
        fun start(context: Context) {
            var intent = Intent(context, AuthorLoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
