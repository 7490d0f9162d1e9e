package com.fennoria.p2p.tnp2p.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.HongBaoActivity
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity
import com.fennoria.p2p.tnp2p.activity.LoginActivity
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel
import com.fennoria.p2p.tnp2p.model.UserCenterModel
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback

/**
 * 我的账户 (tab 2 of the main screen): the user's assets from the user-center service, and the
 * entries to investments, invitations, red packets and coupons, with their unread badges. Every
 * entry asks a logged-out user to log in first.
 */
class ThirdFragment : BaseMainMenuFragment() {

    private lateinit var userNameText: TextView
    private lateinit var loginButton: View
    private lateinit var settingIcon: View
    private lateinit var totalAssetsText: TextView
    private lateinit var availableFundText: TextView
    private lateinit var benefitText: TextView
    private lateinit var dailyIncomeText: TextView
    private lateinit var myInvestmentLayout: View
    private lateinit var invitePrizesLayout: View
    private lateinit var redLayout: View
    private lateinit var redUnread: TextView
    private lateinit var cardCouponsLayout: View
    private lateinit var cardCouponsUnread: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_thirds, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        userNameText = findViewById2(R.id.fra_third_user_name)
        loginButton = findViewById2(R.id.login)
        settingIcon = findViewById2(R.id.iv_setting)
        totalAssetsText = findViewById2(R.id.fra_third_total_assets)
        availableFundText = findViewById2(R.id.fra_third_availableFund)
        benefitText = findViewById2(R.id.fra_third_benefit)
        dailyIncomeText = findViewById2(R.id.fra_third_dailyIncome)
        myInvestmentLayout = findViewById2(R.id.fra_third_my_investment_rl)
        invitePrizesLayout = findViewById2(R.id.fra_third_invite_prizes_rl)
        redLayout = findViewById2(R.id.fra_third_red_rl)
        redUnread = findViewById2(R.id.fra_third_red_noread)
        cardCouponsLayout = findViewById2(R.id.fra_third_card_coupons_rl)
        cardCouponsUnread = findViewById2(R.id.fra_third_card_coupons_noread)
    }

    override fun initListeners() {
        loginButton.setOnClickListener(this)
        settingIcon.setOnClickListener(this)
        myInvestmentLayout.setOnClickListener(this)
        invitePrizesLayout.setOnClickListener(this)
        redLayout.setOnClickListener(this)
        cardCouponsLayout.setOnClickListener(this)
    }

    override fun onShown() {
        mainActivity?.setTitle(R.string.common_my_account)
        refreshLoginState()
        refreshNoRead()
    }

    private fun refreshLoginState() {
        val manager = UserModelManager.getInstance()
        if (!manager.isLogin || manager.user == null) {
            loginButton.visibility = View.VISIBLE
            userNameText.text = getString(R.string.common_not_login)
            showUserCenter(null)
            return
        }
        loginButton.visibility = View.GONE
        val user = manager.user
        userNameText.text = if (user.name.isNullOrEmpty()) user.phone else user.name
        loadUserCenter()
    }

    private fun loadUserCenter() {
        val requestTag = tag + "USER_CENTER"
        addTag(requestTag)
        VolleyUtils.postRequest(requestTag, UserCenterJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient.userCenterParams(), object : ObjectCallback<UserCenterJsonBodyModel>() {
            override fun onSuccess(response: UserCenterJsonBodyModel) {
                if (isActive) {
                    showUserCenter(response.body?.userInfo)
                }
            }

            override fun onError(response: UserCenterJsonBodyModel?) {
            }
        })
    }

    /**
     * A null model (logged out) shows dashes instead of amounts.
     */
    private fun showUserCenter(model: UserCenterModel?) {
        totalAssetsText.text = formatAmount(model?.totalFund)
        availableFundText.text = formatAmount(model?.availableFund)
        benefitText.text = formatAmount(model?.benefit)
        dailyIncomeText.text = formatAmount(model?.dailyIncome)
    }

    private fun formatAmount(amount: Double?): String = if (amount == null) "--" else AppFormatUtils.formatNumber(amount)

    /**
     * Shows the unread red packets and coupons on their entries; above 999 the badge shows "...".
     */
    fun refreshNoRead() {
        if (!::redUnread.isInitialized) {
            return
        }
        val noReadModel = NoReadModelManager.getInstance().noReadModel
        val login = UserModelManager.getInstance().isLogin
        showBadge(redUnread, if (login && noReadModel != null) noReadModel.redPackageCounts else 0)
        showBadge(cardCouponsUnread, if (login && noReadModel != null) noReadModel.couponCounts else 0)
    }

    private fun showBadge(badge: TextView, count: Int) {
        if (count <= 0) {
            badge.visibility = View.GONE
            return
        }
        badge.text = if (count <= 999) count.toString() else "..."
        badge.visibility = View.VISIBLE
        AppFormatUtils.playBadgeAnimation(badge)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v.id == settingIcon.id) {
            startActivity(Intent(activity, SettingForUserActivity::class.java))
            return
        }
        if (!UserModelManager.getInstance().isLogin) {
            startActivity(Intent(activity, LoginActivity::class.java))
            return
        }
        when (v.id) {
            myInvestmentLayout.id -> startActivity(Intent(activity, MyInvestmentNewActivity::class.java))
            invitePrizesLayout.id -> startActivity(Intent(activity, InviteFriendsActivity::class.java))
            redLayout.id -> startActivity(Intent(activity, HongBaoActivity::class.java))
            cardCouponsLayout.id -> startActivity(Intent(activity, CouponActivity::class.java))
        }
    }

    companion object {
        /**
         * Actions of the account entries, matched against ThirdAccountModel.Action to pick the
         * unread count of an entry.
         */
        val investmentAction = "investment"
        val friendsAction = "friends"
        val couponAction = "coupon"
        val redPackageAction = "redPackage"
        val managementFundAction = "managementFund"

        @JvmStatic
        fun newInstance(): ThirdFragment = ThirdFragment()
    }
}
