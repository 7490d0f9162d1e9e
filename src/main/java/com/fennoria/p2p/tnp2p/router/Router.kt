/*
 * go starts an Action's activity from its fully qualified class name, so no compile-time reference
 * to the activity is needed and a mistyped name fails only at run time.
 */
package com.fennoria.p2p.tnp2p.router

import android.content.Context
import android.content.Intent

/**
 * Opens an app page by action.
 */
object Router {

    enum class Action(val className: String) {
        /** 我的电子账户 (e-bank accounts list) */
        MY_EBANK_LIST("com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountListActivity")
    }

    @JvmStatic
    fun go(context: Context, action: Action) {
        context.startActivity(Intent().setClassName(context, action.className))
    }
}
