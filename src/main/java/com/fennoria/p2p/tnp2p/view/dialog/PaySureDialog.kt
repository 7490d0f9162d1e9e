/*
 * Shows a payment confirmation dialog anchored to the bottom of the screen, with an amount, a
 * title, a total and an optional fee. Callers store values and click listeners through the chained
 * setters. onCreate then inflates the layout and runs findViews, initViews and initData in that
 * order, so the views exist before they are sized and filled. The stored values and listeners are
 * read only during that pass, so the setters must be called before the dialog is first shown.
 */
package com.fennoria.p2p.tnp2p.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R

/**
 * 确认支付Dialog
 */

class PaySureDialog constructor(context: Context) : Dialog(context), View.OnClickListener {

    private var ivClose: ImageView? = null
    private var tvPayAmount: TextView? = null
    private var tvPayName: TextView? = null
    private var tvPayTotalAmount: TextView? = null
    private var tvPayFree: TextView? = null
    private var tvPayFreeMsg: TextView? = null
    private var btPay: Button? = null
    /**
     * Elapsed-realtime of the last accepted click, which onClick uses to drop repeated clicks.
     */
    private var mLastClickTime: Long = 0
    private var mPayAmount: String? = null
    private var mPayTotalAmount: String? = null
    private var mPayTitle: String? = null
    private var mPayFree: String? = null
    /**
     * Applied to the close icon and the pay button in initViews; a null listener leaves that view
     * without one.
     */
    private var onPayClickListener: View.OnClickListener? = null
    private var onCloseClickListener: View.OnClickListener? = null


    companion object {
        private val TAG = "PaySureDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_sure)
        init()
    }

    /**
     * 设置金额
     * @param title 实际支付金额
     */
    fun setPayAmount(title: String): PaySureDialog {
        mPayAmount = title
        return this
    }

    /**
     * 设置列表内容
     */
    fun setContentList(payTitle: String, payTotalAmount: String, payFree: String?): PaySureDialog {
        mPayTitle = payTitle
        mPayTotalAmount = payTotalAmount
        // A null or empty fee hides both fee views in initData.
        mPayFree = payFree
        return this
    }

    fun setPayOnClinkListener(onClickListener: View.OnClickListener) = apply {
        onPayClickListener = onClickListener
    }

    fun setCloseOnClinkListener(onClickListener: View.OnClickListener) = apply {
        onCloseClickListener = onClickListener
    }

    private fun init() {
        findViews()
        initViews()
        initData()
    }

    private fun findViews() {
        ivClose = findViewById(R.id.iv_close)
        btPay = findViewById(R.id.bt_pay)
        tvPayAmount = findViewById(R.id.tv_pay_amount)
        tvPayFree = findViewById(R.id.tv_free)
        tvPayTotalAmount = findViewById(R.id.tv_total_amount)
        tvPayName = findViewById(R.id.tv_name)
        tvPayFreeMsg = findViewById(R.id.tv_free_msg)
    }

    fun initViews() {
        //点击外面不消失
        setCanceledOnTouchOutside(false)
        //获取屏幕宽高
        val displayMetrics = DisplayMetrics()
        //设置背景透明,方法可调整RelativeLayout与屏幕四边空隙
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = displayMetrics.widthPixels// 设置Dialog的宽
        // The height is 70 percent of the screen, truncated to an Int; for example, 1920 pixels
        // gives a 1344-pixel dialog, full width and pinned to the bottom.
        layoutParams.height = (displayMetrics.heightPixels * 0.7).toInt()// 设置Dialog的高
        window.attributes = layoutParams
        ivClose?.setOnClickListener(onCloseClickListener)
        btPay?.setOnClickListener(onPayClickListener)
    }

    fun initData() {
        // TextUtils.isEmpty treats null the same as an empty string, so both cases hide the fee
        // label and the fee value together.
        if (TextUtils.isEmpty(mPayFree)) {
            tvPayFreeMsg?.visibility = View.GONE
            tvPayFree?.visibility = View.GONE
        } else {
            tvPayFreeMsg?.visibility = View.VISIBLE
            tvPayFree?.visibility = View.VISIBLE
        }
        tvPayAmount?.text = mPayAmount
        tvPayName?.text = mPayTitle
        tvPayTotalAmount?.text = mPayTotalAmount
        tvPayFree?.text = mPayFree
    }

    override fun onClick(v: View) {
        // Clicks less than 1000 ms after the last accepted one return early without updating the
        // time. With an accepted click at 5000 ms, a click at 5600 ms is ignored and one at 6100
        // ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }

        mLastClickTime = SystemClock.elapsedRealtime()
    }
}
