/*
 * Hosts the transfer-zone product list: the activity sets the title and layout, and initViews
 * places a new TransferFragment in fl_content.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.fragment.productlist.TransferFragment

class TransferActivity : BaseSecondActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TransferActivity::class.java))
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("转让专区")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer)

    }

    override fun initViews() {
        super.initViews()
        // replace rather than add keeps a single fragment in fl_content if this runs again.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_content, TransferFragment())
        transaction.commit()
    }
}
