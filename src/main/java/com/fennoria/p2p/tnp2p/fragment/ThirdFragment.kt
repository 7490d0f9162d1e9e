/*
 * The account tab of the main screen. onShown sets the title, then refreshes the login state and
 * the badges. When a user is logged in, two router requests start: one fills the amounts through
 * showUserCenter, and the other only keeps the cross-account assets for the details screen. The
 * last shown UserCenterModel lives in the binding and amountsHidden decides how amounts print, so
 * the eye toggle redraws from the binding without a new request. Every click arrives at
 * onViewClick, which handles settings and the eye first, sends a logged-out user to login, and
 * dispatches the rest by view.
 */
package com.fennoria.p2p.tnp2p.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.util.device.DeviceInfo
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.AboutUsActivity
import com.fennoria.p2p.tnp2p.activity.HongBaoActivity
import com.fennoria.p2p.tnp2p.activity.InviteFriendsActivity
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity
import com.fennoria.p2p.tnp2p.activity.UserServicesQQActivity
import com.fennoria.p2p.tnp2p.activity.VIPActivity
import com.fennoria.p2p.tnp2p.activity.WithdrawActivity
import com.fennoria.p2p.tnp2p.activity.accounts.AccountDetailsActivity
import com.fennoria.p2p.tnp2p.activity.accounts.CouponActivity
import com.fennoria.p2p.tnp2p.activity.accounts.MaDouDetailsActivity
import com.fennoria.p2p.tnp2p.activity.accounts.paymentcalendar.PaymentCalendarActivity
import com.fennoria.p2p.tnp2p.activity.accounts.transaction.UserTransactionHistoryMixActivity
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity
import com.fennoria.p2p.tnp2p.activity.more.RewardActivity
import com.fennoria.p2p.tnp2p.activity.more.usercenter.UserCenterActivity
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoActivity
import com.fennoria.p2p.tnp2p.binding.FragmentThirdsBinding
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel
import com.fennoria.p2p.tnp2p.model.UserCenterModel
import com.fennoria.p2p.tnp2p.model.account.UserInfoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.account.UserInfoModel
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_DIRECT_RECHARGE
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * 我的账户 (tab 2 of the main screen), bound through FragmentThirdsBinding: the user's assets from
 * the user-center service (the eye hides the amounts), recharge and withdraw, ShengXiBao, the
 * custodial account, and the entries to investments, invitations, red packets, coupons, the
 * return calendar, the capital flow, services, rewards, madou, risk assessment, about, the mall
 * orders, VIP and settings, with the unread badges. Every entry but settings asks a logged-out user to log in first.
 */
class ThirdFragment : BaseMainMenuFragment() {

    /**
     * Set in onCreateView. refreshNoRead checks isInitialized because it is public and may run
     * before that.
     */
    private lateinit var binding: FragmentThirdsBinding
    /** The assets over all accounts that the account details screen shows. */
    private var userInfo: UserInfoModel? = null
    /**
     * Toggled only by the eye icon and kept for the fragment's lifetime; login changes do not
     * reset it.
     */
    private var amountsHidden = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentThirdsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
    }

    override fun initListeners() {
        // Every view here routes to onViewClick with this fragment as listener. A view missing
        // from this list never reaches the dispatch, even if onViewClick names it.
        for (view in arrayOf(binding.loginButton, binding.settingIcon, binding.vipEntryIcon, binding.userCenterLayout,
                binding.accountEyeIcon, binding.accountShowLayout, binding.rechargeButton, binding.withdrawButton,
                binding.shengXiBaoText, binding.shengXiBaoToggle, binding.openCunGuanButton, binding.myInvestmentLayout,
                binding.invitePrizesLayout, binding.redLayout, binding.cardCouponsLayout, binding.returnCalendarLayout,
                binding.capitalFlowLayout, binding.userServices, binding.bonusExchangeLayout, binding.madouLayout, binding.riskAssessmentLayout, binding.aboutLayout, binding.shoppingOrders)) {
            view.setOnClickListener(this)
        }
    }

    /**
     * Runs each time the tab is shown, so logging in or out elsewhere is reflected without
     * recreating the fragment.
     */
    override fun onShown() {
        mainActivity?.setTitle(R.string.common_my_account)
        refreshLoginState()
        refreshNoRead()
    }

    private fun refreshLoginState() {
        val manager = UserModelManager.getInstance()
        // A logged-in flag without a user object counts as logged out.
        if (!manager.isLogin || manager.user == null) {
            binding.loginButton.visibility = View.VISIBLE
            binding.userNameText.text = getString(R.string.common_not_login)
            binding.openCunGuanButton.text = "去开通"
            // Clears the amounts to dashes and unchecks the ShengXiBao switch.
            showUserCenter(null)
            return
        }
        binding.loginButton.visibility = View.GONE
        val user = manager.user
        // Falls back to the phone number when the name is null or empty.
        binding.userNameText.text = if (user.name.isNullOrEmpty()) user.phone else user.name
        // Both the fully opened status and the opened-but-card-unbound status count as opened for
        // this label.
        binding.openCunGuanButton.text = if (user.newStatus == DepositDialog.OPENED_ACCOUNT
                || user.newStatus == DepositDialog.OPENED_ACCOUNT_BUT_BANK_CARD_IS_UNBIND) "已开通" else "去开通"
        // The two requests are independent and may answer in either order.
        loadUserCenter()
        loadUserInfo()
    }

    private fun loadUserCenter() {
        // Each request gets its own tag, the fragment tag plus a suffix, so the two are registered
        // apart with addTag.
        val requestTag = tag + "USER_CENTER"
        addTag(requestTag)
        VolleyUtils.postRequest(requestTag, UserCenterJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient.userCenterParams(), object : ObjectCallback<UserCenterJsonBodyModel>() {
            override fun onSuccess(response: UserCenterJsonBodyModel) {
                // An answer that arrives while the fragment is not active is dropped instead of
                // being written to the views.
                if (isActive) {
                    // A response without a body passes null here, which shows the logged-out
                    // dashes.
                    showUserCenter(response.body?.userInfo)
                }
            }

            override fun onError(response: UserCenterJsonBodyModel?) {
            }
        })
    }

    private fun loadUserInfo() {
        val requestTag = tag + "USER_INFO"
        addTag(requestTag)
        VolleyUtils.postRequest(requestTag, UserInfoJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient.userParams(), object : ObjectCallback<UserInfoJsonBodyModel>() {
            override fun onSuccess(response: UserInfoJsonBodyModel) {
                // Stored whether or not the fragment is active; it is read only when the account
                // area is clicked.
                userInfo = response.body
            }

            override fun onError(response: UserInfoJsonBodyModel?) {
            }
        })
    }

    /**
     * A null model (logged out) shows dashes instead of amounts; hidden amounts show stars.
     */
    private fun showUserCenter(model: UserCenterModel?) {
        // Stored in the binding so the eye toggle and the click handling can reuse the last model.
        binding.userCenterModel = model
        binding.totalAssetsText.text = formatAmount(model?.totalFund)
        binding.availableFundText.text = formatAmount(model?.availableFund)
        binding.benefitText.text = formatAmount(model?.benefit)
        binding.dailyIncomeText.text = formatAmount(model?.dailyIncome)
        // Follows the server's auto-transfer flag; a null model or a null flag leaves the switch
        // off.
        binding.shengXiBaoToggle.isChecked = model?.autoTransferSwitch == true
        binding.madouText.text = if (model == null) "我的码豆" else "我的码豆 " + model.maDouCount
        // The icon is drawn from amountsHidden on every redraw, so icon and amounts stay in step.
        binding.accountEyeIcon.setImageResource(if (amountsHidden) R.drawable.ic_eye_pwd_hide else R.drawable.ic_eye_pwd_show)
    }

    /**
     * A null amount gives "--" even when amounts are hidden. With hidden amounts, 12.5 gives
     * "****"; otherwise formatNumber decides the text.
     */
    private fun formatAmount(amount: Double?): String =
            if (amount == null) "--" else if (amountsHidden) "****" else AppFormatUtils.formatNumber(amount)

    /**
     * Shows the unread red packets and coupons on their entries; above 999 the badge shows "...".
     */
    fun refreshNoRead() {
        if (!::binding.isInitialized) {
            return
        }
        val noReadModel = NoReadModelManager.getInstance().noReadModel
        val login = UserModelManager.getInstance().isLogin
        // When logged out, or with no unread model yet, both badges get 0 and are hidden.
        showBadge(binding.redUnread, if (login && noReadModel != null) noReadModel.redPackageCounts else 0)
        showBadge(binding.cardCouponsUnread, if (login && noReadModel != null) noReadModel.couponCounts else 0)
    }

    private fun showBadge(badge: TextView, count: Int) {
        if (count <= 0) {
            badge.visibility = View.GONE
            return
        }
        // 999 shows "999", 1000 shows "...", and 0 or less hides the badge without animating it.
        badge.text = if (count <= 999) count.toString() else "..."
        badge.visibility = View.VISIBLE
        AppFormatUtils.playBadgeAnimation(badge)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Settings and the eye are handled before the login check, so they also work for a
        // logged-out user.
        if (v === binding.settingIcon) {
            startActivity(Intent(activity, SettingForUserActivity::class.java))
            return
        }
        if (v === binding.accountEyeIcon) {
            amountsHidden = !amountsHidden
            showUserCenter(binding.userCenterModel)
            return
        }
        // Every other view needs a login; a logged-out click opens the login screen instead of its
        // target.
        if (!UserModelManager.getInstance().isLogin) {
            startActivity(Intent(activity, LoginBeforeActivity::class.java))
            return
        }
        val model = binding.userCenterModel
        when (v) {
            binding.vipEntryIcon -> VIPActivity.start(mainActivity)
            binding.userCenterLayout -> startActivity(Intent(activity, UserCenterActivity::class.java))
            // Opens the details only when both the user-center model and the cross-account assets
            // have arrived; otherwise the click does nothing.
            binding.accountShowLayout -> if (model != null && userInfo != null) {
                startActivity(Intent(activity, AccountDetailsActivity::class.java)
                        .putExtra("userInfo", model).putExtra("fintchUser", userInfo))
            }
            binding.rechargeButton -> DepositRechargeActivity.startCompat(mainActivity, QUATABEX_APP_DIRECT_RECHARGE)
            binding.withdrawButton -> startActivity(Intent(activity, WithdrawActivity::class.java))
            binding.shengXiBaoText, binding.shengXiBaoToggle -> {
                // A tap flips the switch by itself, so it is put back to the server's flag before
                // ShengXiBaoActivity opens; tapping alone never changes the shown state.
                binding.shengXiBaoToggle.isChecked = model?.autoTransferSwitch == true
                startActivity(Intent(activity, ShengXiBaoActivity::class.java))
            }
            // The dialog is built from the user's current account status.
            binding.openCunGuanButton -> DepositDialog.Builder().withContext(mainActivity)
                    .withStatu(UserModelManager.getInstance().user.newStatus).withAction {}.build().show()
            binding.myInvestmentLayout -> startActivity(Intent(activity, MyInvestmentNewActivity::class.java))
            binding.invitePrizesLayout -> startActivity(Intent(activity, InviteFriendsActivity::class.java))
            binding.redLayout -> startActivity(Intent(activity, HongBaoActivity::class.java))
            binding.cardCouponsLayout -> startActivity(Intent(activity, CouponActivity::class.java))
            binding.returnCalendarLayout -> startActivity(Intent(activity, PaymentCalendarActivity::class.java))
            binding.capitalFlowLayout -> startActivity(Intent(activity, UserTransactionHistoryMixActivity::class.java))
            binding.userServices -> startActivity(Intent(activity, UserServicesQQActivity::class.java))
            binding.bonusExchangeLayout -> startActivity(Intent(activity, RewardActivity::class.java))
            // Without a loaded model, the count passed on is 0.
            binding.madouLayout -> startActivity(Intent(activity, MaDouDetailsActivity::class.java)
                    .putExtra("INTENT_DATA", model?.maDouCount ?: 0))
            // A user whose risk evaluation tag is true gets the "type=look" page; anyone else,
            // including a user with no evaluation data, gets the index page.
            binding.riskAssessmentLayout -> SchemeUtils.parseSchemeOrUrl(this,
                    ApiRequestBuilder.getH5Url(if (UserModelManager.getInstance().user?.userRiskEvaluationVO?.userRiskEvaluationTag == true)
                        "/h5/client/risk/?type=look" else "/h5/client/risk/index.html"))
            binding.aboutLayout -> startActivity(Intent(activity, AboutUsActivity::class.java))
            // The app's version name is appended as the appVersion query parameter of the mall
            // order list page.
            binding.shoppingOrders -> SchemeUtils.parseSchemeOrUrl(this,
                    "${ApiRequestBuilder.getH5Url("/html5/mall/order/list/")}?appVersion=${DeviceInfo.getAppVersionName(MyApplication.getInstance())}")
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

        /**
         * JvmStatic lets Java callers write ThirdFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(): ThirdFragment = ThirdFragment()
    }
}
