/*
 * Builds a home screen from one merged network request and hands each part of the reply to a
 * banner, footer texts, a forum-post list or a sectioned product list. getProductList posts device
 * info to the router URL on an io thread, ties the call to the fragment lifecycle, and handles the
 * reply on the main thread; initData, pull-to-refresh and the retry button all call it. Each entry
 * of mergeApiResults is routed by its apiName. The parsed cmsModel and bbsModel are kept in fields
 * so that the click handlers registered in initViews can read their links later. onHiddenChanged
 * sets the title bar by login state and stops the banner when the screen is hidden.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.util.device.DeviceUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.HomeBBSAdapter
import com.fennoria.p2p.tnp2p.adapter.jinfu.ProductAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.model.JinFuHomeBBSModel
import com.fennoria.p2p.tnp2p.model.JinFuHomeCMSModel
import com.fennoria.p2p.tnp2p.model.JinFuHomeProductJsonModel
import com.fennoria.p2p.tnp2p.model.JinFuHomeProductSection
import com.fennoria.p2p.tnp2p.model.manager.AccountInfoManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.userguide.UserGuideModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_home_page.*

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomePageFragment : BaseMainMenuFragment() {
    /**
     * Last parsed "bbs.config" result, read by the bbs_head click handler; while it is still null
     * that handler passes an empty string.
     */
    var bbsModel: JinFuHomeBBSModel? = null
    /**
     * Last parsed "cms.config" result; the footer click reads its risk link, or passes an empty
     * string before the first reply.
     */
    var cmsModel: JinFuHomeCMSModel? = null

    var adapter: ProductAdapter? = null
    var homeBBSAdapter: HomeBBSAdapter? = null
    /**
     * This same list instance is given to ProductAdapter in initViews and refilled in place on
     * every reply, so the adapter and this field always share it.
     */
    val productsSelection = ArrayList<JinFuHomeProductSection>()

    private fun getProductList() {
        VolleyUtils.postObservable(tag, JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withDeviceInfo(DeviceUtils.getDeviceInfo(context)))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    refreshLayout.finishRefresh()
                    showContent()
                    val code = response.optString("code")
                    // Only the code "0000" counts as success; a missing or other code goes to
                    // showError.
                    if (!TextUtils.isEmpty(code) && code == "0000") {
                        val body = response.optJSONObject("body")
                        val mergeApiResults = body?.optJSONArray("mergeApiResults")
                        // A missing body or array leaves the current views unchanged while content
                        // stays shown.
                        mergeApiResults?.let {
                            // each merged result is handled according to its apiName
                            for (i in 0 until mergeApiResults.length()) {
                                val resultObject = mergeApiResults.getJSONObject(i)
                                val apiName = resultObject?.optString("apiName")
                                // return@subscribe leaves the whole success handler, so entries
                                // after one with an empty apiName are not processed.
                                if (TextUtils.isEmpty(apiName)) {
                                    return@subscribe
                                }
                                val apiResult =  resultObject?.optJSONObject("apiResult")
                                if (TextUtils.isEmpty(apiResult.toString())) {
                                    return@subscribe
                                }
                                when(apiName) {
                                        "new.user.guide" -> AccountInfoManager.getInstance().setUserGuideModel(GsonFactory.createGson().fromJson<UserGuideModel>(apiResult.toString(), object : TypeToken<UserGuideModel>(){}.type))
                                        "cms.config" -> {
                                            // Parsed with a plain Gson instance, whereas the user
                                            // guide entry uses GsonFactory.
                                            cmsModel = Gson().fromJson(apiResult.toString(), JinFuHomeCMSModel::class.java)
                                            // An absent banner falls back to an empty list;
                                            // fragmentManager!! requires the fragment to still be
                                            // attached when the reply arrives.
                                            banner.setBannerData(cmsModel?.banner ?: ArrayList(), fragmentManager!!)
                                            tv_footer1.text = cmsModel?.md_app_config?.company_name
                                            tv_footer2.text = cmsModel?.md_app_config?.risk_warning
                                        }
                                        "bbs.config" -> {
                                            bbsModel = Gson().fromJson(apiResult.toString(), JinFuHomeBBSModel::class.java)
                                            tv_jinfu_title.text = bbsModel?.title

                                            // The "more" text and the divider line become visible
                                            // only after a bbs config has arrived.
                                            tv_more.visibility = View.VISIBLE
                                            line.visibility = View.VISIBLE


                                            // A new adapter is built and attached on every bbs
                                            // reply, replacing the previous one on rv_bbs.
                                            homeBBSAdapter = HomeBBSAdapter(R.layout.item_fragment_find_bottom_active,
                                                    bbsModel?.postLists ?: ArrayList())
                                            rv_bbs.adapter = homeBBSAdapter
                                            homeBBSAdapter?.data = bbsModel?.postLists ?: ArrayList()
                                            homeBBSAdapter?.notifyDataSetChanged()
                                        }
                                        "index.area.list" -> {
                                            val productsSection = Gson().fromJson(apiResult.toString(), JinFuHomeProductJsonModel::class.java)
                                            val list = productsSection.areaResponses ?: ArrayList()

                                            // Clearing first makes a refresh replace the sections
                                            // instead of adding to them. For example, two areas
                                            // named A and B leave exactly two title entries.
                                            productsSelection.clear()
                                            for (section in list) {
                                                val sectionTitle = JinFuHomeProductSection(true, section.name)
                                                productsSelection.add(sectionTitle)
                                                // only the section titles are added to the list
                                                for (product in section.products) {
                                                }
                                            }
                                            // Assigns the same list the adapter was built with,
                                            // then redraws it.
                                            adapter?.data = productsSelection
                                            adapter?.notifyDataSetChanged()
                                        }
                                    else -> {}
                                }
                            }
                        }
                    } else {
                        // Reached when the reply code is not the success code.
                        showError()
                    }
                }, { throwable ->
                    throwable.printStackTrace()
                    // Receives request failures; under RxJava 1 it also receives exceptions thrown
                    // inside the success lambda, such as a parse error.
                    showError()
                })
    }

    override fun findViews() {
    }

    override fun initViews() {
        // The retry button on the loading or error view runs the whole merged request again.
        common_loading_button.setOnClickListener {
            getProductList()
        }
        // Uses one layout for section titles and another for product rows.
        adapter = ProductAdapter(R.layout.item_jinfu_product_title, R.layout.item_jinfu_home_product,
                getMainActivity(), productsSelection)


        rv_product.adapter = adapter
        // Turning off vertical scrolling makes the list lay out at full height inside its
        // scrolling parent. Disabling nested scrolling further down has the same purpose.
        rv_product.layoutManager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false){
            override fun canScrollVertically(): Boolean = false
        }
        rv_bbs?.layoutManager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false){
            override fun canScrollVertically(): Boolean = false
        }
        run { // a new view holds no decoration yet (RecyclerView 25 has no itemDecorationCount)
            rv_bbs.addItemDecoration(SpaceItemDecoration(8))
        }

        // Pull-to-refresh reloads every part of the page at once.
        refreshLayout?.let { it ->

            it.setOnRefreshListener { getProductList() }

        }


        tv_footer1.onClick {
            SchemeUtils.parseSchemeOrUrl(getMainActivity(), cmsModel?.md_app_config?.getHomeFootRiskLink() ?: "")
        }
        bbs_head?.onClick {
            SchemeUtils.parseSchemeOrUrl(getMainActivity(), bbsModel?.showMoreUrl ?: "")
        }

        // Load-more is turned off, so pull-to-refresh is the only reload gesture.
        refreshLayout?.setEnableLoadMore(false)

        rv_bbs.isNestedScrollingEnabled = false
        rv_product.isNestedScrollingEnabled = false
    }

    override fun initTitleBar() {
        getMainActivity()?.titleBar?.apply {
            setTitle("福袋计划")
            setLeftVisibility(View.GONE)
            setDividerVisibility(View.GONE)
        }
    }

    /**
     * First load when the fragment's data is initialised.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getProductList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_page, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isAdded keeps the host activity and views from being touched while the fragment is
        // detached.
        if (!hidden && isAdded) {
            UserModelManager.getInstance().run {

                // A logged-in user gets the page title and no right-hand text. Otherwise a login
                // text is placed at index 0, and it opens LoginBeforeActivity.
                if (isLogin) {

                    getMainActivity()?.apply {
                        setTitle("福袋计划")
                        hideRightTextView()
                    }
                } else {
                    getMainActivity()?.setRightTextView(" 登录",
                            View.OnClickListener {
                                startActivity(Intent(activity, LoginBeforeActivity::class.java))

                            }, index = 0)
                }
            }
        } else if (hidden && isAdded) {
            // Stops the banner's auto-scroll when the screen is hidden; this method does not
            // restart it when the screen is shown again.
            banner.stopAutoScroll()

        }
    }
}
