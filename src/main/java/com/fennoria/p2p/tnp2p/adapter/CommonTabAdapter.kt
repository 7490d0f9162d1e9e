/*
 * Pager adapter that pairs a fixed list of fragments with titles by index. The page count comes
 * from the fragments alone, so a missing title yields null rather than an exception.
 */
package com.fennoria.p2p.tnp2p.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of a tab screen: the fragments in order, each titled by the title at its index.
 */
class CommonTabAdapter(fm: FragmentManager, private val titles: List<String>, private val fragments: List<Fragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    /** A refresh (notifyDataSetChanged) draws the pages again, so they show arguments set since. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
