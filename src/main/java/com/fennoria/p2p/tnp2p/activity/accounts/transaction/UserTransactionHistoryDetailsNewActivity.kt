/*
 * Shows the details of one account flow record, which arrives as a parcelable extra under the key
 * INTENT_DATA that start puts there. initData reads that model. initViews fills the headline
 * fields straight from the model and sends a POST for the record's detail rows. The callback then
 * fills up to three type/amount row pairs, or hides the first two pairs when no rows come back.
 * The view fields are assigned in findViews and stay null until then.
 */
package com.fennoria.p2p.tnp2p.activity.accounts.transaction

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.AccountFlowDetailListJsonBodyModel
import com.fennoria.p2p.tnp2p.model.AccountFlowModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback

//交易记录详情
class UserTransactionHistoryDetailsNewActivity : BaseSecondActivity() {

    var detailsTitle: TextView? = null
    var titleAmountMoney: TextView? = null
    var accountAmount: TextView? = null
    var accountTypeDesc: TextView? = null
    var accountTypeDescTwo: TextView? = null
    var voucherDeduction: TextView? = null
    var surplusBalance: TextView? = null
    var explainText: TextView? = null
    var flowNumber: TextView? = null
    var timeText: TextView? = null
    /**
     * Only initData sets this. Every read of it uses a safe call, so a missing extra does not
     * throw at those reads.
     */
    var accountFlowModel: AccountFlowModel? = null;

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("账单详情")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_transaction_history_details_new)
    }

    override fun findViews() {
        super.findViews()
        detailsTitle = findViewById(R.id.details_title) as TextView?
        titleAmountMoney = findViewById(R.id.details_title_amount_money) as TextView?
        accountTypeDesc = findViewById(R.id.etails_title_account_TypeDesc) as TextView?
        accountTypeDescTwo = findViewById(R.id.etails_title_account_TypeDesc_two) as TextView?
        accountAmount = findViewById(R.id.details_title_account_amount) as TextView?
        voucherDeduction = findViewById(R.id.details_title_voucher_deduction) as TextView?
        surplusBalance = findViewById(R.id.details_content_surplus_balance_tv) as TextView?
        explainText = findViewById(R.id.details_content_explain_tv) as TextView?
        flowNumber = findViewById(R.id.details_content_flow_number_tv) as TextView?
        timeText = findViewById(R.id.details_content_time_tv) as TextView?

    }

    override fun initViews() {
        super.initViews()
        // The detail rows are written later by the callback. The lines below touch only the
        // summary views, so the two sets of views never overlap.
        loadFlowDetails()

        detailsTitle?.text = accountFlowModel?.accountFlowDesc
        titleAmountMoney?.text = "${accountFlowModel?.transactionAmount}元"
        surplusBalance?.text = accountFlowModel?.totalBalanceAmount
        explainText?.text = accountFlowModel?.remark
        flowNumber?.text = accountFlowModel?.code
        timeText?.text = accountFlowModel?.createdAt
    }

    fun loadFlowDetails() {
        val requestTag = TAG
        // With no model, the request asks for flow id 0. apiManager builds the body, and the URL
        // is the router URL with an empty path.
        VolleyUtils.postRequest(requestTag, AccountFlowDetailListJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getAccountFlowDetailList(accountFlowModel?.accountFlowId
                ?: 0L), object : ObjectCallback<AccountFlowDetailListJsonBodyModel>() {

            override fun onSuccess(t: AccountFlowDetailListJsonBodyModel) {
                // Rows map to views by position: index 0 fills the first pair, 1 the second and 2
                // the zhekou pair. For example, with two rows the first two pairs are filled and
                // the third pair keeps whatever the layout gives it.
                if (t.body.accountFlowDetailResults.size > 0){

                    accountTypeDesc?.visibility= View.VISIBLE
                    accountAmount?.visibility= View.VISIBLE
                    accountTypeDescTwo?.visibility= View.VISIBLE
                    voucherDeduction?.visibility= View.VISIBLE

                    accountTypeDesc?.text = t.body.accountFlowDetailResults[0].accountFlowDetailTypeDesc
                    accountAmount?.text = t.body.accountFlowDetailResults[0].transactionAmount
                    if (t.body.accountFlowDetailResults.size >= 2){
                        accountTypeDescTwo?.text = t.body.accountFlowDetailResults[1].accountFlowDetailTypeDesc
                        voucherDeduction?.text = t.body.accountFlowDetailResults[1].transactionAmount
                    }
                    if (t.body.accountFlowDetailResults.size >= 3){
                        // The third-row views are not cached in findViews. They are looked up here
                        // with non-null casts each time a response has at least three rows.
                        val detailsTitleVoucherZhekou = findViewById(R.id.details_title_voucher_zhekou) as TextView
                        detailsTitleVoucherZhekou.setText(t.body.accountFlowDetailResults[2].transactionAmount)
                        val detailsTitleVoucherZhekouType = findViewById(R.id.details_title_voucher_zhekou_type) as TextView
                        detailsTitleVoucherZhekouType.setText(t.body.accountFlowDetailResults[2].accountFlowDetailTypeDesc)
                    }
                }else{
                    // An empty list hides only the first two pairs. The visibility of the third
                    // pair stays as the layout sets it.
                    accountTypeDesc?.visibility= View.GONE
                    accountAmount?.visibility= View.GONE
                    accountTypeDescTwo?.visibility= View.GONE
                    voucherDeduction?.visibility= View.GONE
                }
            }

            override fun onError(t: AccountFlowDetailListJsonBodyModel?) {

            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // This key must match the one start writes. If the screen is opened any other way, the
        // model stays null.
        accountFlowModel = intent.getParcelableExtra("INTENT_DATA")
    }

    companion object {

        /**
         * Wraps the model in an explicit intent, so callers never need to know the extra key.
         */
        fun start(context: Context, accountFlowModel: AccountFlowModel) {
            val intent = Intent(context, UserTransactionHistoryDetailsNewActivity::class.java)
            intent.putExtra("INTENT_DATA", accountFlowModel)
            context.startActivity(intent)
        }
    }
}
