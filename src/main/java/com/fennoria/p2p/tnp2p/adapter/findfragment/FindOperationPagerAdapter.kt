/*
 * Splits the discover page's grid entries into pages of four for a ViewPager. Each page's fragment
 * is created from the page index, the full entry list and the current sign-in and grade data. The
 * setters replace the sign data that pages created later receive.
 */
package com.fennoria.p2p.tnp2p.adapter.findfragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.fennoria.p2p.tnp2p.model.find.model.DiscoveryPageGradeResult
import com.fennoria.p2p.tnp2p.model.find.model.GridItem
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult

/**
 * The discover page's operation grid as pages of four entries, one OperationPageFragment a page.
 */
class FindOperationPagerAdapter(val items: ArrayList<GridItem>, private var userSignInfo: UserSignInfoResult?,
                                private val operationGridWidth: Float, private var signGiftContentModel: SignGiftContentModel?,
                                private val discoverGrade: DiscoveryPageGradeResult?, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

    /**
     * Only stores the value. Call notifyDataSetChanged afterwards so that existing pages are
     * rebuilt with it.
     */
    fun setUserSignInfo(userSignInfo: UserSignInfoResult?) {
        this.userSignInfo = userSignInfo
    }

    /**
     * Like setUserSignInfo, this only stores the value, so a refresh is still needed.
     */
    fun setSignGiftContentModel(signGiftContentModel: SignGiftContentModel?) {
        this.signGiftContentModel = signGiftContentModel
    }

    /**
     * FragmentStatePagerAdapter calls this when a page needs a fragment, so it uses whatever sign
     * data is held at that moment.
     */
    override fun getItem(position: Int): Fragment =
            OperationPageFragment.newInstance(position, items, userSignInfo, operationGridWidth, signGiftContentModel, discoverGrade)

    /**
     * Rounds up to whole pages: 9 entries give (9 + 3) / 4 = 3 pages, 8 give 2, and none give 0.
     */
    override fun getCount(): Int = (items.size + 3) / 4

    // pages are rebuilt on notifyDataSetChanged, so they show the new entries and sign state
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
