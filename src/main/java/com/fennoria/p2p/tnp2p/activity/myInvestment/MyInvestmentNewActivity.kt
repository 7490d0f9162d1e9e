/*
 * Shows the user's holdings in a three-page pager (holding, done, cashing) with a product-type
 * filter popup above it. findViews binds the views, and initViews then wires the pager, its tab
 * indicator and the filter click. initTypeRadio builds the filter list from product types, with an
 * "all" entry first. The popup is created on first access with whatever list exists at that
 * moment. Picking an entry updates the selection index, check marks and label, then publishes the
 * chosen model on RxBus.
 */
package com.fennoria.p2p.tnp2p.activity.myInvestment

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.rey.material.widget.TabIndicatorView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.MyInvestmentFragment
import com.fennoria.p2p.tnp2p.fragment.accounts.MyCashingFragment
import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel
import com.fennoria.p2p.tnp2p.model.product.ProductTypeModel
import com.fennoria.p2p.tnp2p.view.popupwindow.microcredit.PopupWindowForRadio
import com.fenlalia.libaray.bus.RxBus

import kotlinx.android.synthetic.main.activity_myinvestmentnew.*

/**
 * <h3>Description</h3>
 * 我的持仓页面
 */
class MyInvestmentNewActivity : BaseSecondActivity() {
    private var mPopupWindow: PopupWindowForRadio? = null
    private var mCurrentTypeCn: String? = null
    var currentType: PopupItemModel = PopupItemModel(0, true, "全部", null)
        private set
    // Index of the chosen popup entry; -1 means nothing has been picked yet, and it is reapplied
    // each time the popup opens.
    var current = -1;
    var tvTotalAmount: TextView? = null
    var appbar: AppBarLayout? = null
    private var mPager: ViewPager? = null
    // The popup keeps the list reference it got on creation, so initTypeRadio should run before
    // the filter is first tapped.
    private val popupWindow: PopupWindowForRadio
        get() {
            if (mPopupWindow == null) {
                //品种
                mPopupWindow = PopupWindowForRadio(this@MyInvestmentNewActivity, mProductTypes, current, 3)
                mPopupWindow!!.setOnItemSelectedListener(object : PopupWindowForRadio.OnItemSelectedListener {
                    override fun onItemSelected(model: PopupItemModel, i: Int) {
                        current = i;
                        mPopupWindow?.setSelectedPosition(i);
                        for (m in mProductTypes!!) {
                            // Compared by identity: only the picked instance gets the check icon
                            // and every other entry is cleared to 0.
                            m.drawableRightResId = if (m === model) R.mipmap.ic_right_chose else 0
                        }
                        currentType = model
                        tv_all.text = currentType.name
                        RxBus.getInstance().post(model)
                        // mPopupWindow is already set here, so the getter returns the same popup
                        // rather than building a new one.
                        popupWindow.dismiss()
                    }
                })
            }
            return mPopupWindow!!
        }

    private var mProductTypes: ArrayList<PopupItemModel>? = null

    private class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Only positions 0 and 1 index this array; position 2 returns earlier in getItem.
         */
        private val mTypeArray = arrayOf("HOLDING", "DONE")
        override fun getItem(position: Int): Fragment {
            // The last tab lists the cash-outs against holdings, each repaid from there.
            if (position == 2) return MyCashingFragment.newInstance("")
            return MyInvestmentFragment.newInstance(mTypeArray[position])
        }

        override fun getCount(): Int {
            // Must match the three titles and the two types plus the cashing page.
            return 3
        }


        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        companion object {
            /**
             * Shared through the companion object so onPageSelected can read a title by position
             * without an adapter instance.
             */
            var titles = arrayOf("持有中", "已完成", "变现")
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("示例持仓")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myinvestmentnew)

    }

    override fun findViews() {
        super.findViews()
        tvTotalAmount = findView(R.id.tv_total_amount) as TextView
        mPager = findView(R.id.act_myinvestmentnew_pager) as ViewPager
        appbar = findView(R.id.appbar) as AppBarLayout

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initViews() {
        super.initViews()
        tv_all.text = currentType.name
        mPager!!.setAdapter(MyAdapter(supportFragmentManager));
        mPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // For example, selecting page 2 stores "变现".
                mCurrentTypeCn = MyAdapter.titles[position]
            }
        })
        act_myinvestmentnew_indicator!!.setTabIndicatorFactory(TabIndicatorView.ViewPagerIndicatorFactory(mPager))
        tv_filter.setOnClickListener {
            //品种筛选。展示品种。
            popupWindow.showAsDropDown(rl_filter)
            popupWindow.setSelectedPosition(current);
        }
    }

    fun initTypeRadio(productTypes: ArrayList<ProductTypeModel>?) {
        // the type list is built only once
        if (mProductTypes != null && mProductTypes!!.size != 0) {
            return
        }
        // A null input leaves mProductTypes as it was, possibly null.
        if (productTypes != null) {
            mProductTypes = ArrayList()
            val all = PopupItemModel(0, true, "全部", null)
            mProductTypes!!.add(all)
            val size = productTypes.size
            var i = 0
            for (productType in productTypes) {
                // The flag is true for every product type except the last; with three types the
                // flags are true, true and false.
                val item = PopupItemModel(0, i != size - 1, productType.productTypeDesc, productType.productType)
                mProductTypes!!.add(item)
                i++
            }
        }
    }

}
