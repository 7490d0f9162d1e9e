/*
 * Shows a confirmation screen for changing a plan investment's lock end date, built from the id,
 * date and texts that start() puts into the Intent. initData copies those extras into fields, and
 * initViews relies on them already being set to fill the texts. Confirming sends a delay request
 * with the id and date; on success it posts an RxBus event and closes. Cancelling closes without
 * any request.
 */
package com.fennoria.p2p.tnp2p.activity.myInvestment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.BaseJsonBodyModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.view.MyRoundTextView
import com.fenlalia.libaray.bus.RxBus

/**
 * 确认修改锁定结束日
 */

class DelayCalendarSureActivity : BaseSecondActivity() {

    private var planInvestmentId: Long = 0L
    private var endDate: Long = 0L
    private var desc: String? = null
    private var descRemark: String? = null

    private lateinit var tvContent: TextView
    private lateinit var btSure: Button
    private lateinit var btCancel: MyRoundTextView
    private lateinit var tvSureDate: TextView
    private lateinit var tvRemark: TextView
    override fun initTitleBar() {
        super.initTitleBar()
        title = "修改锁定结束日"
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        setTitleTextColor(Color.BLACK)
    }

    companion object {
        /**
         * The extra keys here must match the ones read back in initData, or the screen falls back
         * to id 0 and date 0.
         */
        fun start(context: Context, planInvestmentId: Long, endDate: Long, desc: String, descRemark: String) {
            val intent = Intent(context, DelayCalendarSureActivity::class.java)
            intent.putExtra("planInvestmentId", planInvestmentId)
            intent.putExtra("endDate", endDate)
            intent.putExtra("desc", desc)
            intent.putExtra("descRemark", descRemark)
            context.startActivity(intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra gives 0 for both id and date, and those zeros are what sure() would then
        // send.
        planInvestmentId = intent.getLongExtra("planInvestmentId", 0)
        endDate = intent.getLongExtra("endDate", 0)
        desc = intent.getStringExtra("desc")
        descRemark = intent.getStringExtra("descRemark")

    }

    fun sure(){
        VolleyUtils.postRequest(TAG, BaseJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.delayParams(planInvestmentId, endDate), object : ObjectCallback<BaseJsonBodyModel<*>>() {
            override fun onSuccess(response: BaseJsonBodyModel<*>) {
                // The event is a new instance of this class carrying no data, so receivers can
                // only react to its type.
                RxBus.getInstance().post(DelayCalendarSureActivity())
                // Finishing only on success keeps the screen open when onError runs, since that
                // handler does nothing.
                finish()
            }

            override fun onError(baseJsonBodyModel: BaseJsonBodyModel<*>?) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delay_calendar_sure)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Views are matched by id, so these lateinit buttons must be bound in initViews before
            // any click arrives.
            btCancel.id -> finish()
            btSure.id -> sure()
        }
    }

    override fun initViews() {
        super.initViews()
        tvContent = findViewById(R.id.tv_sure_content)
        btSure = findViewById(R.id.bt_sure)
        btCancel = findViewById(R.id.tv_cancel)
        tvSureDate = findViewById(R.id.tv_sure_date)
        tvRemark = findViewById(R.id.sure_content_mark)

        btSure.setOnClickListener(this)
        btCancel.setOnClickListener(this)

        tvContent.text = desc
        // The prefix is set into the text first so the SpannableString below is built from the
        // whole remark.
        tvRemark.text = "注:" + descRemark
        val style = SpannableString(tvRemark.text.toString())
        // The span covers indexes 0 to 2 exclusive, coloring only the two characters of the "注:"
        // prefix, for example in "注:xyz".
        style.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.orange_7)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvRemark.text = style
        // The question joins the formatted date and its suffix for the same endDate that sure()
        // later sends.
        tvSureDate.text = "确定修改锁定结束日为:" + AppFormatUtils.formatDate(endDate) +
                AppFormatUtils.formatDateSuffix(endDate) + "吗?"
    }
}
