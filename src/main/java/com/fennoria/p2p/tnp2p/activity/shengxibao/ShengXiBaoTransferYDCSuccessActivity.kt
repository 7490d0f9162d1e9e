/*
 * Shows the result screen after a transfer request succeeds. It receives a result model and a name
 * through the intent extras written by start() and read in initData(). It binds its views in
 * findViews(). initViews() then fills a RecyclerView with the model's per-product entries and sets
 * a note whose wording depends on a config flag. initData() must run before initViews(), or the
 * model is still null and the list shows empty. The two buttons either return to MainActivity or
 * close this screen.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.activity.pay.adapter.PaySuccessAdapter
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.ProductBuyDoneResultModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoTransferYDCResultModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.view.MyRoundTextView

class ShengXiBaoTransferYDCSuccessActivity : BaseSecondActivity() {

    /**
     * Title bar and status bar both use orange_7, with white title text and a white back arrow so
     * they stay readable on it.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        setTitle(R.string.common_investSuccess)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.orange_7))
        setTitleTextColor(Color.WHITE)
        setLeftArrowImage(R.mipmap.ic_arrow_left_white)
        setTitleBarBackground(R.color.orange_7)
    }

    /**
     * start() writes these keys and initData() reads them back, so both sides always use the same
     * strings. The private setters keep code outside the companion from changing them.
     */
    companion object {
        var modelKey: String? = "model"
            private set
        var nameKey = "name"
            private set

        /**
         * The model is read back with getSerializableExtra, so the object passed here must survive
         * Serializable round-tripping.
         */
        fun start(context: Context, name: String, model: ShengXiBaoTransferYDCResultModel) {
            val intent = Intent(context, ShengXiBaoTransferYDCSuccessActivity::class.java)
            intent.putExtra(modelKey, model)
            intent.putExtra(nameKey, name)
            context.startActivity(intent)
        }

    }

    private var clTengXinBao: ConstraintLayout? = null
    private var tvTengXinBaoPaySuccessMsg: TextView? = null
    private var ivBanner: ImageView? = null
    private var btJiXu: Button? = null
    private var tvFinish: MyRoundTextView? = null
    private var tv_myinvest: TextView? = null
    private var rv_status: RecyclerView? = null
    private var tv_beizhu: TextView? = null

    var model: ShengXiBaoTransferYDCResultModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_success)
    }

    /**
     * Only two ids are handled here, and any other click stops after the superclass handler.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing MainActivity, and
     * ACTION_PAY_SUCCESS tells it where the user came from.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == R.id.tv_paysuccess_myinvest) {
            val intent = Intent(this@ShengXiBaoTransferYDCSuccessActivity,
                    MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("ACTION_PAY_SUCCESS", true)
            startActivity(intent)
        } else if (v.id == R.id.tv_paysuccess_back) {
            finish()
        }
    }

    override fun findViews() {
        super.findViews()
        tvSuccessMsg = findViewById<View>(R.id.tv_paysuccess_success) as TextView
        tvFinish = findViewById(R.id.tv_paysuccess_back)
        ivBanner = findViewById(R.id.iv_banner)
        tvTengXinBaoPaySuccessMsg = findViewById(R.id.tv_tengxinbao_pay_success_msg)
        rv_status = findViewById(R.id.rv_status)
        tv_myinvest = findViewById(R.id.tv_paysuccess_myinvest)
        clTengXinBao = findViewById(R.id.cl_tengxinbao)
        tv_beizhu = findViewById(R.id.tv_beizhu)
    }

    override fun initViews() {
        super.initViews()
        // This replaces whatever text the shared pay-success layout provides with the
        // transfer-specific message.
        tvSuccessMsg?.text = "申请转投成功"

        var manager = VirtualLayoutManager(this)
        rv_status?.layoutManager = manager
        // A null model or null list becomes an empty list, so the adapter never receives null.
        val `data`: ArrayList<ProductBuyDoneResultModel> = model?.productBuyDoneList ?: arrayListOf()
        var adapter = PaySuccessAdapter(`data`, *intArrayOf(R.layout.item_paysuccess))
        rv_status?.adapter = adapter
        tvFinish?.setOnClickListener(this)
        btJiXu?.setOnClickListener(this)
        // The non-null assertion requires the layout to contain tv_paysuccess_myinvest, otherwise
        // this line throws.
        tv_myinvest!!.setOnClickListener(this)
        tv_share?.setOnClickListener(this)
        tv_beizhu?.visibility = View.VISIBLE
        val config = ConfigModelManager.getInstance().config
        // A missing config counts as the flag being off, so the second wording is shown.
        if (config!= null && config.turnOnHeguiVersionFlag) {
            tv_beizhu?.text = "注:转投智动投成功后T+1日开始计息,以上日期仅供参考"
        } else {
            tv_beizhu?.text = "注:转投优定存成功后T+1日开始计息,以上日期仅供参考"
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Casting to a nullable type makes a missing extra yield null instead of throwing.
        model = intent.getSerializableExtra(modelKey) as ShengXiBaoTransferYDCResultModel?
        name = intent.getStringExtra(nameKey)
    }

    var tvSuccessMsg: TextView? = null
    private var name: String? = null
    private var tv_share: TextView? = null
}
