/*
 * A dialog whose only content is a ListView, with one row per bank showing its name and
 * single-payment limit text. A tap closes the dialog and hands the bean at that row to the
 * listener. setBankList replaces both the list and the adapter together, so a tapped position
 * always indexes the list on screen.
 */
package com.fennoria.p2p.tnp2p.view.dialog

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.widget.ArrayAdapter
import android.widget.ListView
import com.fennoria.p2p.tnp2p.model.deposit.recharge.LimitListBean

/**
 * Picks the bank to pay a mobile recharge with, from the banks and their limits.
 */
class BankSelectDialog(context: Context) : AppCompatDialog(context) {

    interface OnBankSelectedListener {
        fun onBankSelected(model: LimitListBean)
    }

    private val listView = ListView(context)
    private var banks: List<LimitListBean> = listOf()
    private var listener: OnBankSelectedListener? = null

    init {
        setContentView(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The dialog is dismissed first; with no listener set, a tap only closes it.
            listener?.onBankSelected(banks[position])
        }
    }

    fun setBankList(list: List<LimitListBean>) {
        banks = list
        // A null bank name or limit description shows as an empty string, with two spaces between
        // the two parts.
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1,
                list.map { "${it.bankName ?: ""}  ${it.singleLimitDesc ?: ""}" })
    }

    fun setOnBankSelectedListener(listener: OnBankSelectedListener) {
        this.listener = listener
    }
}
