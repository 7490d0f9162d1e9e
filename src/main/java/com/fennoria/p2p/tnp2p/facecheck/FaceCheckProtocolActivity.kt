/*
 * Shows an agreement page in a web fragment and, once the user accepts, opens FaceCheckActivity
 * and closes itself. The bank card id and origin arrive as intent extras, are kept in fields and
 * are refreshed by onNewIntent. Tapping the agreement view forwards those fields unchanged to
 * FaceCheckActivity.start.
 */
package com.fennoria.p2p.tnp2p.facecheck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.WebFragment
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import kotlinx.android.synthetic.main.activity_face_check_protocol.*

class FaceCheckProtocolActivity : BaseSecondActivity() {
    val url by lazy { ApiRequestBuilder.getH5Url("/agreement/authFaceAgreement.html") }

    // Created once, so initViews attaches this same fragment instance each time it runs.
    private val webFragment by lazy {
        WebFragment.newInstance(url, "人脸识别授权")
    }

    private var bankcardId: String? = null
    private var from: String? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("人脸识别授权")
        // The literal is opaque black in ARGB; it exceeds Int range as a Long, so toInt is needed.
        setTitleBarBackgroundColor(0xff000000.toInt())
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Either value is null when the extra is absent.
        bankcardId = intent?.getStringExtra(FaceCheckActivity.BANKCARD_ID)
        from = intent?.getStringExtra(FaceCheckActivity.FROM)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_check_protocol)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Fields are updated directly because this override does not replace the activity's stored
        // intent.
        bankcardId = intent?.getStringExtra(FaceCheckActivity.BANKCARD_ID)
        from = intent?.getStringExtra(FaceCheckActivity.FROM)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.protocol_agreement -> {
                FaceCheckActivity.start(this, bankcardId, from)
                // Finishing removes this screen, so going back from the face check does not return
                // here.
                finish()
            }
        }
    }

    override fun initViews() {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.protocol, webFragment)
            commit()
        }
        protocol_agreement.setOnClickListener(this)
    }

    companion object STARTER {
        /**
         * Defaults apply only when an argument is omitted; an explicit null is still put as a null
         * extra.
         */
        fun start(context: Context, bankcardId: String? = "", from: String? = "") {
            with(Intent(context, FaceCheckProtocolActivity::class.java)) {
                putExtra(FaceCheckActivity.BANKCARD_ID, bankcardId)
                putExtra(FaceCheckActivity.FROM, from)
                context.startActivity(this)
            }
        }
    }
}
