/*
 * Lets the user send the electronic policy for an insurance item to an email address. start() puts
 * the item under the "MODEL" extra, and initData copies it into model. The send button posts the
 * item's id and the typed email to the router URL. The reply is bound to the activity lifecycle
 * and observed on the main thread. SendSuccessAction handles a reply, and EmptyErrorAction drops
 * any error. A second view opens the phone dialer with a fixed number.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.insurance

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.InsuranceInvestmentItemJson
import com.fennoria.p2p.tnp2p.onClick

import kotlinx.android.synthetic.main.activity_insurance_email.*

import rx.android.schedulers.AndroidSchedulers

class InsuranceInvestmentEmailActivity : BaseSecondActivity() {
    /**
     * Stays null until initData finds the "MODEL" extra; the click handler reads it only at click
     * time.
     */
    private var model: InsuranceInvestmentItemJson? = null

    override fun initTitleBar() {
        super.initTitleBar()
        title = "电子保单"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insurance_email)
    }

    override fun initViews() {
        super.initViews()
        val btnNext = bt_next
        btnNext.onClick {
            // With a null model, model?.id.toString() produces the text "null", and that text is
            // sent as the id. The email field is read at the moment of the click, not when the
            // view is set up.
            VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().insuranceEmailParams(model?.id.toString(), et_email?.text.toString()))
                    .compose(bindToLifecycle<BaseJsonModel>()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SendSuccessAction, EmptyErrorAction)
        }
        var phoneView = tv_phone
        phoneView.onClick {
            // ACTION_DIAL only pre-fills the dialer, so the user still places the call and no call
            // permission is required.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:4001234567")
            intent.data = data
            startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // When the extra is missing, model is left null.
        if (intent != null && intent.hasExtra("MODEL"))
            model = intent.getParcelableExtra("MODEL")
    }

    companion object {
        fun start(context: Context, model: InsuranceInvestmentItemJson) {
            val intent = Intent(context, InsuranceInvestmentEmailActivity::class.java)
            intent.putExtra("MODEL", model)
            context.startActivity(intent)
        }
    }
}
