/*
 * Shows the result of a failed face check, with the error text passed in and two buttons: one for
 * customer service and one to retry. launch puts the bank card id, origin and message into the
 * intent under keys shared with FaceCheckActivity. initData and onNewIntent read them back into
 * the fields. A retry hands the id and origin to a new FaceCheckActivity.
 */
package com.fennoria.p2p.tnp2p.facecheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.UserServicePhoneActivityNew
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity

/**
 * 人脸识别失败界面
 */

class FaceCheckFailedActivity : BaseSecondActivity() {

    private var bankcardId: String? = null

    private var from: String? = null

    private var errorMessage: String? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("人脸识别结果")
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        bankcardId = intent?.getStringExtra(FaceCheckActivity.BANKCARD_ID)
        from = intent?.getStringExtra(FaceCheckActivity.FROM)
        errorMessage = intent?.getStringExtra(FaceCheckFailedActivity.extraErrorMsgKey)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_face_check_failed)
    }

    /**
     * A reused instance gets its new intent here, so the fields take that intent's extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        bankcardId = intent?.getStringExtra(FaceCheckActivity.BANKCARD_ID)
        from = intent?.getStringExtra(FaceCheckActivity.FROM)
        errorMessage = intent?.getStringExtra(FaceCheckFailedActivity.extraErrorMsgKey)

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val viewId = v.id
        when (viewId) {
            R.id.face_check_result_customer_service -> UserServicePhoneActivityNew.start(this)
            R.id.face_check_result_return_face_check -> {
                FaceCheckActivity.start(this, bankcardId, from)
                // Finishing after the retry starts removes this result screen, so it is not
                // returned to from the new check.
                finish()
            }
        }
    }

    override fun initViews() {
        // When the message is null or empty, the description keeps the text the layout gives it.
        if (!errorMessage.isNullOrEmpty()) {
            val descriptionTextView = findViewById<TextView>(R.id.face_check_result_description)
            descriptionTextView.text = errorMessage
        }
        // Registering this activity as listener sends both clicks to onViewClick.
        findViewById<Button>(R.id.face_check_result_customer_service).setOnClickListener(this)
        findViewById<Button>(R.id.face_check_result_return_face_check).setOnClickListener(this)
    }

    companion object {
        var extraErrorMsgKey: String = "EXTRA_ERROR_MSG"

        /**
         * The arguments default to empty strings, so extras a caller leaves out are sent empty
         * rather than missing.
         */
        fun launch(context: Context, bankcardId: String? = "", from: String? = "", errorMsg: String? = "") {
            val intent = Intent(context, FaceCheckFailedActivity::class.java)
            intent.putExtra(FaceCheckActivity.BANKCARD_ID, bankcardId)
            intent.putExtra(FaceCheckActivity.FROM, from)
            intent.putExtra(extraErrorMsgKey, errorMsg)
            context.startActivity(intent)
        }
    }
}
