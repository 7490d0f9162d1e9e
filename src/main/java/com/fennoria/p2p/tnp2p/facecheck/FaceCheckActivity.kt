/*
 * A screen with no content of its own that starts the bank's face identification for a card
 * change. start() puts the card id and the source into extras, and initData reads them back.
 * onCreate then sends one router request, and DepositDialog.requestDeposit turns its JSON answer
 * into the bank page. The activity finishes on success and on failure alike, so it does not remain
 * open once the request ends.
 */
package com.fennoria.p2p.tnp2p.facecheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.trello.rxlifecycle.android.ActivityEvent
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers

/**
 * 人脸识别: asks the router for the custodial bank's face identification form for the bank card
 * and opens it (DepositDialog.requestDeposit posts the gateway form to the bank page), then
 * closes. A failed request shows its error and closes.
 */
class FaceCheckActivity : BaseSecondActivity() {

    private var bankcardId: String? = null
    private var from: String? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("人脸识别")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Either extra may be absent; a missing card id only leaves bankCardId out of the request.
        bankcardId = intent?.getStringExtra(BANKCARD_ID)
        from = intent?.getStringExtra(FROM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity shows nothing itself; an empty frame is set as content before the request
        // starts.
        setContentView(FrameLayout(this))
        requestFaceCheck()
    }

    private fun requestFaceCheck() {
        // The method name picks the router operation, and the card id is added only when one was
        // passed in.
        val params = apiManager.buildMethodParams("check.face.identification.when.change.new.card")
        bankcardId?.let { params["bankCardId"] = it }
        addTag(TAG)
        showLoading()
        VolleyUtils.postObservable(TAG, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), params)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(DepositDialog.requestDeposit<JSONObject>(this))
                .compose(bindUntilEvent<JSONObject>(ActivityEvent.DESTROY))
                .subscribe({
                    hideLoading()
                    finish()
                }, {
                    hideLoading()
                    // An error without a message falls back to the fixed failure text.
                    showToast(it.message ?: "人脸识别请求失败")
                    finish()
                })
    }

    companion object {
        const val BANKCARD_ID = "BANKCARD_ID"
        const val FROM = "FROM"
        const val KEY_FACE_CHECK_TYPE = "faceCheckType"
        const val KEY_FACE_CHECK_EXTRA = "faceCheckExtra"
        const val KEY_KEEP_CURRENT_PAGE = "keepCurrentPage"
        const val TYPE_BIND_NEW_CARD = "BIND_NEW_CARD"
        const val TYPE_CHANGE_OLD_CARD = "CHANGE_OLD_CARD"

        /**
         * A null argument is stored as a null extra and reads back as null in initData.
         */
        fun start(context: Context, bankcardId: String?, from: String?) {
            val intent = Intent(context, FaceCheckActivity::class.java)
            intent.putExtra(BANKCARD_ID, bankcardId)
            intent.putExtra(FROM, from)
            context.startActivity(intent)
        }
    }
}
