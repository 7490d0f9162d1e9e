/*
 * Pages VIP grade cards in a ViewPager. instantiateItem builds a centered TextView per grade, adds
 * it to the container and returns it as the page key. destroyItem then removes that same view.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.VIPGradeMode
import com.fennoria.p2p.tnp2p.model.VIPModel

/**
 * The grade cards of the VIP screen: one card a grade with its title and condition; the member's own grade
 * (currentVip) is marked, grades above it are locked.
 */
class VIPCardPagerAdapter(private val models: List<VIPModel>, private val gradeMode: VIPGradeMode,
                          private val currentVip: Int) : PagerAdapter() {

    override fun getCount(): Int = models.size

    /**
     * A page is its own key, because instantiateItem returns the card view itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = models[position]
        val card = TextView(container.context)
        card.gravity = Gravity.CENTER
        // currentVip is compared with the page position, so it is an index into models. The
        // current grade wins over a lock: with currentVip 2, card 2 reads 当前等级 even if locked,
        // other locked cards read 未解锁, and the rest leave the third line empty.
        val state = when {
            position == currentVip -> "当前等级"
            // Only an explicit true counts as locked; a null Enable or isLock shows as unlocked.
            model.Enable?.isLock == true -> "未解锁"
            else -> ""
        }
        card.text = "${model.CardTitle ?: ""}\n${model.CardDescription ?: ""}\n$state"
        // The background follows the same index test, so only the current card is highlighted.
        card.setBackgroundColor(ContextCompat.getColor(container.context,
                if (position == currentVip) R.color.orange_light else R.color.common_bg))
        container.addView(card)
        return card
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
