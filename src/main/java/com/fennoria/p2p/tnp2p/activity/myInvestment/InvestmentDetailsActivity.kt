/*
 * Shows a swipeable pager of investment detail pages, one page per record passed to start. start
 * puts the record list in CacheManager under "investDate" and the chosen index in the intent.
 * initData reads both back, keeps only records that are clickable and not in BUY_TRANSFERRING
 * status, and shifts the index so it stays on the same record. initViews then hands the filtered
 * list to MyFraAdapter, which picks a detail fragment for each record from its product and plan
 * type. The title and the right-hand "协议" button follow the current page through needsAgreement,
 * and a tap on that button goes to the visible fragment's onTitleRightClick.
 */
package com.fennoria.p2p.tnp2p.activity.myInvestment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.ShengXiBaoInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.YueXiTongInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.TengXinBaoInvestmentRequestDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.YouDingCunInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.YuelishengInvestmentDetailFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.tengxinbao.TengXinBaoInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.RongCheBaoInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.RongQiBaoInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.RongQiBaoInvestmentRequestDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.CashInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.cash.CashRequestDetailsFragment
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.zhidongtou.ZhiDongTouInvestmentDetailsFragment
import com.fennoria.p2p.tnp2p.util.CacheManager
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult

class InvestmentDetailsActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        // The size check covers a selectPos beyond the filtered list, such as an empty list; the
        // title then gets a null product name and no button is set.
        val result: InvestmentRecordResult? = if (recordResults.size > selectPos) {
            recordResults[selectPos]
        } else {
            null
        }

        showLeftArrow()
        setTitle(result?.productName)
        if (needsAgreement(result)) {
            setRightTextView("协议")
            setRightTextColor(R.color.orange_7)
            rightTextView?.setOnClickListener(this)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_investment_details)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id
        if (rightTextView?.id == id) {
            // For the page on screen, FragmentStatePagerAdapter.instantiateItem returns the
            // fragment it already holds rather than making a new one, so the click reaches the
            // visible page.
            val currentFragment = pager!!.adapter?.instantiateItem(pager!!, pager!!.currentItem) as Fragment
            (currentFragment as? BaseFragment)?.onTitleRightClick()
        }
    }

    private var pager: ViewPager? = null

    override fun findViews() {
        super.findViews()
        pager = findView(R.id.act_investment_details_pager) as ViewPager?
        pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // i indexes the same filtered list the adapter was built from, so the title always
            // matches the shown fragment.
            override fun onPageSelected(i: Int) {
                if (StringUtils.isEmptyList(recordResults)) return
                val result = recordResults[i]
                setTitle(result.productName)

                if (needsAgreement(result)) {
                    setRightTextView("协议")
                    setRightTextColor(R.color.orange_7)
                    rightTextView?.setOnClickListener(this@InvestmentDetailsActivity)
                } else {
                    // Clearing the text and listener stops a page that does not qualify from
                    // keeping the previous page's button.
                    setRightTextView("")
                    rightTextView?.setOnClickListener(null)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {

            }

        })
    }

    override fun initViews() {
        super.initViews()
        // Needs pager from findViews and the filtered recordResults and selectPos from initData; a
        // null pager throws here.
        pager!!.adapter = MyFraAdapter(supportFragmentManager, recordResults)
        pager!!.currentItem = selectPos
    }

    private var selectPos = 0

    @Suppress("UNCHECKED_CAST")
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Read before filtering; it is an index into the unfiltered list that start cached.
        selectPos = intent.getIntExtra("selectPos", 0)
        // If the cache gives null, an empty list is used, and the pager shows no pages.
        recordResults = (CacheManager.getInstance().get("investDate") ?: ArrayList<InvestmentRecordResult>()) as ArrayList<InvestmentRecordResult>
        val collection = ArrayList<InvestmentRecordResult>()
        // A fixed copy of the incoming index, so the comparison stays against the unfiltered
        // position while selectPos is decremented.
        val originalPos = selectPos
        recordResults.forEachIndexed { i, investmentRecordResult ->
            var isCor = investmentRecordResult.canClick && investmentRecordResult.status != "BUY_TRANSFERRING"

            // Keep the selected position pointing at the same record after filtering
            if (!isCor && originalPos > i && selectPos != 0) {
                // Each dropped record before the selection moves it left by one. Example:
                // originalPos 3 with records 0 and 2 dropped gives selectPos 1. The != 0 check
                // keeps it from going below zero. If the selected record is itself dropped, the
                // index lands on the next kept record.
                selectPos--
            }

            if (isCor) {
                collection.add(investmentRecordResult)
            }
        }
        // From here on every index, in this activity and in the adapter, refers to the filtered
        // list.
        recordResults = ArrayList(collection)
    }


    /**
     * Assigned in initData; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var recordResults: ArrayList<InvestmentRecordResult>

    companion object {
        var idKey = "ID_KEY"

        var parentIdKey = "PARENT_ID"

        var typeKey = "TYPE_KEY"

        var statusKey = "STATUS_KEY"

        var ONE = 1
        var TWO = 2
        var THREE = 3
        var FOUR = 4
        var FIVE = 5

        // The list goes through CacheManager rather than the intent, and initData reads it back
        // under the same "investDate" key.
        fun start(context: Context, pos: Int, recordResults: ArrayList<InvestmentRecordResult>?) {
            val intent = Intent(context, InvestmentDetailsActivity::class.java)
            CacheManager.getInstance().put("investDate", recordResults)
            intent.putExtra("selectPos", pos)
            context.startActivity(intent)
        }

        // A null record gives false.
        fun needsAgreement(result: InvestmentRecordResult?): Boolean {
            result ?: return false
            val needsAgreement = result.planType == "TYB" ||
                    ((result.productType == "LOAN_REQUEST" ||
                            result.productType == "HOUSE_REQUEST"
                            || result.productType == "ENTERPRISE_ACCOUNTS_RECEIVABLE"
                            || result.productType == "ENTERPRISE_B"
                            || result.productType == "ENTERPRISE_C"
                            || result.productType == "ENTERPRISE_B_BIAP"
                            || result.productType == "CASHING"
                            )
                            && ((result.status == "INVESTING" || result.status == "WAITING_LOANEE_CONFIRM" || result.status == "UN_CONFIRMED_EXPIRED")))
            // The negated test means a TYB plan, or one of the listed product types in INVESTING,
            // WAITING_LOANEE_CONFIRM or UN_CONFIRMED_EXPIRED status, returns false. Every other
            // non-null record returns true.
            return !needsAgreement
        }
    }


    /**
     * A state adapter, so fragments for pages far from the current one can be destroyed and
     * rebuilt through getItem as the user swipes.
     */
    private class MyFraAdapter(fm: FragmentManager, private val recordResults: ArrayList<InvestmentRecordResult>?) : FragmentStatePagerAdapter(fm) {

        override fun getItem(i: Int): Fragment? {
            val result = recordResults!![i]
            when (result.productType) {
                "LOAN_REQUEST", "HOUSE_REQUEST" -> {
                    if (needsAgreement(result)) {
                        return TengXinBaoInvestmentDetailsFragment.newInstance(recordResults!![i].id, result.productType)
                    }
                    return TengXinBaoInvestmentRequestDetailsFragment.newInstance(recordResults!![i].id, result.productType)
                }
                "PLAN_REQUEST" -> {
                    // Plan requests branch again on planType; any planType other than TIERED,
                    // AGILE or BIAPP falls through to the YouDingCun page.
                    when (result.planType) {
                        "TIERED"
                        -> return YuelishengInvestmentDetailFragment.newInstance(recordResults!![i].id)
                        "AGILE"
                        -> return ShengXiBaoInvestmentDetailsFragment.newInstance(recordResults!![i].id)
                        "BIAPP" -> return YueXiTongInvestmentDetailsFragment.newInstance(recordResults!![i].id, result.planType)
                    }
                    return YouDingCunInvestmentDetailsFragment.newInstance(recordResults!![i].id, result.planType)
                }
                "AUTO_TOOLS_REQUEST" -> return ZhiDongTouInvestmentDetailsFragment.newInstance(result.id)
                "TRANSFER_REQUEST", "CAR_LOAN_REQUEST" -> return RongCheBaoInvestmentDetailsFragment.newInstance(result.id)
                "ENTERPRISE_ACCOUNTS_RECEIVABLE" -> return if (needsAgreement(result)) RongQiBaoInvestmentDetailsFragment.newInstance(result.id)
                        else RongQiBaoInvestmentRequestDetailsFragment.newInstance(result.id)
                "CASHING" -> return if (needsAgreement(result)) CashInvestmentDetailsFragment.newInstance(result.id, result.planType)
                        else CashRequestDetailsFragment.newInstance(result.id, result.planType)
                else -> {
                    // Product types not listed here get an empty page.
                    return Fragment()
                }
            }
        }


        /**
         * A null list gives zero pages, so getItem is never called with it.
         */
        override fun getCount(): Int = recordResults?.size ?: 0
    }
}
