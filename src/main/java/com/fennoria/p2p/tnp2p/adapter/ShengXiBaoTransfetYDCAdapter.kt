/*
 * Binds plan rows that show a name, an annualized rate, projected earnings on one fixed
 * transferred total, and a term description. A single-choice radio selection is kept in
 * checkedPos. A radio click tells onClickChangeListener, stores the position and redraws every
 * row, so only one row stays checked. A click anywhere on a row is forwarded to its radio button.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil

class ShengXiBaoTransfetYDCAdapter(totalMonet: Double, mDatas: List<PlanDetailsModel>?, vararg itemLayoutId: Int)
    : BaseRecyclerAdapter<PlanDetailsModel, ShengXiBaoTransfetYDCAdapter.TransYDCViewHolder>(mDatas, *itemLayoutId){
    private val mContext: Context? = null
    /**转入盈点盈总资金*/
    private val mTotalReInvestmentMoney = totalMonet
    internal var mList: ArrayList<PlanDetailsModel>? = null
    /**
     * Null means no row is checked; otherwise it is compared with each holder's position while
     * binding.
     */
    var checkedPos: Int? = null

    override fun convert(holder: TransYDCViewHolder, item: PlanDetailsModel) {
        holder.name?.text = item.name
        // The stored rate is a fraction, so 0.085 becomes 8.5 before it is formatted and "%" is
        // appended.
        val rate = AppFormatUtils.formatNumber(item.rate.times(100)).plus("%")
        // The span covers only the trailing "%" character and scales it to 0.7 of the size of the
        // digits.
        holder.rate?.text = StringUtils.relativeSizeSpan(rate, rate.indexOf("%"), rate.indexOf("%") + 1, 0.7f)
        // If there is no context, the format string is empty and the earnings text ends up blank.
        holder.money?.text = String.format(holder.money?.context?.getString(R.string.common_price_with_unit) ?: "" ,computeProspectiveEarnings(item.period, item.rate, item.term, mTotalReInvestmentMoney))
        holder.mPeriod?.text = item.termDesc

        // This is set on every bind because recycled holders would otherwise keep a stale checked
        // state.
        holder.radioButton?.isChecked = holder.position == checkedPos

        // The listener gets the position before checkedPos changes, and the full refresh then
        // unchecks the previous row.
        holder.radioButton?.setOnClickListener {
            onClickChangeListener?.checked(holder.position)
            checkedPos = holder.position
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransYDCViewHolder {
        // viewType indexes the layout ids passed to the constructor, so it must be within that
        // range.
        val layoutId = itemLayoutId[viewType]
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return TransYDCViewHolder(view)
    }

    var onClickChangeListener : OnClickChangeListener? = null

    /*计算预期收益并格式化*/
    private fun computeProspectiveEarnings(period: String, rate: Double, term: Int, total: Double): String {
        // Period values other than "month" or "day" produce 0.
        var mTotal = 0.0
        if (period == "month") {
            // For example, 10000 × 0.12 × 6 months / 12 gives 600.
            mTotal = total.times(rate).times(term) / 12f
        } else if (period == "day") {
            mTotal = total.times(rate).times(term) / InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC")
        }
        return AppFormatUtils.formatNumber(mTotal)
    }

    /*条目视图*/
    class TransYDCViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        /*名称*/
        var name: TextView? = getView(R.id.item_reinvestment_name) as TextView?
        /*年化利率*/
        var rate: TextView? = getView(R.id.item_reinvestment_rate) as TextView?
        /*预期收益金额*/
        var money: TextView? = getView(R.id.item_reinvestment_money) as TextView?
        /*加息提示信息*/
        var jiaxiInfo: TextView? = getView(R.id.item_reinvestment_jiaxi_counpon) as TextView?
        /*预期收益信息*/
        private val expectedInterestInfo: LinearLayout? = getView(R.id.item_reinvestment_expected_interest_info) as LinearLayout?
        /*预期收益*/
        var expectedInterest: TextView? = getView(R.id.item_reinvestment_expected_interest) as TextView?
        /*优惠券*/
        var mCouponTags: TextView? = getView(R.id.item_reinvestment_counpon) as TextView?
        /*期限*/
        var mPeriod: TextView? = getView(R.id.item_reinvestment_period) as TextView?
        /*单选按钮*/
        val radioButton: RadioButton? = getView(R.id.item_reinvestment_radiobutton) as RadioButton?
        init {
            // These two views are hidden in every row.
            jiaxiInfo?.visibility = View.GONE
            expectedInterestInfo?.visibility = View.GONE

            itemView.setOnClickListener {
                // This throws if the layout lacks the radio button.
                if (radioButton!!.isEnabled) {
                    radioButton.performClick()
                }
            }
        }
    }

    /*点击处理*/
    interface OnClickChangeListener {
        fun checked(position: Int)
    }
}
