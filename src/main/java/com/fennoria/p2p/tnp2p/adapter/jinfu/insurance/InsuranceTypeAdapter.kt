/*
 * Binds a list whose rows each hold up to three insurance type entries to a three-cell layout,
 * showing each entry's desc and highlighting the cells whose selected flag is set. Cells with no
 * entry in the row are hidden. Tapping a cell passes that entry's name to the optional callback.
 * The adapter never changes selected itself, so the highlight only moves when the data changes and
 * the row is bound again.
 */
package com.fennoria.p2p.tnp2p.adapter.jinfu.insurance

import android.graphics.Color
import android.support.annotation.LayoutRes
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.InsuranceTypeJson
import com.fennoria.p2p.tnp2p.onClick

/**
 * mData is the same list handed to the base adapter, so each element is one row of cells.
 */
class InsuranceTypeAdapter(@LayoutRes layoutResId: Int, var mData: ArrayList<ArrayList<InsuranceTypeJson>>,
                           var chooseInsuranceTypeCallback: ChooseInsuranceTypeInterface?) :
    BaseQuickAdapter<ArrayList<InsuranceTypeJson>, BaseViewHolder>(layoutResId, mData) {
    override fun convert(helper: BaseViewHolder?, item: ArrayList<InsuranceTypeJson>?) {
        val rlLeft = helper?.getView<RelativeLayout>(R.id.rl_type_left)
        val tvLeft = helper?.getView<TextView>(R.id.tv_type_left)
        val ivLeft = helper?.getView<ImageView>(R.id.iv_type_left)
        val rlMiddle = helper?.getView<RelativeLayout>(R.id.rl_type_middle)
        val tvMiddle = helper?.getView<TextView>(R.id.tv_type_middle)
        val ivMiddle = helper?.getView<ImageView>(R.id.iv_type_middle)
        val rlRight = helper?.getView<RelativeLayout>(R.id.rl_type_right)
        val tvRight = helper?.getView<TextView>(R.id.tv_type_right)
        val ivRight = helper?.getView<ImageView>(R.id.iv_type_right)

        // The first cell has no null check, so every row must hold at least one entry.
        val leftBean = item?.get(0)
        // 第一个
        tvLeft?.text = leftBean?.desc
        if (leftBean!!.selected) {
            rlLeft?.setBackgroundColor(Color.parseColor("#33FD5746"))
            ivLeft?.visibility = View.VISIBLE
            tvLeft?.setTextColor(Color.parseColor("#FD5746"))
        } else {
            rlLeft?.setBackgroundColor(Color.parseColor("#EEEEEE"))
            ivLeft?.visibility = View.GONE
            tvLeft?.setTextColor(Color.parseColor("#333333"))
        }

        // The callback gets name, not the desc shown on screen, and nothing happens when the
        // callback is null.
        rlLeft?.onClick {
            chooseInsuranceTypeCallback?.onInsuranceTypeChosen(leftBean.name!!)
        }

        // 第二个
        val middleBean = item?.getOrNull(1)
        // A recycled view may still be visible from an earlier, fuller row, so a row of one entry
        // must hide this cell explicitly. For example, a row of size 1 gives getOrNull(1) as null
        // and the cell is hidden.
        if (middleBean == null) {
            rlMiddle?.visibility = View.GONE
        } else {
            rlMiddle?.visibility = View.VISIBLE
            tvMiddle?.text = middleBean.desc
            if (middleBean.selected) {
                rlMiddle?.setBackgroundColor(Color.parseColor("#33FD5746"))
                ivMiddle?.visibility = View.VISIBLE
                tvMiddle?.setTextColor(Color.parseColor("#FD5746"))
            } else {
                rlMiddle?.setBackgroundColor(Color.parseColor("#EEEEEE"))
                ivMiddle?.visibility = View.GONE
                tvMiddle?.setTextColor(Color.parseColor("#333333"))
            }
        }

        rlMiddle?.onClick {
            chooseInsuranceTypeCallback?.onInsuranceTypeChosen(middleBean!!.name!!)
        }

        // 第三个
        val rightBean = item?.getOrNull(2)
        // A row of size 2 hides only this third cell.
        if (rightBean == null) {
            rlRight?.visibility = View.GONE
        } else {
            rlRight?.visibility = View.VISIBLE
            tvRight?.text = rightBean.desc
            if (rightBean.selected) {
                rlRight?.setBackgroundColor(Color.parseColor("#33FD5746"))
                ivRight?.visibility = View.VISIBLE
                tvRight?.setTextColor(Color.parseColor("#FD5746"))
            } else {
                rlRight?.setBackgroundColor(Color.parseColor("#EEEEEE"))
                ivRight?.visibility = View.GONE
                tvRight?.setTextColor(Color.parseColor("#333333"))
            }
        }

        rlRight?.onClick {
            chooseInsuranceTypeCallback?.onInsuranceTypeChosen(rightBean!!.name!!)
        }

    }

    /**
     * The caller receives the chosen entry's name and decides what to do with the selection.
     */
    interface ChooseInsuranceTypeInterface {
        fun onInsuranceTypeChosen(type: String)
    }
}
