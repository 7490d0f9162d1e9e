/*
 * Builds the footer view at the end of the home fragment's list and keeps it filled from fetched
 * config data. The fragment's RecyclerView is captured when the object is built. onDataSuccessed
 * stores two JSON objects in fields, and on its first call it appends a footer adapter that
 * inflates the layout through show and fills the widgets from those fields. onHiddenChanged
 * refreshes only the data-platform part.
 */
package com.fennoria.p2p.tnp2p.fragment.first

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.HeaderAndFooterViewAdapter
import com.fennoria.p2p.tnp2p.binding.FooterFirstBinding
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.createHeaderOrFooterViewAdapter
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import org.json.JSONArray
import org.json.JSONObject

class FirstFooterUtil(firstFragment: FirstFragment) {
    private val mFirstFragment: FirstFragment = firstFragment
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Stays null until show runs, and every widget access goes through ?., so setters called
     * before then do nothing.
     */
    private var footerFirstBinding: FooterFirstBinding? = null
    private var operateconfigJson: JSONObject? = null
    private var mDataplatformJson: JSONObject? = null
    private var HomeFootRiskLink: String = ""

    init {
        mRecyclerView = mFirstFragment.mRecyclerView
    }

    fun show():View{
        val inflater: LayoutInflater = LayoutInflater.from(mRecyclerView.context)
        val footerView: View = inflater.inflate(R.layout.footer_first, mRecyclerView, false)
        footerFirstBinding = DataBindingUtil.bind(footerView)
        // The click only switches to tab index 1 when the list's context is a MainActivity;
        // otherwise the safe cast gives null and nothing happens.
        footerFirstBinding?.moreText?.onClick {
            val activity = mRecyclerView.context as? MainActivity
            activity?.selectTab(1)
        }
        footerFirstBinding?.riskText?.onClick {
            if (HomeFootRiskLink.isNotEmpty()) {
                SchemeUtils.parseSchemeOrUrl(mRecyclerView.context, HomeFootRiskLink)
            }
        }
        return footerView
    }

    private fun initBottom(bottomConfig: JSONObject?) {
        if (bottomConfig != null) {
            footerFirstBinding?.riskText?.text = bottomConfig.optString("HomeFootRisk")
            // Sets the link that the risk text click reads; until a config with
            // "md_app_config" arrives, the link is empty and the click does nothing.
            HomeFootRiskLink = bottomConfig.optString("HomeFootRiskLink")
            footerFirstBinding?.holdingText?.text = bottomConfig.optString("Holding")
        }
    }

    fun onDataSuccessed(operateconfigJson: JSONObject?, dataplatformJson: JSONObject?) {
        this.operateconfigJson = operateconfigJson
        this.mDataplatformJson = dataplatformJson
        val adapter = mRecyclerView.adapter
        // If the list has no DelegateAdapter yet, the data is still stored in the fields but no
        // footer is added; a later call can add it.
        if (adapter is DelegateAdapter) {
            // the footer is appended once; later calls only refresh the existing footer adapter
            val oldViewAdapter = adapter.findAdapterByIndex(adapter.adaptersCount - 1)
            // Only the last adapter is checked, so any HeaderAndFooterViewAdapter in that slot is
            // notified and no new footer is appended.
            if (oldViewAdapter is HeaderAndFooterViewAdapter) {
                oldViewAdapter.notifyDataSetChanged()
            } else {
                // The bind lambda runs on each bind of the footer view, so the widgets
                // are refilled from the fields, which hold the data of the latest call.
                adapter.addAdapter(this.createHeaderOrFooterViewAdapter(show()) {
                    val ret = this@FirstFooterUtil.operateconfigJson?.optJSONObject("configCenterData")
                    if (ret != null) {
                        footerFirstBinding?.aboutQuatabexWidget?.setDatas(ret)
                        initBottom(ret.optJSONObject("md_app_config"))
                        initBottomBanner(ret.optJSONArray("md_app_home_foot_banner"))
                    }
                    dataPlatformWidget()
                })
            }
        }
    }

    private fun dataPlatformWidget() {
        // The widget is shown only when the user is logged in and has opened deposit; if either
        // check fails it is hidden.
        if (!UserModelManager.getInstance().isLogin || !UserModelManager.getInstance().user.isOpendDeposit) {
            footerFirstBinding?.dataPlatformWidget?.visibility = View.GONE
        } else {
            // The config part is read again from the stored config, so it may be null when
            // configCenterData is missing.
            footerFirstBinding?.dataPlatformWidget?.setPlatformDataAndSafeBanner(mDataplatformJson, operateconfigJson?.optJSONObject("configCenterData"))
            footerFirstBinding?.dataPlatformWidget?.visibility = View.VISIBLE
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            dataPlatformWidget()
        }
    }

    private fun initBottomBanner(jsonArray: JSONArray?) {
        var list: MutableList<CommonOperateModel>? = null
        // A null array gives size 0, so the loop does not run.
        val size = jsonArray?.length() ?: 0
        for (i in 0.until(size)) {
            val jsonObject = jsonArray?.getJSONObject(i)
            if (jsonObject == null) {
                continue
            }
            // The list is created only inside the loop, so it stays null for a null or empty
            // array, and the banner then keeps its earlier data.
            if (list == null) {
                list = arrayListOf()
            }

            list?.add(CommonOperateModel().apply {
                Content = jsonObject.optString("Title")
                ImageUrl = jsonObject.optString("Banner")
                LinkUrl = jsonObject.optString("Link")
                ifReaded = true
            })
        }

        // The banner is given the fragment's child fragment manager, not the activity's.
        list?.let { footerFirstBinding?.autoScrollBannerWidget?.setBannerData(it, mFirstFragment.childFragmentManager) }
    }


    companion object {
        /**
         * Only calls the constructor, so the fragment's mRecyclerView must already be set, because
         * init reads it.
         */
        fun setUp(firstFragment: FirstFragment): FirstFooterUtil {
            return FirstFooterUtil(firstFragment)
        }
    }
}
