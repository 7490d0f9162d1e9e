/*
 * Shows one rule section of a bank product's detail: its text content plus a list of links drawn
 * by a question adapter. The rule object arrives as a Parcelable in the arguments, and initData
 * copies it into model. initViews reads model to fill the text view and build the adapter, so the
 * views stay blank unless initData has run first.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu.bank

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankProductDetailQuestionAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.BankProductDetailModel

import kotlinx.android.synthetic.main.fragment_bank_product_detail_rule.*

import kotlin.jvm.JvmStatic

class BankProductDetailRuleFragment : BaseFragment() {

    /**
     * Null until initData runs, or if the arguments hold no param; every read uses safe calls.
     */
    var model: BankProductDetailModel.RuleInfos? = null
    var mAdapter: BankProductDetailQuestionAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(param: BankProductDetailModel.RuleInfos) = BankProductDetailRuleFragment().apply {
            arguments = Bundle().apply {
                putParcelable("param", param)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_product_detail_rule, container, false)
    }

    override fun findViews() {
    }

    override fun initViews() {
        tv_content.text = model?.content
        rv.layoutManager = LinearLayoutManager(activity)
        // links is null here when model is.
        mAdapter = BankProductDetailQuestionAdapter(R.layout.item_productdetail_rule, model?.links)
        rv.adapter = mAdapter
        Log.e("-----desc--", model?.desc)
        mAdapter?.notifyDataSetChanged()

    }

    override fun initData(savedInstanceState: Bundle?) {
        model = arguments?.getParcelable<BankProductDetailModel.RuleInfos>("param")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initTitleBar() {
    }

}
