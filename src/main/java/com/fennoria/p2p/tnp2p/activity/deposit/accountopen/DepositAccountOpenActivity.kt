/*
 * Screen with no views of its own that runs one request. onCreate sends a logged-out user to
 * LoginBeforeActivity; otherwise requestAccountOpen posts "deposit.account.open" to the router,
 * drops answers without the success code through checkRouterReturnStatus, hands the rest to
 * DepositDialog.requestDeposit and closes itself on every outcome. The companion's start opens it,
 * and its check works with any context.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.accountopen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.trello.rxlifecycle.android.ActivityEvent
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

/**
 * 开通存管账户: asks the router for the custodial bank's account-opening form and opens it
 * (DepositDialog.requestDeposit posts the gateway form to the bank page), then closes. A refused
 * request shows the router's message and closes. A logged-out person sends no request and goes to
 * the phone step, as the account tab's 登录 does.
 */
class DepositAccountOpenActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("开通存管账户")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty FrameLayout is the whole content; the screen only hosts the loading indicator
        // while the request runs.
        setContentView(FrameLayout(this))
        if (!UserModelManager.getInstance().isLogin) {
            startActivity(Intent(this, LoginBeforeActivity::class.java))
            finish()
            // Returning here keeps the request from starting for a user who is not logged in.
            return
        }
        requestAccountOpen()
    }

    private fun requestAccountOpen() {
        addTag(TAG)
        showLoading()
        // Answers move to the main thread before the filter, so its toast and the deposit step run
        // there. A refused answer is dropped after its message is shown; the stream then completes
        // with no item, and the completion branch closes the screen. The subscription is released
        // when the activity is destroyed.
        VolleyUtils.postObservable(TAG, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.buildMethodParams("deposit.account.open"))
                .observeOn(AndroidSchedulers.mainThread())
                .filter { checkRouterReturnStatus(this, it, it) }
                .compose(DepositDialog.requestDeposit<JSONObject>(this))
                .compose(bindUntilEvent<JSONObject>(ActivityEvent.DESTROY))
                .subscribe({
                    hideLoading()
                    finish()
                }, {
                    hideLoading()
                    // A throwable without a message gets the fixed text.
                    showToast(it.message ?: "开户请求失败")
                    finish()
                }, {
                    hideLoading()
                    finish()
                })
    }

    companion object {
        /**
         * Success code of the router's answers.
         */
        private const val SUCCESS_CODE = "0000"

        fun start(context: Context) {
            context.startActivity(Intent(context, DepositAccountOpenActivity::class.java))
        }

        /**
         * True when the router answered with its success code. Otherwise the answer's message is
         * shown and false is returned, so the caller stops handling that answer.
         */
        fun checkRouterReturnStatus(context: Context, result: JSONObject?, response: JSONObject?): Boolean {
            // optString gives an empty string for a missing code, which fails the comparison; a
            // missing or empty msg falls back to the fixed text.
            if (result != null && SUCCESS_CODE == result.optString("code")) {
                return true
            }
            val message = response?.optString("msg")
            ToastHelper.getInstance().show(if (message.isNullOrEmpty()) "请求失败" else message)
            return false
        }
    }
}
