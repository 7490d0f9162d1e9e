/*
 * Loads the discovery page configuration from the server and turns it into a scrolling list, an
 * optional floating image button and an optional popup image. getData is the single entry point:
 * it runs on first data load, on pull-to-refresh, when the fragment is shown again and on the
 * reload view click. Each response is split by config type: float and dialog entries are drawn at
 * once, the sign entry is kept, forum entries are expanded, and the rest go in order to
 * showConfigs. showConfigs builds the adapter once and later refills it in place, along with the
 * stored sign and grade data.
 */
package com.fennoria.p2p.tnp2p.fragment.find

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.gson.reflect.TypeToken
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.findfragment.MultipleFindFragmentAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fenlalia.libaray.util.DateFormatUtils
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.find.model.CmsConfig
import com.fennoria.p2p.tnp2p.model.find.model.DiscoverModal
import com.fennoria.p2p.tnp2p.model.find.model.DiscoveryPageGradeResult
import com.fennoria.p2p.tnp2p.model.find.model.FindBodyModel
import com.fennoria.p2p.tnp2p.model.find.model.FindConfigType
import com.fennoria.p2p.tnp2p.model.find.model.GridItem
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.RearrangeableLayout

import com.fenlalia.libaray.util.Logger

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * 发现
 */
class FindFragment : BaseMainMenuFragment() {

    /**
     * Holds the popup overlay while it is attached; null means no popup is on screen, which is
     * what lets showDialogFirst open a new one.
     */
    var contentView: View? = null
    private var multipleFindAdapter: MultipleFindFragmentAdapter? = null
    private var userSignInfo: UserSignInfoResult? = null
    private var gradeResult: DiscoveryPageGradeResult? = null
    /**
     * Replaced only when a response contains a sign config, so a refresh without one keeps the
     * previous value.
     */
    private var signConfig: CmsConfig? = null
    /**
     * lazy keeps its first result, so these must first be read after onCreateView has returned a
     * view, or they stay null for the fragment's lifetime.
     */
    val rv_find by lazy { view?.findViewById<RecyclerView>(R.id.rv_find) }
    val rl_find_home_float_operator by lazy { view?.findViewById<RearrangeableLayout>(R.id.rl_find_home_float_operator) }
    val iv_find_home_loat_operator by lazy { view?.findViewById<ImageView>(R.id.iv_find_home_loat_operator) }
    /**
     * Lives on the fragment instance only, so a "show once" popup can appear again after the
     * fragment is recreated.
     */
    var isDialogShowed = false // 判断弹窗是否显示过


    companion object {
        fun newInstance(): FindFragment {
            return FindFragment()
        }
    }

    override fun findViews() {
    }

    override fun initViews() {
        // A pull only starts a new request; the spinner is cleared by doOnEach in getData.
        getSwipeLayout()?.setOnRefreshListener {
                getData()
        }
        getSwipeLayout()?.setDirection(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.TOP)
    }

    fun getData() {
        // doOnEach sits after observeOn, so it turns off the refresh spinner on the main thread
        // for every notification, whether success, error or completion.
        VolleyUtils.postObservable(tag, FindBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
            apiClient.discoveryConfigParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindToLifecycle<FindBodyModel>())
            .doOnEach { getSwipeLayout()?.isRefreshing = false }
            .map(Func1<FindBodyModel, Any?> { findBody ->
                Logger.debug(tag, findBody.code)
                // Returns the config payload on success and the whole model on failure, so the
                // subscriber can tell the two apart by type. A success with no body yields null,
                // which the subscriber rejects.
                if (findBody.isOk) {
                    userSignInfo = findBody.body?.userSignInfoResult
                    gradeResult = findBody.body?.discoveryPageGradeResult
                    findBody.body?.cmsConfig
                } else {
                    findBody
                }

            })
            .subscribe(Action1<Any?> { result ->
                result ?: throw Exception("findBody is null")

                // Exceptions thrown in this subscriber, like the null and unknown-shape cases, are
                // routed to ErrorLogAction. The page is left as it was and only a stack trace is
                // printed.
                if (result is FindBodyModel) {//errorCode
                    throw Exception("errorCode is " + result.code)
                }

                if (result is java.util.ArrayList<*>) {//返回正常数据
                    val configs = ArrayList<CmsConfig>()
                    for (item in result) {
                        if (item is CmsConfig) {
                            Logger.debug(tag, item.type)
                            if (item.type == FindConfigType.CONFIG_TYPE_FLOAT) {  // 浮层
                                try {
                                    // Only the first parsed entry is used. Parse failures are
                                    // caught here, so one bad config does not stop the remaining
                                    // items.
                                    val floatModelArr = GsonFactory.createGson()
                                        .fromJson<List<CommonOperateModel>>(item.data, FloatConfigTypeToken().type)
                                    if (floatModelArr.isNotEmpty()) {
                                        showFloatOperator(floatModelArr[0])
                                    }
                                } catch (exception: Throwable) {
                                    exception.printStackTrace()
                                    Logger.error(tag, "floatModel exception :" + exception.message)
                                }
                            } else if (item.type == FindConfigType.CONFIG_TYPE_DIALOG) {
                                try {
                                    val floatModelArr = GsonFactory.createGson()
                                        .fromJson<List<DiscoverModal>>(item.data, DialogConfigTypeToken().type)
                                    if (floatModelArr.isNotEmpty()) {
                                        val firstDiscoverModal = floatModelArr[0]
                                        // The range check below includes both ends. For example,
                                        // with a start of 10:00:00, an end of 12:00:00 and a
                                        // current time of 11:00:00, the popup is eligible.
                                        val startTime = DateFormatUtils.parseTime("yyyy-MM-dd HH:mm:ss", firstDiscoverModal.start_time)  // 开始时间
                                        val endTime = DateFormatUtils.parseTime("yyyy-MM-dd HH:mm:ss", firstDiscoverModal.end_time)  // 结束时间

                                        if (System.currentTimeMillis() in startTime..endTime) {  // 在时间范围以内 显示弹窗逻辑
                                            // Any is_pop_more value other than "1" or "0" shows
                                            // nothing.
                                            if (firstDiscoverModal.is_pop_more == "1") {  // 每次都显示
                                                showDialogFirst(firstDiscoverModal.img, firstDiscoverModal.link)
                                            } else if (firstDiscoverModal.is_pop_more == "0") {  // 只显示一次
                                                // The flag is set after the call even when
                                                // showDialogFirst skips because a popup is already
                                                // open.
                                                if (!isDialogShowed) {
                                                    showDialogFirst(firstDiscoverModal.img, firstDiscoverModal.link)
                                                    isDialogShowed = true
                                                }
                                            }

                                        }
                                    }
                                } catch (exception: Throwable) {
                                    exception.printStackTrace()
                                    Logger.error(tag, "floatModel exception :" + exception.message)
                                }
                            } else if (item.type == FindConfigType.CONFIG_TYPE_SIGN) {
                                // Not added to configs. It reaches the adapter through
                                // SignGiftContentModel after the loop, so its position in the
                                // response does not matter.
                                signConfig = item // 签到逻辑
                            } else if (item.type == FindConfigType.CONFIG_TYPE_DISCUZZ) {//论坛
                                // One forum config becomes one button entry followed by one
                                // list-item entry per post. For example, 3 posts give 4
                                // consecutive entries. A null labs value is replaced by an empty
                                // list.
                                val discuzzButtonConfig = CmsConfig()
                                discuzzButtonConfig.type = FindConfigType.CONFIG_TYPE_DISCUZZ_BUTTON
                                discuzzButtonConfig.title = item.title
                                discuzzButtonConfig.desc = item.desc
                                discuzzButtonConfig.labs = item.labs ?: ArrayList<String>()
                                discuzzButtonConfig.showMoreUrl = item.showMoreUrl
                                configs.add(discuzzButtonConfig)//按顺序添加
                                item.postLists?.forEach {
                                    val listDiscuzzItem = CmsConfig()
                                    listDiscuzzItem.type = FindConfigType.CONFIG_TYPE_DISCUZZ_LIST_ITEM
                                    listDiscuzzItem.title = item.title
                                    listDiscuzzItem.desc = item.desc
                                    listDiscuzzItem.postListItem = it
                                    configs.add(listDiscuzzItem)
                                }
                            } else {//正常分类

                                configs.add(item)
                            }

                        }
                    }
                    // Runs after the loop so signConfig, userSignInfo and gradeResult from the
                    // same response are all set before the adapter is built or updated.
                    showConfigs(configs)
                } else {//其他未知情况
                    throw Exception("others")
                }
            }, ErrorLogAction)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    /**
     * Refetches each time the fragment becomes visible again after being hidden; isAdded prevents
     * a request when the fragment is detached.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isAdded) {
            // 更新列表
            getData()
        }
    }

    override fun initTitleBar() {
        // Clears whatever the previous menu page put in the shared title bar before setting this
        // page's title.
        mainActivity.titleBar.reset()
        mainActivity.titleBar.setTitle("发现")
    }

    override fun initData(savedInstanceState: Bundle?) {
        getData()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Tapping the reload view repeats the full request.
            R.id.fl_mac_reload_loading -> {
                getData()
            }
            else -> {
            }
        }
    }

    private fun showDialogFirst(imgUrl: String?, linkUrl: String?) {
        // A null image URL shows nothing, even when a link is present.
        if (imgUrl != null) {
            // contentView is reset to null when the dialog closes, so later calls add nothing
            // only while a dialog is still shown.
            if (contentView == null) {
                contentView = LayoutInflater.from(context).inflate(R.layout.dialog_channel_bonus, null)
                activity?.let {
                    // The overlay is attached only when the host activity is a BaseActivity with a
                    // content frame, where it is laid over the page.
                    val layout = (it as? BaseActivity)?.contentFrame
                    layout?.let { layout ->
                        layout.addView(contentView)
                        contentView?.findViewById<View>(R.id.dialog_channel_bonus_close_img)?.setOnClickListener {
                            layout.removeView(contentView)
                            contentView = null
                        }

                        val channelBonusImg = contentView?.findViewById<ImageView>(R.id.dialog_channel_bonus_content_img)
                        ImageUtils.loadImage(this@FindFragment, imgUrl, channelBonusImg)

                        // Tapping the image closes the overlay before opening the link, so
                        // contentView is null again and a later refresh can show a new popup.
                        channelBonusImg?.setOnClickListener {
                            layout.removeView(contentView)
                            contentView = null
                            SchemeUtils.parseSchemeOrUrl(this@FindFragment, linkUrl)
                        }
                    }
                }

            }
        }
    }

    private fun showFloatOperator(floatModel: CommonOperateModel?) {
        // The whole float setup is skipped when there is no image URL, leaving any earlier image
        // and listener in place.
        floatModel?.ImageUrl?.let {
            ImageUtils.loadImage(this, it, iv_find_home_loat_operator)

            // 设置窗口的初始值，只设置一次即可，可以在xml中修改宽高
            val layoutParams = iv_find_home_loat_operator?.layoutParams as? RearrangeableLayout.LayoutParams
            // The position is set only once per layout params, guarded by the initialized flag.
            // Later refreshes keep wherever the user has dragged the button.
            if (layoutParams != null && !layoutParams.initialized && isActive()) {
                iv_find_home_loat_operator?.apply {
                    val dm = DisplayMetrics()
                    activity?.windowManager?.defaultDisplay?.getMetrics(dm)
                    val screenHeight = dm.heightPixels

                    // Sets the left offset so the view's right edge meets the screen edge. For
                    // example, a screen width of 1080 and a view width of 150 give x = 930. A
                    // screen height of 1920 gives y = 960.
                    val completeW = dm.widthPixels - layoutParams.width
                    layoutParams.apply {
                        x = completeW
                        y = screenHeight / 2//距离屏幕顶部的距离
                        initialized = true
                    }

                }

            }
            // Replaced on each call, so it always opens the link from the latest response. A null
            // LinkUrl makes the tap do nothing.
            iv_find_home_loat_operator?.setOnClickListener {
                floatModel.LinkUrl?.let {
                    SchemeUtils.parseSchemeOrUrl(this, it)
                }
            }

        }


    }

    private fun showConfigs(configs: ArrayList<CmsConfig>?) {
        // An empty result returns early and leaves the current list on screen, for example when a
        // response holds only float, dialog or sign configs.
        if (configs == null || configs.size <= 0) {
            return
        }

        // The sign, user and grade data are passed to the constructor on first build. Later
        // refreshes must push them onto the existing adapter as below.
        if (multipleFindAdapter == null) {
            multipleFindAdapter = MultipleFindFragmentAdapter(this, configs,
                SignGiftContentModel.initFromCmsConfig(signConfig),
                userSignInfo, gradeResult)

            rv_find?.layoutManager = LinearLayoutManager(activity)
            rv_find?.adapter = multipleFindAdapter
        } else {
            // Clears and refills the adapter's own list in place rather than swapping adapters,
            // then notifyDataSetChanged redraws every row.
            val data = multipleFindAdapter?.data
            //TODO 刷新数据
            data?.clear()
            data?.addAll(configs)
            //刷新签到数据
            multipleFindAdapter?.let {
                it.signGiftContentModel = SignGiftContentModel.initFromCmsConfig(signConfig)
                it.userSignInfo = userSignInfo
                it.discoverGrade = gradeResult
            }
            multipleFindAdapter?.notifyDataSetChanged()
            Logger.debug(tag, userSignInfo?.isSignedOnToday.toString())
        }
    }


    /**
     * The only error handler for getData. It only prints the stack trace, so the user sees no
     * message.
     */
    private object ErrorLogAction : Action1<Throwable> {
        override fun call(t: Throwable) {
            t.printStackTrace()
        }
    }


    // 接口返回Model为CmsConfig时用的解析类
    private class DialogConfigTypeToken : TypeToken<List<DiscoverModal>>()

    /**
     * Gson needs these subclasses to capture the generic list type at runtime, which erasure would
     * otherwise lose; each matches the fromJson call that uses it.
     */
    private class FloatConfigTypeToken : TypeToken<List<CommonOperateModel>>()

    private class GridItemTypeToken : TypeToken<List<GridItem>>()

    private fun testSignResult(userSignInfoResult: UserSignInfoResult?) {
    }

    private fun testOperationGrid(configs: ArrayList<CmsConfig>?) {
    }

    private fun testDiscuzButton(configs: ArrayList<CmsConfig>?) {
    }

    private fun testDiscuzButton2(configs: ArrayList<CmsConfig>?) {
    }

    private fun testDiscuzListItem(configs: ArrayList<CmsConfig>?) {
    }

}
