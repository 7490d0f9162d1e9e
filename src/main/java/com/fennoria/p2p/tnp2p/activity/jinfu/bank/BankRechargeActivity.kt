/*
 * Runs a recharge screen for one bank channel: a ViewPager holds a quick recharge fragment and,
 * for most channels, a large recharge fragment. The channel code arrives as an intent extra set by
 * start(). initData stores it and calls getBankInfo. When the reply code is "0000", getBankInfo
 * writes the channel and card into the fragments' arguments and refreshes the adapter; any other
 * reply shows the error view, whose loading button calls getBankInfo again. The radio buttons and
 * the pager each update the other, so the selected button follows the visible page.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.Toast

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.CommonTabAdapter
import com.fennoria.p2p.tnp2p.fragment.jinfu.bank.BankLargeRechargeFragment
import com.fennoria.p2p.tnp2p.fragment.jinfu.bank.BankQuickRechargeFragment
import com.fennoria.p2p.tnp2p.model.ChannelBankCardJsonModel
import com.fennoria.p2p.tnp2p.model.ChannelBankCardModel

import kotlinx.android.synthetic.main.activity_bank_recharge.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BankRechargeActivity : BaseSecondActivity() {

    /**
     * Read from the intent in initData. It is sent in the card request, copied into the quick
     * fragment's arguments, and decides whether the large tab is built.
     */
    var bankChannel: String = ""

    /**
     * Stays null until getBankInfo succeeds. The body's card may itself be null, and that null is
     * then passed on in the bundles.
     */
    var channelBankCard: ChannelBankCardModel.ChannelBankCardBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bank_recharge)
    }

    override fun initViews() {
        super.initViews()

        initTab()

        // The loading button reissues the card request, so the user can retry after
        // getErrorView().
        common_loading_button.onClick {
            getBankInfo()
        }
    }

    /**
     * Nullable so that getBankInfo can skip the refresh through ?. if initTab has not set it.
     */
    var tabAdapter : CommonTabAdapter? = null
    private fun initTab() {

        val titles = ArrayList<String>()
        titles.add("快捷充值")
        titles.add("大额充值")

        val fragments = ArrayList<Fragment>()
        val bankQuickRechargeFragment = BankQuickRechargeFragment()
        val bundle1 = Bundle()
        bundle1.putString("bankChannel", bankChannel)
        // Holds the card value from when the tab is built, which may still be null; getBankInfo
        // later replaces these arguments.
        bundle1.putParcelable("channelBankCard", channelBankCard)
        bankQuickRechargeFragment.arguments = bundle1
        fragments.add(bankQuickRechargeFragment)

        // These channels get no large recharge tab
        if(bankChannel == "YXMSYH" || bankChannel == "SCHMYH" || bankChannel == "ZCHHYH") {
            // Hides the tab buttons, so only the single quick fragment is reachable by swiping.
            rg_coupon.visibility = View.GONE
        } else {
            val bankLargeRechargeFragment = BankLargeRechargeFragment()
            val bundle2 = Bundle()
            bundle2.putParcelable("channelBankCard", channelBankCard)
            bankLargeRechargeFragment.arguments = bundle2
            fragments.add(bankLargeRechargeFragment)
        }

        tabAdapter = CommonTabAdapter(supportFragmentManager, titles, fragments)

        viewpager.adapter = tabAdapter

        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Sets the pager to the page it has just selected, then marks the button for index
                // 0 or for any other index.
                viewpager.setCurrentItem(position)
                if (position == 0) {
                    rb_quick_recharge.isSelected = true
                    rb_larger_recharge.isSelected = false
                } else {
                    rb_larger_recharge.isSelected = true
                    rb_quick_recharge.isSelected = false
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Marks the quick button to match page 0, which the pager shows first.
        rb_quick_recharge.isSelected = true
        // Clears both selected flags before setting one, so exactly one button is marked for
        // either known id.
        rg_coupon.setOnCheckedChangeListener({ _, checkedId ->
            rb_quick_recharge.isSelected = false
            rb_larger_recharge.isSelected = false
            when (checkedId) {
                R.id.rb_larger_recharge -> {
                    rb_larger_recharge.isSelected = true
                    viewpager.setCurrentItem(1)
                }
                R.id.rb_quick_recharge -> {
                    rb_quick_recharge.isSelected = true
                    viewpager.setCurrentItem(0)
                }
            }
        })

        // RadioGroup sends no check change when an already checked button is clicked again, so
        // this click handler still moves the pager to page 1.
        rb_larger_recharge.setOnClickListener {
            rb_larger_recharge.isSelected = true
            rb_quick_recharge.isSelected = false
            viewpager.setCurrentItem(1)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitleBarBackgroundColor(Color.WHITE)
        setTitleText("充值")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Uses the "bankChannel" extra that start() puts in.
        bankChannel = intent.getStringExtra("bankChannel")
        getBankInfo()
    }

    fun getBankInfo(){
        // The POST runs on the io scheduler, passes through the loading and lifecycle
        // transformers, and is delivered on the main thread, where the views are changed.
        VolleyUtils.postObservable(TAG, ChannelBankCardJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().channelBankCardParams(bankChannel))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ model ->
                    if (model?.code == "0000") {
                        // Swaps the error or loading state for the normal content.
                        getContentView()
                        val bank = model.body
                        channelBankCard = bank?.channelBankCard

                        val bundle = Bundle()
                        bundle.putString("bankChannel", bankChannel)
                        bundle.putParcelable("channelBankCard", channelBankCard)
                        // Fragments are looked up by index in the fragment manager, so this
                        // assumes index 0 is the quick tab and index 1 the large tab.
                        val fragment1 = supportFragmentManager.fragments[0]
                        fragment1.arguments = bundle

                        val bundle2 = Bundle()
                        bundle2.putParcelable("channelBankCard", channelBankCard)
                        // getOrNull, because for the three channels with no large tab there is no
                        // second fragment.
                        val fragment2 = supportFragmentManager.fragments.getOrNull(1)
                        fragment2?.arguments = bundle2

                        // After the fragment arguments are replaced, the adapter is told to
                        // refresh through notifyDataSetChanged().
                        tabAdapter?.notifyDataSetChanged()
                    } else {
                        // Shows the server's msg for any code other than "0000", then shows the
                        // error view so the user can retry.
                        Toast.makeText(this, model.msg, Toast.LENGTH_LONG).show()
                        getErrorView()
                    }
                }, { e ->
                    getErrorView()
                    e.printStackTrace()
                })
    }

    companion object {

        /**
         * Entry point that puts the channel extra which initData reads.
         */
        fun start(context: Context, bankChannel: String) {
            val intent = Intent(context, BankRechargeActivity::class.java)
            intent.putExtra("bankChannel", bankChannel)
            context.startActivity(intent)
        }
    }

}
