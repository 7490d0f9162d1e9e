/*
 * Shows the main-menu account page, with a logged-in group of balances and entry items or a
 * logged-out group with a login button. When the fragment is shown again, onHiddenChanged checks
 * the login state through changeViewByLoginStatus. If the user is logged in, getAccountInfo posts
 * a user-info request and hands the parsed body to updateUserInfoUI on the main thread. If not, it
 * blanks the item texts instead. The view fields start null and are filled by findViews, so every
 * later access uses safe calls. The title bar starts transparent with white text and fades to
 * opaque white with black text as the page scrolls.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.SettingForUserActivity
import com.fennoria.p2p.tnp2p.activity.accounts.transaction.UserTransactionHistoryMixActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.AddBankcardActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankAccountListActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankHoldPositionsActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.MyBankcardActivity
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.account.UserInfoJsonBodyModel
import com.fennoria.p2p.tnp2p.model.account.UserInfoModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.deposit.BankCardPicker
import com.fennoria.p2p.tnp2p.view.itemviews.CommonItemView
import com.fenlalia.libaray.view.TitleBar
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Holds view references as mutable nullable fields, and refreshes the page from shared login state
 * rather than from its own saved data.
 */
class AccountPageFragment : BaseMainMenuFragment() {
    var loginGroup: View? = null
    var noLoginGroup: View? = null
    var loginBtn: View? = null
    var settingBtn: View? = null
    var bankCardNoItem: CommonItemView? = null
    var bankItem: CommonItemView? = null
    var totalAmount: TextView? = null
    var mdcc: TextView? = null
    var zrsy: TextView? = null
    var remainAmount: TextView? = null
    var mdItem: CommonItemView? = null
    var zjlsItem: CommonItemView? = null
    var titleBar: TitleBar? = null
    var scrollView: NestedScrollView? = null

    /**
     * INVISIBLE rather than GONE keeps both groups' layout space, so switching between them does
     * not move the surrounding views.
     */
    private fun changeViewByLoginStatus() {
        if (UserModelManager.getInstance().isLogin) {
            loginGroup?.visibility = View.VISIBLE
            noLoginGroup?.visibility = View.INVISIBLE
            getAccountInfo()
        } else {
            loginGroup?.visibility = View.INVISIBLE
            noLoginGroup?.visibility = View.VISIBLE

            // Logged out, the item texts are emptied so figures from an earlier logged-in session
            // are not left on screen.
            mdItem?.setRightText("")
            bankItem?.setRightText("")
            view?.findViewById<CommonItemView>(R.id.fra_account_page_bankcard)?.setRightText("")
            // Shows a dash placeholder where updateUserInfoUI would put the formatted available
            // fund.
            remainAmount?.text = "示例账户余额(元)   ---"

            view?.findViewById<CommonItemView>(R.id.fra_account_page_ebank)?.let {
                it.setRightText("")
            }
            view?.findViewById<CommonItemView>(R.id.fra_account_page_bankItem)?.let {
                it.setRightText("")
            }
        }
    }

    /**
     * Fetches the account summary and only updates the UI on success; a failure is only printed,
     * so the page keeps whatever it showed before.
     */
    private fun getAccountInfo() {
        val requestTag = tag + "USER"
        addTag(requestTag)

        // The request goes to the router URL with an empty path, and the method name is passed as
        // a parameter. Work runs on the io scheduler, the host activity's loading transformer is
        // applied, and bindToLifecycle ends the subscription with the fragment. observeOn switches
        // back to the main thread because the callback touches views.
        VolleyUtils.postObservable(tag, UserInfoJsonBodyModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().buildParams("user.center.fintech.user.info.get"))
                .subscribeOn(Schedulers.io())
                .compose(baseActivity.loadingTransformer<UserInfoJsonBodyModel>())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // A response with a null body is ignored rather than clearing the page.
                    it?.body?.let {
                        updateUserInfoUI(it)
                    }
                }, Action1 {
                    it.printStackTrace()
                })
    }

    /**
     * Wires the click handlers. The two bank-related items are looked up through view here instead
     * of through fields filled in findViews.
     */
    override fun initViews() {

        view?.findViewById<CommonItemView>(R.id.fra_account_page_ebank).let {
            if (it != null) {
                it.onClick {
                    run {
                        // Opens a bank-card picker first, and only its pick callback starts the
                        // bank account list.
                        BankCardPicker(mainActivity, onPickerClicked = {
                            BankAccountListActivity.start(mainActivity)
                        })
                    }
                }
            }
        }

        mdItem?.let {
            it.onClick {
                run {
                    startActivity(Intent(context, MyInvestmentNewActivity::class.java))
                }
            }
        }
        loginBtn?.setOnClickListener {
            run {
                startActivity(Intent(context, LoginBeforeActivity::class.java))
            }
        }
        settingBtn?.let {
            it.onClick { startActivity(Intent(context, SettingForUserActivity::class.java)) }
        }
        bankCardNoItem?.let {
            it.onClick {
                run {
                    BankHoldPositionsActivity.start(mainActivity)
                }
            }
        }
        zjlsItem?.let {
            it.onClick {
                run {
                    startActivity(Intent(context, UserTransactionHistoryMixActivity::class.java))
                }
            }
        }

        view?.findViewById<CommonItemView>(R.id.fra_account_page_bankcard).let {
            if (it != null) {
                it.onClick {
                    run {
                        // Same picker flow as the ebank item, but given TYPE_MY_BANKCARD, and the
                        // pick callback opens the user's own bank cards.
                        BankCardPicker(mainActivity, null,
                                AddBankcardActivity.TYPE_MY_BANKCARD, onPickerClicked = {
                            MyBankcardActivity.launch(mainActivity)
                        })
                    }
                }
            }
        }
        // Fade the title bar in while scrolling through the first half of its height
        scrollView?.setOnScrollChangeListener { _: NestedScrollView,
                                                _: Int, scrollY: Int,
                                                _: Int, _: Int ->
            titleBar?.let {
                // The fraction reaches 1 after scrolling half the title bar's height. For example,
                // with a 200px bar, scrollY 50 gives 0.5 and scrollY 150 gives 1.5.
                val fraction = scrollY / (it.height.toFloat() / 2)
                // Clamps values above 1, so scrolling past half the bar height keeps the final
                // colours.
                val realFraction = if (fraction >= 1) 1f else fraction
                // Background goes from 0xFFFFFF (white with zero alpha, so transparent) to opaque
                // white. At fraction 0.5 the alpha is 0 + 0.5 × 255 = 127.5, truncated to 127.
                titleBar?.background = ColorDrawable(this.getCurrentColor(
                        realFraction, 0xFFFFFF, 0xFFFFFFFF.toInt()))
                // Title text goes from white to black. At 0.5 each colour channel is 255 − 127.5,
                // truncated to 127, so mid grey.
                titleBar?.getCenterTitleView()?.setTextColor(this.getCurrentColor(
                        realFraction, 0xFFFFFFFF.toInt(), 0xFF000000.toInt()))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment's view is attached by the fragment manager,
        // not by the inflater.
        return inflater.inflate(R.layout.fragment_account_page, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes the page each time the fragment becomes visible after being hidden, so login
        // or logout elsewhere is reflected.
        if (!hidden) {
            changeViewByLoginStatus()
        }
    }

    override fun findViews() {
        loginGroup = findViewById2(R.id.fra_account_page_group_login)
        noLoginGroup = findViewById2(R.id.fra_account_page_group_noLogin)
        loginBtn = findViewById2(R.id.fra_account_page_login)
        settingBtn = findViewById2(R.id.fra_account_page_setting)
        // The nullable casts let a missing view stay null, but a view of another type would throw
        // ClassCastException.
        bankCardNoItem = findViewById2(R.id.fra_account_page_bankcardNunber) as CommonItemView?
        bankItem = findViewById2(R.id.fra_account_page_bankItem) as CommonItemView?
        totalAmount = findViewById2(R.id.fra_account_page_total_amount) as TextView?
        mdcc = findViewById2(R.id.fra_account_page_mdcc) as TextView?
        zrsy = findViewById2(R.id.fra_account_page_zrsy_account) as TextView?
        remainAmount = findViewById2(R.id.fra_acc_page_remain_amount) as TextView?
        mdItem = findViewById2(R.id.fra_account_page_mdItem) as CommonItemView?
        zjlsItem = findViewById2(R.id.fra_account_page_zjlsItem) as CommonItemView?
        titleBar = findViewById2(R.id.fra_account_page_titleBar) as TitleBar?
        scrollView = findViewById2(R.id.fra_account_page_scroll) as NestedScrollView?
    }

    /**
     * Set after the first initTitleBar call so the title setup runs once, while the scroll
     * listener takes over the bar's colours.
     */
    var initedTitle = false

    override fun initTitleBar() {
        // Hiding the host's title bar and making the status bar transparent run on every call,
        // unlike the guarded block below.
        mainActivity.hideTitlebar()
        StatusBarUtils.setStatusBarTransparent(activity)
        if (!initedTitle) {
            titleBar?.getCenterTitleView()?.text = "账户"
            titleBar?.getCenterTitleView()?.setTextColor(0xFFFFFFFF.toInt())
            titleBar?.setRightVisibility(View.GONE)
            // A zero colour is fully transparent, matching fraction 0 of the scroll fade.
            titleBar?.background = ColorDrawable(0)
        }
        initedTitle = true
    }

    override fun initData(savedInstanceState: Bundle?) {
    }


    fun updateUserInfoUI(userInfoModel: UserInfoModel) {
        // Card and account counts are always written, turning the right text grey_6; the money
        // fields below are written only when non-null, so a null value keeps the previous text.
        view?.findViewById<CommonItemView>(R.id.fra_account_page_bankcard)?.setRightText(userInfoModel.bankCardCount.toString())
        view?.findViewById<CommonItemView>(R.id.fra_account_page_bankcard)?.setRightTextColor(ContextCompat.getColor(mainActivity, R.color.grey_6))

        view?.findViewById<CommonItemView>(R.id.fra_account_page_ebank)?.setRightText(userInfoModel.bankAccountCount.toString())
        view?.findViewById<CommonItemView>(R.id.fra_account_page_ebank)?.setRightTextColor(ContextCompat.getColor(mainActivity, R.color.grey_6))

        userInfoModel.totalFund?.let {
            totalAmount?.text = AppFormatUtils.formatNumber(it).toString()
        }
        userInfoModel.totalInvestmentAmount?.let {
            mdcc?.text = AppFormatUtils.formatNumber(it)
        }
        userInfoModel.totalBenefit?.let {
            zrsy?.text = AppFormatUtils.formatNumber(it)
        }
        userInfoModel.availableFund?.let {
            remainAmount?.text = "示例账户余额(元)   " + AppFormatUtils.formatNumber(it)
        }
        userInfoModel.remainingPrincipal?.let { remainingPrincipal ->
            mdItem?.let {
                // Builds two lines: the remaining principal in large text, then grey and red small
                // text with the accumulated benefit. A null benefit is shown as formatted 0.
                it.setRightText(Html.fromHtml(
                        "<big>${AppFormatUtils.formatNumber(remainingPrincipal)}</big><br /><small><font color='#999999'>累计收益</font><font color='#FD5746'>" + AppFormatUtils.formatNumber(userInfoModel.benefit ?: 0) + "</font></small>"),
                        5)
            }
        }
        userInfoModel.bankInvestAmount?.let { bankInvestAmount ->
            view?.findViewById<CommonItemView>(R.id.fra_account_page_bankItem)?.let {
                // Same two-line layout as the investment item, using the bank investment amount
                // and bank benefit.
                it.setRightText(Html.fromHtml(
                        "<big>${AppFormatUtils.formatNumber(bankInvestAmount)}</big><br /><small><font color='#999999'>累计收益</font><font color='#FD5746'>" + AppFormatUtils.formatNumber(userInfoModel.bankBenefit ?: 0) + "</font></small>"),
                        5)
            }
        }
    }

    // Linear interpolation of each ARGB channel between startColor and endColor
    private fun getCurrentColor(fraction: Float, startColor: Int, endColor: Int): Int {
        val redCurrent: Int
        val blueCurrent: Int
        val greenCurrent: Int
        var alphaCurrent: Int

        val redStart = Color.red(startColor)
        val blueStart = Color.blue(startColor)
        val greenStart = Color.green(startColor)
        val alphaStart = Color.alpha(startColor)

        val redEnd = Color.red(endColor)
        val blueEnd = Color.blue(endColor)
        val greenEnd = Color.green(endColor)
        val alphaEnd = Color.alpha(endColor)

        val redDifference = redEnd - redStart
        val blueDifference = blueEnd - blueStart
        val greenDifference = greenEnd - greenStart
        var alphaDifference = alphaEnd - alphaStart

        // Each channel is start + fraction × (end − start), truncated toward zero. For example,
        // red from 255 to 0 at fraction 0.25 gives 255 − 63.75 = 191.25, which becomes 191.
        redCurrent = (redStart + fraction * redDifference).toInt()
        blueCurrent = (blueStart + fraction * blueDifference).toInt()
        greenCurrent = (greenStart + fraction * greenDifference).toInt()
        alphaCurrent = (alphaStart + fraction * alphaDifference).toInt()

        // Color.argb takes alpha, red, green, blue in that order, so the blue and green values
        // computed above are passed back in ARGB order.
        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent)
    }
}
