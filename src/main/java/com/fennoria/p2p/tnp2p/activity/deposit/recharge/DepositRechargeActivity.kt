/*
 * Shows a three-tab recharge screen (quick recharge, large recharge, opening online banking) on a
 * view pager, and offers static entry points that launch it. initData reads the page type and
 * amount from the intent, and initTab hands both only to the quick-recharge fragment, so those
 * fields must be set before initViews runs. A radio group and the pager are kept in step, with
 * exactly one button marked selected. Every companion entry path ends in startCompatForResult,
 * which opens the screen only through a deposit dialog's action and only when config exists and
 * switchToDepositMode is on.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioGroup

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.CommonTabAdapter
import com.fennoria.p2p.tnp2p.fragment.WebFragment
import com.fennoria.p2p.tnp2p.fragment.recharge.LargeRechargeFragment
import com.fennoria.p2p.tnp2p.fragment.recharge.QuickRechargeFragment
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_DIRECT_RECHARGE
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.NoCacheViewPager
import kotlinx.android.synthetic.main.activity_recharge_new.*

class DepositRechargeActivity : BaseSecondActivity() {
    private val mApi by lazy { ApiRequestBuilder.getInstance() }
    // Never null or blank once initData has run, because a missing value is replaced by the
    // default constant.
    private var callbackPageType: String? = null
    //金额
    private var amount: Double = 0.0

    // Tab titles, index-aligned with the fragments list built in initTab and with the pager
    // positions 0, 1 and 2 used by the radio handlers.
    var tagList: ArrayList<String> = ArrayList()

    private fun initTab() {
        tagList = ArrayList()
        tagList.add("快捷充值")
        tagList.add("大额充值")
        tagList.add("开通网银")


        // The order here must match tagList and the position numbers in the radio listeners, or a
        // button would open the wrong page.
        val fragments = ArrayList<Fragment>()
        // Only this fragment gets arguments; with no amount extra it receives 0.0.
        QuickRechargeFragment().also {
            val bundle = Bundle()
            bundle.putString("callbackPageType", callbackPageType)
            bundle.putDouble("recharge_money", amount)
            it.arguments = bundle
            fragments.add(it)
        }

        val LargeRechargeFragment = LargeRechargeFragment()
        fragments.add(LargeRechargeFragment)

        // The third tab is a web page built from a static page path rather than a native form.
        val netFragment = WebFragment.newInstance(mApi.getStaticPageUrl("/topic/applyOpenEbank.html"), "充值")
        fragments.add(netFragment)

        val adapter = CommonTabAdapter(supportFragmentManager, tagList, fragments)
        viewpager.setAdapter(adapter)
        viewpager.setOnPageChangeListener(object : NoCacheViewPager.PageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                viewpager.currentItem = position
            }

        })

        // Marks the first button to match the pager's starting page 0.
        rb_quick_recharge.isSelected = true

        // Clears all three flags before setting one; an unknown id leaves none selected and the
        // pager where it was.
        rg_coupon.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            rb_quick_recharge.isSelected = false
            rb_larger_recharge.isSelected = false
            rb_network_bank.isSelected = false
            when (checkedId) {
                R.id.rb_quick_recharge -> {
                    rb_quick_recharge.isSelected = true
                    viewpager.currentItem = 0
                }
                R.id.rb_larger_recharge -> {
                    rb_larger_recharge.isSelected = true
                    viewpager.currentItem = 1
                }
                R.id.rb_network_bank -> {
                    rb_network_bank.isSelected = true
                    viewpager.currentItem = 2
                }
            }
        })
        // A RadioGroup reports no change when an already checked button is clicked again, so this
        // handler still reapplies the selection and page 1 in that case.
        rb_larger_recharge.setOnClickListener {
            rb_larger_recharge.isSelected = true
            rb_quick_recharge.isSelected = false
            rb_network_bank.isSelected = false
            viewpager.currentItem = 1
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleBarBackgroundColor(Color.WHITE)
        setTitle("充值")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_new)
    }

    override fun initViews() {
        super.initViews()
        initTab()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing or blank page type falls back to QUATABEX_APP_DIRECT_RECHARGE before the tabs are
        // built.
        callbackPageType = intent.getStringExtra("callbackPageType")
        if (callbackPageType.isNullOrBlank()) {
            callbackPageType = QUATABEX_APP_DIRECT_RECHARGE
        }

        // Stays 0.0 when the caller passed no money, since setUpIntent then adds no extra.
        amount = intent.getDoubleExtra("recharge_money",0.0)

    }

    companion object {

        /**
         * Starts the screen without expecting a result.
         */
        fun setUp(context: Context, callbackPageType: String, money: Double? = null) {
            context.startActivity(setUpIntent(context, callbackPageType, money))
        }

        fun setUpIntent(context: Context, callbackPageType: String, money: Double? = null): Intent {
            val intent = Intent(context, DepositRechargeActivity::class.java)
            intent.putExtra("callbackPageType", callbackPageType)
            // A null money adds no extra, so the activity falls back to 0.0.
            if (money != null) {
                intent.putExtra("recharge_money", money.toDouble())
            }
            return intent
        }

        /**
         * Uses the default request code, so after the dialog this ends in plain setUp.
         */
        fun startCompat(context: BaseActivity, callbackPageType: String, money: Double? = null, notoast: Boolean = true) {
            startCompatForResult(context, callbackPageType, money)
        }

        /**
         * -12345 marks "no result wanted"; any other code starts with startActivityForResult.
         * Nothing happens when config is null or switchToDepositMode is false.
         */
        fun startCompatForResult(context: BaseActivity, callbackPageType: String, money: Double? = null, requestCode: Int = -12345) {
            val config = ConfigModelManager.getInstance().config
            if (null == config) return
            if (config.switchToDepositMode) {
                DepositDialog.Builder().withContext(context).withStatu(UserModelManager.getInstance().user.newStatus).withAction {
                    // A user with a bank-card change under audit and no available card gets a
                    // second dialog instead of the recharge screen.
                    if (UserModelManager.getInstance().user.noIdentityUserHasAuditingChangeBankCardRecord && !UserModelManager.getInstance().user.noIdentityUserHasAvailableBankCard) {
                        DepositDialog.Builder().withContext(context).withStatu("noIdentityUserHasAvailableBankCard").build().show()
                        return@withAction
                    }
                    if (requestCode == -12345) {
                        setUp(context, callbackPageType, money)
                    } else {
                        context.startActivityForResult(setUpIntent(context, callbackPageType, money), requestCode)
                    }
                }.build().show()
            }
        }

    }
}
