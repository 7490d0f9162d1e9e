/*
 * Shows trust products on two swipeable pages joined to a tab strip. Each page is a
 * TrustProductOrderFragment created with a type key, and the tab labels come from a parallel array
 * of titles.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.trust

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.jinfu.TrustProductOrderFragment

/**
 * The trust products (reached from the marketplace's TRUST entry once the trust terms are agreed):
 * a page of products open for reservation and a page of the sold-out ones.
 */
class TrustActivity : BaseSecondActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrustActivity::class.java))
        }
    }

    /**
     * types and titles are matched by index, so both arrays must keep the same length and order;
     * types[i] is the key given to the fragment for page i.
     */
    private val types = arrayOf("AVAILABLE", "DONE")
    /**
     * Page 0 is AVAILABLE, labelled 可预约; page 1 is DONE, labelled 已售罄.
     */
    private val titles = arrayOf("可预约", "已售罄")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trust)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("信托")
    }

    override fun initViews() {
        super.initViews()
        val pager = findViewById<ViewPager>(R.id.vp_trust)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // FragmentPagerAdapter calls getItem only when the fragment manager does not already
            // hold that page's fragment, so each position normally gets one fragment.
            override fun getItem(position: Int): Fragment = TrustProductOrderFragment.newInstance(types[position])
            override fun getCount(): Int = types.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        // setupWithViewPager builds the tabs from getCount and getPageTitle, so it must be called
        // after the adapter is set.
        findViewById<TabLayout>(R.id.tab_trust).setupWithViewPager(pager)
    }
}
