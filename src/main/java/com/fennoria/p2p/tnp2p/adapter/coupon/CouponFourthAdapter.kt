/*
 * Fills a ListView of full-rebate coupons. Each call inflates the first of the given layouts,
 * binds it through ItemCouponFullRebateBinding, and writes the coupon's name, amount, condition,
 * range and remark into it.
 */
package com.fennoria.p2p.tnp2p.adapter.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.fennoria.p2p.tnp2p.binding.ItemCouponFullRebateBinding
import com.fennoria.p2p.tnp2p.model.coupon.FullRebateCouponModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils

/**
 * 满返券 list of CouponFourthFragment: one row a coupon, bound through its item binding.
 */
class CouponFourthAdapter(private val list: List<FullRebateCouponModel>, private val layouts: IntArray) : BaseAdapter() {

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh row is inflated on every call and convertView is not reused, so nothing carries
        // over from an earlier coupon. layouts must hold at least one id.
        val view = LayoutInflater.from(parent.context).inflate(layouts[0], parent, false)
        val binding = ItemCouponFullRebateBinding.bind(view)
        val coupon = list[position]
        binding.nameText.text = coupon.name
        // The amount goes through AppFormatUtils.formatNumber into the field named
        // increaseInterest.
        binding.increaseInterest.text = AppFormatUtils.formatNumber(coupon.amount)
        binding.conditionText.text = coupon.useConditionDesc
        binding.rangeText.text = coupon.forProductsDesc
        binding.remark.text = coupon.remark
        return view
    }
}
