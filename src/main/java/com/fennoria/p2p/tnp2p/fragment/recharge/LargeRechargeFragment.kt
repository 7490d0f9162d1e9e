/*
 * A static tab: it only inflates its layout, and initData and initViews do nothing. It reads no
 * arguments, loads nothing and sets up nothing in code, so it can be created without any
 * arguments.
 */
package com.fennoria.p2p.tnp2p.fragment.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment

/**
 * The large recharge tab of the recharge screen (bank transfer to the custodial account).
 */
class LargeRechargeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_large_recharge, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
    }
}
