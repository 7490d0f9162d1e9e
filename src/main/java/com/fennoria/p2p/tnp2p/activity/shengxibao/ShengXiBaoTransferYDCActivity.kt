/*
 * Runs a screen that moves a transfer amount into a plan the user picks from a list. setUp packs
 * the record ids, amount, plan list and agreement link into the intent, and initData reads them
 * back before initViews builds the page. showFragment adds the list fragment, and its checked
 * callback stores the chosen plan in mPlanDetail and enables confirm. Confirming opens a dialog,
 * and only its positive button calls agileTurn. The dialog text and the request both read
 * mPlanDetail, so a plan must be checked before either runs.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.ReInvestmentDetailsActivity
import com.fennoria.p2p.tnp2p.adapter.ShengXiBaoTransfetYDCAdapter
import com.fennoria.p2p.tnp2p.fragment.ReinvestmentListFragment
import com.fennoria.p2p.tnp2p.fragment.ShengXiBaoTransferYDCFragment
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel
import com.fennoria.p2p.tnp2p.model.ShengXiBaoTransferYDCResultJsonModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * 转投优定存
 * 圣禧宝产品转投定期产品
 */
class ShengXiBaoTransferYDCActivity : ReInvestmentDetailsActivity() {
    private var tvTransferMoney: TextView? = null
    private var mTransferMoney: String? = null
    /**
     * Same list the fragment shows, so a checked position from the fragment indexes straight into
     * it.
     */
    private var mPlanDetailsModels: java.util.ArrayList<PlanDetailsModel>? = java.util.ArrayList<PlanDetailsModel>()
    /**
     * Null until the fragment reports a checked position; the dialog text and the apply request
     * read it afterwards.
     */
    private var mPlanDetail: PlanDetailsModel? = null
    /**
     * Passed unchanged as the first argument of buildAgileTurnApplyParams.
     */
    private var ids: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Set before anything reads it, because createFragment passes reinvestType to
        // ReinvestmentListFragment.
        reinvestType = "INTEREST_REINVEST"
        // Uses the same keys that setUp writes, so the two must change together.
        intent.extras.apply {
            ids = getString(IDS)
            mTransferMoney = getString(TRANSFER_MONEY)
            mPlanDetailsModels = getParcelableArrayList<PlanDetailsModel>(YDC_LIST)
        }
        // Wraps the plan list so createFragment can hand it to ReinvestmentListFragment as
        // planDoneWay.
        planDoneWay = PlanDoneWayModel().apply {
            planDetails = mPlanDetailsModels
        }
    }

    override fun initViews() {
        super.initViews()
        confirmButton.text = "同意协议,确定转投"
        tvTransferMoney?.text = mTransferMoney
        // The group is hidden because this screen offers only one way to handle the amount.
        doneWayGroup.visibility = View.GONE
        nameView.text = "转投金额"
        moneyView.text = String.format(getString(R.string.common_price_with_unit) ?: "", mTransferMoney)
        setRightTextView("协议")
        // The agreement link comes from the url extra and is opened through SchemeUtils, which
        // takes either a scheme or a web address.
        rightTextView?.setOnClickListener({
            val url = intent.getStringExtra(URL)
            SchemeUtils.parseSchemeOrUrl(this@ShengXiBaoTransferYDCActivity, url)
        })
        showFragment()
    }

    /**
     * Reuses a fragment already registered under the tag, so the list is not created twice.
     * Otherwise it builds one from the reinvestType and planDoneWay set in initData and registers
     * this activity for selection events.
     */
    override fun createFragment(key: String?): BaseFragment {
        var fragment = supportFragmentManager.findFragmentByTag(key) as BaseFragment?
        if (fragment == null) {
            fragment = ReinvestmentListFragment.newInstance(reinvestType, planDoneWay, null, totalAmount)
            (fragment as ReinvestmentListFragment<*>).setSelectionListener(this)
        }

        return fragment
    }

    /**
     * The fragment gets the plan list and amount as arguments under the activity's own keys. The
     * listener is set on the instance after commit. In the callback, position 2 selects the third
     * entry of mPlanDetailsModels.
     */
    private fun showFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        val shengXiBaoTransferYDCFragment = ShengXiBaoTransferYDCFragment()
        transaction.add(R.id.act_reinvestment_details_contents, shengXiBaoTransferYDCFragment, "ShengXiBaoTransferYDCFragment")
        val bundle = Bundle()
        bundle.putParcelableArrayList(YDC_LIST, mPlanDetailsModels)
        bundle.putString(TRANSFER_MONEY, mTransferMoney)
        shengXiBaoTransferYDCFragment.arguments = bundle
        transaction.commit()
        shengXiBaoTransferYDCFragment.setOnClickChangeListener(object : ShengXiBaoTransfetYDCAdapter.OnClickChangeListener {
            override fun checked(position: Int) {
                mPlanDetail = mPlanDetailsModels?.get(position)
                updateCouponView()
            }
        })
    }

    /**
     * Submitting only opens the confirmation dialog; no request is sent until the user confirms
     * there.
     */
    override fun submitChoice() {
        showDescDialog()
    }

    fun showDescDialog() {
        val dialog = CustomDialog(this).apply {
            setTitle("温馨提示")
            setNegativeButton("重新选择") {
                dismiss()
            }
            setMessage(getBillTipsForUpdateDes())
            setPositiveButton(getString(R.string.common_confirm)) {
                dismiss()
                agileTurn()
            }
        }
        dialog.show()
    }

    /**
     * Builds the dialog message in colored spans. With amount "100", price is "100元" (4 chars) and
     * the label "投资金额: " is 6 chars. resultTitle is then 18 chars, so colonIndex is 18, where the
     * plan name starts. A 5-char name gives tpByIndex 23. Spans are 0–6 black, 6–10 orange_7,
     * 10–18 black, 18–23 orange_7 and 23–end orange_11.
     */
    private fun getBillTipsForUpdateDes(): CharSequence? {
        val price = mTransferMoney + "元"
        val resultTitle = "投资金额: $price" + "\n转投投产品: "
        // 产品名称在提示文字中的起止位置
        val colonIndex = resultTitle.length
        // Expects mPlanDetail and its name to be set, which the fragment's checked callback
        // arranges.
        val tpByIndex = colonIndex + mPlanDetail?.name?.length!!
        val resultDesc = (resultTitle + mPlanDetail?.name +
                "\n\n*选择转投定期后,此操作不可撤销不可修改")
        var spanned = StringUtils.colorSpan(resultDesc, 0, "投资金额: ".length, ContextCompat.getColor(context, android.R.color.black))
        spanned = StringUtils.colorSpan(spanned, "投资金额: ".length, "投资金额: ".length + price.length, ContextCompat.getColor(context, R.color.orange_7))
        if (colonIndex != -1) {
            spanned = StringUtils.colorSpan(spanned, "投资金额: ".length + price.length, colonIndex, ContextCompat.getColor(context, android.R.color.black))
        }
        if (colonIndex != -1 && tpByIndex != -1) {
            spanned = StringUtils.colorSpan(spanned, colonIndex, tpByIndex, ContextCompat.getColor(context, R.color.orange_7))
        }
        // Covers everything after the plan name, including the irreversible-action notice.
        spanned = StringUtils.colorSpan(spanned, tpByIndex, resultDesc.length, ContextCompat.getColor(context, R.color.orange_11))
        return spanned
    }

    /**
     * Posts the ids and the chosen plan's id, or 0 if none, to the router URL. An error shows the
     * server message, or a reload prompt, as the net error title. Success opens the result screen
     * with the plan name and the response body.
     */
    private fun agileTurn() {
        VolleyUtils.postRequest(tag, ShengXiBaoTransferYDCResultJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.buildAgileTurnApplyParams(ids, mPlanDetail?.id ?: 0L),
                object : ObjectCallback<ShengXiBaoTransferYDCResultJsonModel>() {
                    override fun onError(model: ShengXiBaoTransferYDCResultJsonModel?) {
                        val msg = model?.msg ?: "重新加载"
                        netErrorView.setTitle(msg)
                    }

                    override fun onSuccess(response: ShengXiBaoTransferYDCResultJsonModel) {
                        val body = response.body
                        val name = mPlanDetail?.name ?: ""
                        ShengXiBaoTransferYDCSuccessActivity.start(this@ShengXiBaoTransferYDCActivity, name, body)
                    }
                })
    }

    /**
     * Extra keys shared by setUp, initData and showFragment.
     */
    companion object {
        private val TRANSFER_MONEY = "transferMoney"
        private val YDC_LIST = "turn_ydc_List"
        private var IDS = "ids"
        private val URL = "url"
        /**
         * Starts this screen with all four extras that initData and the agreement link rely on.
         */
        fun setUp(context: Context, url: String, ids: String, transferMoney: String, planDetailsModels: java.util.ArrayList<PlanDetailsModel>) {
            Intent(context, ShengXiBaoTransferYDCActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString(IDS, ids)
                    putParcelableArrayList(YDC_LIST, planDetailsModels)
                    putString(TRANSFER_MONEY, transferMoney)
                    putString(URL, url)
                })
                context.startActivity(this)
            }
        }
    }

    /**
     * Runs on each plan selection, showing a fixed note about the yield and enabling confirm with
     * this activity as its click handler.
     */
    override fun updateCouponView() {
        msgView.text = "转投收益率:以到期当天的产品收益率为准"
        confirmButton.isEnabled = true
        confirmButton.setOnClickListener(this)
    }

    /**
     * This screen has a single way to handle the amount (move it into the chosen plan), so the
     * done-way options, their pages and their type changes of the base screen do not apply.
     */
    override fun onOptionSelected(checkedId: Int) {
    }

    /**
     * Left empty for the same reason as onOptionSelected.
     */
    override fun openWebPage(tag: String?, currentFragmentTag: String?) {
    }

    override fun refreshUi() {
    }

    override fun onReinvestTypeChanged(tag: String?) {
    }

    override fun onTypeSelected(type: String?) {
    }

    /**
     * The title depends on the config flag turnOnHeguiVersionFlag, read from the
     * ConfigModelManager singleton when the title bar is set up.
     */
    override fun initTitleBar() {
        super.initTitleBar()
        val instance = ConfigModelManager.getInstance()
        if (instance.config.turnOnHeguiVersionFlag) {
            title = "转投智动投"
        } else {
            title = "转投优定存"
        }
    }
}
