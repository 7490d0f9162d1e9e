/*
 * Offers two ways into transaction history: one view opens UserTransactionHistoryActivity with an
 * explicit intent, and the other goes through BankTransactionListActivity.start. findViews looks
 * up both views and initViews attaches their click handlers, so findViews has to run first or
 * neither handler gets set.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.transaction

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankTransactionListActivity
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryActivity

class UserTransactionHistoryMixActivity : BaseSecondActivity() {

    var mdHistory: View? = null
    var bankHistory: View? = null


    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("资金流水")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_transaction_history_mix)
    }

    override fun findViews() {
        super.findViews()
        mdHistory = findViewById(R.id.act_user_transaction_history_mix_mdHistory)
        bankHistory = findViewById(R.id.act_user_transaction_history_mix_bankHistory)
    }

    override fun initViews() {
        super.initViews()
        // The let guard skips the wiring when the id is absent from the layout, which leaves that
        // row with no handler.
        mdHistory?.let {
            it.onClick {
                startActivity(Intent(context, UserTransactionHistoryActivity::class.java))
            }
        }

        bankHistory?.let {
            it.onClick {
                // The qualified this passes the activity itself to start as its context.
                BankTransactionListActivity.start(this@UserTransactionHistoryMixActivity)
            }
        }
    }


}
