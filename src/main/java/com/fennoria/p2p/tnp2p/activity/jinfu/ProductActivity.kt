/*
 * Opens a screen whose title bar is reset and whose body is a SecondFragment placed into the
 * R.id.fl container; the companion start method launches it from any Context.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseTitleBarActivity
import com.fennoria.p2p.tnp2p.fragment.SecondFragment

class ProductActivity : BaseTitleBarActivity() {

    override fun initTitleBar() {
        resetTitleBar()
    }

    companion object {
        /**
         * Uses a plain explicit intent with no extras, so callers pass nothing to the screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, ProductActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jin_fu_product)
    }

    override fun initViews() {
        super.initViews()
        // Shows SecondFragment inside the R.id.fl container
        supportFragmentManager.beginTransaction().replace(R.id.fl, SecondFragment()).commit()
    }
}
