/*
 * Shows a customer's holdings at one bank channel: a header with amount and profit, over a
 * two-page pager of holding and finished investments. launch() puts the channel code and account
 * model in the intent, and initData reads them back. initTitleBar picks the title from the
 * channel, and initViews fills the header from the model and wires the pager to its adapter and
 * tab indicator. Each page is an EbankInvestmentFragment built from a type string, and setInfo
 * lets callers overwrite the header figures.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.rey.material.widget.TabIndicatorView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.EbankInvestmentFragment
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentJson
import kotlinx.android.synthetic.main.activity_ebank_investment.*

class EBankInvestmentActivity : BaseSecondActivity() {

    var channel: String? = null
    var model: FintechAccountResultModel? = null
    var current: Int = -1

    override fun initTitleBar() {
        super.initTitleBar()
        // Only these four channel codes set a title; any other value, including null when no
        // CHANNEL extra was given, leaves the title unchanged.
        if (channel == "ZBANK") {
            title = "众邦银行"
        } else if (channel == "YXMSYH") {
            title = "禹州新民生村镇银行"
        } else if (channel == "SCHMYH") {
            title = "上蔡惠民村镇银行"
        } else if (channel == "ZCHHYH") {
            title = "柘城黄淮村镇银行"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebank_investment)
    }

    private var mPager: ViewPager? = null
    var appbar: AppBarLayout? = null

    override fun findViews() {
        super.findViews()
        mPager = findView(R.id.act_investment_pager) as ViewPager?
        appbar = findView(R.id.appbar) as AppBarLayout?
    }


    override fun initViews() {
        super.initViews()
        // The header starts from the account model passed in the intent; setInfo can later replace
        // both figures.
        tv_amount.setText(AppFormatUtils.formatNumber(model?.amount) + "元")

        tv_profit.setText(AppFormatUtils.formatNumber(model?.profit) + "元")
        mPager?.run {
            adapter = InvestmentAdapter(supportFragmentManager)
        }
        mPager?.run {
            setOnPageChangeListener(PageChangeListener())
        }

        // The tab indicator is tied to mPager, which was looked up in findViews and given its
        // adapter just above.
        act_investment_indicator!!.setTabIndicatorFactory(TabIndicatorView.ViewPagerIndicatorFactory(mPager))
    }

    protected override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (intent != null && intent.hasExtra("CHANNEL")) {
            channel = intent.getStringExtra("CHANNEL")
        }
        if (intent != null && intent.hasExtra("MODEL")) {
            model = intent.getParcelableExtra("MODEL") as FintechAccountResultModel?
        }
    }

    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    private class InvestmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Index i pairs with titles[i]: 0 is HOLDING with the first title, 1 is DONE with the
         * second, and getCount's fixed 2 must not exceed either array's length.
         */
        private val mTypeArray = arrayOf("HOLDING", "DONE")

        override fun getItem(position: Int): Fragment {
            return EbankInvestmentFragment.newInstance(mTypeArray[position])
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        override fun getCount(): Int {
            return 2
        }

        companion object {
            /**
             * Kept in the companion, so one array is shared by every adapter instance.
             */
            var titles = arrayOf("持有中", "已结束")
        }
    }

    // Shows holdingAmount and totalProfit from a FintechEbankInvestmentJson in place of the
    // figures taken from the intent model.
    fun setInfo(info: FintechEbankInvestmentJson) {
        tv_amount.setText(AppFormatUtils.formatNumber(info.holdingAmount) + "元")

        tv_profit.setText(AppFormatUtils.formatNumber(info.totalProfit) + "元")
    }

    companion object {

        /**
         * The extra keys used here must match the ones initData reads.
         */
        fun launch(context: Context, channel: String, model: FintechAccountResultModel) {
            val intent = Intent(context, EBankInvestmentActivity::class.java)
            intent.putExtra("CHANNEL", channel)
            intent.putExtra("MODEL", model)
            context.startActivity(intent)
        }
    }
}
