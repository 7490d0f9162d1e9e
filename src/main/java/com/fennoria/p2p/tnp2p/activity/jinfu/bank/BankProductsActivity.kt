/*
 * Hosts FintechBankFragment alone on a title-bar screen. The layout is set in onCreate, and
 * initViews places the fragment into the R.id.fl container from that layout.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.os.Bundle
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fennoria.p2p.tnp2p.fragment.FintechBankFragment

/**
 * The bank deposit products (FintechBankFragment) on a screen of their own, as ProductActivity
 * shows the products; opened by DepositIntentFactory.bankProductsIntent.
 */
class BankProductsActivity : BaseTitleBarActivity() {

    /** The fragment titles the bar. */
    override fun initTitleBar() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jin_fu_product)
    }

    override fun initViews() {
        super.initViews()
        // replace, not add, keeps a single fragment in the container even if initViews runs again.
        supportFragmentManager.beginTransaction().replace(R.id.fl, FintechBankFragment()).commit()
    }
}
