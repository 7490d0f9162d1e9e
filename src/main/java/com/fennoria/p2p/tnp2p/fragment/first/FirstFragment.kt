/*
 * Shows the home product list in a RecyclerView built on a DelegateAdapter, with header and footer
 * helpers, a draggable floating image and a title bar that fades in on scroll. getProductList
 * sends one merged POST whose named results are parsed on a background thread into shared fields
 * such as mCountdownModel, mYyModel, the banner model and raw JSON configs. The main-thread
 * subscriber then passes those same fields to showProductList, showFloatOperator, the header and
 * footer helpers and the modal check, so the fields are written off the main thread and read on it
 * after each load. The product list and countdown time survive recreation through
 * onSaveInstanceState and onActivityCreated. goToDetail in the companion sends a product to the
 * screen that matches its type.
 */
package com.fennoria.p2p.tnp2p.fragment.first

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.activeandroid.query.Select
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.google.gson.reflect.TypeToken
import com.app.util.StringUtils
import com.app.util.device.DeviceInfo
import com.pelvania.analysislibrary.EventTracker
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import com.fennoria.p2p.tnp2p.view.redpackage.RedPackView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.LoginActivity
import com.fennoria.p2p.tnp2p.activity.WebActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity
import com.fennoria.p2p.tnp2p.activity.product.autool.AutoToolActivity
import com.fennoria.p2p.tnp2p.activity.product.youdingcun.ProductDetailsActivity
import com.fennoria.p2p.tnp2p.db.DialogBannerModel
import com.fennoria.p2p.tnp2p.fragment.base.BaseMainMenuFragment
import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.ConfigModel
import com.fennoria.p2p.tnp2p.model.CountdownModel
import com.fennoria.p2p.tnp2p.model.MainpageOperateCacheModel
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.YunYingJsonBodyModel
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel
import com.fennoria.p2p.tnp2p.model.eventbus.SelectModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.CacheManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.RearrangeableLayout
import com.fennoria.p2p.tnp2p.view.DividerItemDecoration
import com.fennoria.p2p.tnp2p.adapter.first.FirstProductNewAdapter
import com.fennoria.p2p.tnp2p.getRootView
import com.fenlalia.libaray.view.TitleBar
import com.fenlalia.libaray.bus.RxBus
import com.trello.rxlifecycle.android.FragmentEvent
import com.fennoria.p2p.tnp2p.addDelegateAdapter
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.EVENT_NAME_HOME_PAGE_BANNER_FLOAT
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.onClickHomePageBannerFloat
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import org.json.JSONException
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Home tab fragment; the companion's instance getter hands out one shared object, and
 * onDestroyView drops it again.
 */
class FirstFragment : BaseMainMenuFragment() {
    /**
     * Inflates without attaching to container, because a fragment must return a view that has no
     * parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_first, container, false)
    }

    /**
     * Assigned in findViews; initRecyclerView and the scroll listener both rely on it being set
     * first.
     */
    lateinit var mRecyclerView: RecyclerView
    private var rlFloatOperator: RearrangeableLayout? = null
    /**
     * Banner list from the banner.json entry; a new one replaces it on each load and goes to the
     * header.
     */
    private var model: Banner2JsonBodyModel? = null
    private var ivFloatOperator: ImageView? = null
    private var mScroll: SwipyRefreshLayout? = null
    private var mAdapter: FirstProductNewAdapter? = null
    private lateinit var mDelegateAdapter: DelegateAdapter
    /**
     * Next countdown time copied onto every product; saved under next_time and restored in
     * onActivityCreated.
     */
    private var nextTime: Long = 0
    /**
     * First product of the latest list; showProductList changes nothing while this is null.
     */
    private var mModel: ProductNewModel? = null
    private var mYyModel: YunYingJsonModel? = null
    private var mRedPackView: RedPackView? = null
    /**
     * Set to true once a red package overlay is added, after which later refreshes stop querying
     * for it.
     */
    private var isMaskShown = false
    private var mFooterUtil: FirstFooterUtil? = null
    private var mHeaderUtil: FirstHeaderUtil? = null
    /**
     * Raw platform.open.data result, passed to both header and footer.
     */
    private var mDataplatformJson: JSONObject? = null
    /**
     * Raw operateconfig.json result; its configCenterData object feeds the header and
     * analyzeOperateconfig.
     */
    private var mOperateconfigJson: JSONObject? = null
    private var userGuideModel: JSONObject? = null
    /**
     * Parsed from product.countdown.timer.get and given to the adapter with each list.
     */
    private var mCountdownModel: CountdownModel? = null
    /**
     * Resolved on first access, so it must not be read before the fragment's view exists.
     */
    private val mTitleBar: TitleBar by lazy {
        findViewById2<TitleBar>(R.id.fra_first_title)
    }

    override fun cleanDataOnHide() {
        super.cleanDataOnHide()
        mHeaderUtil?.cleanDataOnHide()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mHeaderUtil?.onHiddenChanged(hidden)
        mFooterUtil?.onHiddenChanged(hidden)
        // Leaving the tab clears header data, restores the status bar and stops the floating GIF
        // so it does not animate off screen.
        if (hidden) {
            cleanDataOnHide()
            StatusBarUtils.clearStatusBar(activity)
            ImageUtils.stopGifAnimation(ivFloatOperator)
        } else if (isAdded) {
            ImageUtils.startGifAnimation(ivFloatOperator)
            // Every return to the tab reloads the list.
            getProductList()
            // 已登录且已开通存管时显示标题栏
            if (UserModelManager.getInstance().isLogin() && UserModelManager.getInstance().user.isOpendDeposit) {
                mTitleBar.visibility = View.VISIBLE
            } else {
                mTitleBar.visibility = View.GONE
            }
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Registers the list request tag; the bus subscription below ends on the fragment's
        // DESTROY event through bindUntilEvent.
        requestTags.add(PRODUCT_LIST)
        RxBus.getInstance()
                .toObservable(ConfigModel::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe { }
    }

    /**
     * Must run before initAdapter, which adds to mDelegateAdapter; the header helper is attached
     * to the same RecyclerView.
     */
    fun initRecyclerView() {
        mDelegateAdapter = mRecyclerView.addDelegateAdapter()
        mHeaderUtil = FirstHeaderUtil.setUp(mRecyclerView, this)
    }

    /**
     * Called from initAdapter, so the footer exists only after the first adapter has been built.
     */
    private fun initFooterView() {
        mFooterUtil = FirstFooterUtil.setUp(this)
    }

    override fun findViews() {
        mRecyclerView = findViewById2<RecyclerView>(R.id.lv_products)
        rlFloatOperator = findViewById2<RearrangeableLayout>(R.id.rl_float_operator)
        ivFloatOperator = findViewById2<ImageView>(R.id.iv_float_operator)
        // The pull-to-refresh container comes from the base class's swipeLayout.
        mScroll = swipeLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Reads back what onSaveInstanceState wrote: next_time, the first product under the
        // fragment's tag, and the whole list under PRODUCT_LIST.
        if (savedInstanceState != null) {
            nextTime = savedInstanceState.getLong("next_time")
            mModel = GsonFactory.createGson().fromJson(savedInstanceState.getString(tag), ProductNewModel::class.java)
            // The adapter is rebuilt from the saved list only when none exists, so an existing one
            // is not added to the delegate adapter a second time.
            if (mAdapter == null) {
                val rawModels = savedInstanceState.getString(PRODUCT_LIST)
                if (!TextUtils.isEmpty(rawModels)) {
                    initAdapter(GsonFactory.createGson().fromJson<ArrayList<ProductNewModel>>(
                            rawModels, object : TypeToken<ArrayList<ProductNewModel>>() {}.type))
                }
            }
        }
    }

    /**
     * Builds the list adapter with the current countdown model and a linear layout, appends it to
     * the delegate adapter, then sets up the footer; activity and context must be non-null here,
     * or !! throws.
     */
    fun initAdapter(products: MutableList<ProductNewModel>?) {
        mAdapter = FirstProductNewAdapter(activity!!, products, mCountdownModel,
                layoutHelper = LinearLayoutHelper())
        mAdapter?.setContext(context!!)
        mDelegateAdapter.addAdapter(mAdapter)
        initFooterView()
    }

    override fun initViews() {

        initRecyclerView()

        // Only a pull from the top reloads; pulls in other directions do nothing.
        mScroll?.setOnRefreshListener(object : SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
                if (direction === SwipyRefreshLayoutDirection.TOP) {
                    getProductList()
                }
            }
        })

        // Pull-to-refresh is switched off while the floating image is dragged, so the drag is not
        // taken as a refresh gesture, and switched back on when the drag ends.
        if (rlFloatOperator != null) {
            rlFloatOperator?.setCallBack(object : RearrangeableLayout.CallBack {
                override fun onDragEnd() {
                    val layout = mScroll
                    layout?.isEnabled = true
                }

                override fun onDragStart() {
                    val layout = mScroll
                    layout?.isEnabled = false
                }
            })
        }

        // The loading state stays until the subscriber in getProductList calls showContent or
        // showError.
        showLoading()
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The alpha follows the scroll offset: at 250 px the title bar is half
                // transparent, and at 500 px the value reaches 1.
                val dis = mRecyclerView.computeVerticalScrollOffset()
                mTitleBar.setAlpha(dis / 500f)
            }
        })
        //添加间隔
        mRecyclerView.addItemDecoration(DividerItemDecoration(
                0,
                AppFormatUtils.dipToPx(context, 10f)
        ))

    }

    /**
     * Posts one merged request under the PRODUCT_LIST tag and parses its mergeApiResults array on
     * the computation scheduler. A null list from the parse counts as failure and shows the error
     * view; a non-null list refreshes the whole screen.
     */
    private fun getProductList() {
        addTag(PRODUCT_LIST)
        VolleyUtils.postObservable(PRODUCT_LIST,
                JSONObject::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().getProductListParams(DeviceInfo.getDensityBucket(context))
        )
                .observeOn(Schedulers.computation())
                .map(object : Func1<JSONObject, MutableList<ProductNewModel>?> {
                    // Returns null when code is not "0000", when body or mergeApiResults is
                    // missing, when an entry has no apiName, or when the product list result is
                    // empty or parses to an empty list. Other entries with empty results are
                    // skipped.
                    override fun call(rawModel: JSONObject?): MutableList<ProductNewModel>? {
                        var products: MutableList<ProductNewModel>? = null
                        if (rawModel != null) {
                            val code = rawModel.optString("code")
                            if (!TextUtils.isEmpty(code)) {
                                if (code == "0000") {
                                    val body = rawModel.optJSONObject("body") ?: return null
                                    val apiInfos = body.optJSONArray("mergeApiResults") ?: return null
                                    try {
                                        // Entries may arrive in any order, so each case writes
                                        // only its own field, and products is final only after the
                                        // loop ends.
                                        for (i in 0..apiInfos.length() - 1) {
                                            val apiInfo = apiInfos.getJSONObject(i)
                                            val apiName = apiInfo.optString("apiName")
                                            if (TextUtils.isEmpty(apiName)) {
                                                return null
                                            }
                                            val apiResult = apiInfo.optString("apiResult")
                                            if (TextUtils.isEmpty(apiResult) && apiName == "product.index.new.list") {
                                                return null
                                            }
                                            if (!TextUtils.isEmpty(apiResult)) {
                                                when (apiName) {
                                                    "product.countdown.timer.get" -> {
                                                        mCountdownModel = GsonFactory.createGson().fromJson(apiResult, CountdownModel::class.java)
                                                        // If this entry follows the product list, the loop
                                                        // below updates products that were already parsed;
                                                        // if it comes first, products is still null and the
                                                        // list case applies nextTime when it parses.
                                                        nextTime = mCountdownModel?.nextTime ?: 0L
                                                        products?.forEach {
                                                            it.nextTime = nextTime
                                                        }
                                                    }
                                                    "platform.open.data" -> {
                                                        mDataplatformJson = JSONObject(apiResult)
                                                    }
                                                    "operateconfig.json" -> {
                                                        mOperateconfigJson = JSONObject(apiResult)
                                                        // Also parsed into mYyModel, which drives the grid
                                                        // operators, the floating image and the exit dialog
                                                        // flag.
                                                        mYyModel = GsonFactory.createGson().fromJson(apiResult, YunYingJsonModel::class.java)
                                                        // Read state is resolved here, off the main thread,
                                                        // because it queries the database.
                                                        recordOperatingReadStatus()
                                                        val yyCacheModel = YunYingJsonBodyModel()
                                                        yyCacheModel.body = mYyModel
                                                        // Caches the wrapped model under the
                                                        // operateConfig.json URL and posts the same object
                                                        // on RxBus for other subscribers.
                                                        CacheManager.getInstance().put(ApiRequestBuilder.getBackstreetUrl("/operateConfig.json"),
                                                                GsonFactory.createGson().toJson(yyCacheModel))
                                                        RxBus.getInstance().post(yyCacheModel)
                                                    }
                                                    "new.user.bonuses" -> {
                                                        // Kept raw and handed to the header through
                                                        // onDataSuccessed.
                                                        userGuideModel = JSONObject(apiResult)
                                                    }
                                                    "product.index.new.list" -> {
                                                        products = GsonFactory.createGson().fromJson<MutableList<ProductNewModel>>(
                                                                apiResult, object : TypeToken<MutableList<ProductNewModel>>() {}.type)
                                                        products.forEach {
                                                            it.nextTime = nextTime
                                                        }
                                                        // An empty product list ends the whole parse with
                                                        // null, so the screen shows the error view.
                                                        mModel = products.firstOrNull() ?: return null
                                                    }
                                                    "banner.json" -> {
                                                        // A fresh wrapper is built on every load, so banners
                                                        // from an earlier load are never mixed in.
                                                        model = Banner2JsonBodyModel()
                                                        model!!.body = GsonFactory.createGson().fromJson(
                                                                apiResult, object : TypeToken<List<CommonOperateModel>>() {}.type)
                                                    }
                                                }
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                        // A malformed entry or result aborts the load, but fields
                                        // already set by earlier entries keep their new values.
                                        return null
                                    }
                                }
                            }
                        }
                        return products
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<MutableList<ProductNewModel>?> {
                    override fun call(list: MutableList<ProductNewModel>?) {
                        // Steps run in order: the red package query starts first, then content
                        // replaces the loading view, and the list, floating image and exit dialog
                        // flag are applied.
                        if (list != null) {
                            if (!isMaskShown) {
                                showMaskGuides()
                            }
                            showContent()
                            showProductList(list)
                            showFloatOperator()
                            saveExitDialogContent()

                            // The modal check runs last, after the other views are filled.
                            analyzeOperateconfig()
                        } else {
                            showError()
                        }
                    }
                }, Action1<Throwable> {
                    // Request or parse errors that throw end up here and show the same error view
                    // as a null list.
                    it.printStackTrace()
                    showError()
                })
    }

    //分析运营配置信息
    private fun analyzeOperateconfig() {
        // Reads configCenterData.md_home_modal; Gson returns null for a null string, so a missing
        // key stops here and no modal is shown.
        mOperateconfigJson?.let {
            val homeModelJson = it.optJSONObject("configCenterData")?.optJSONObject("md_home_modal")?.toString()
            val dbModel = GsonFactory.createGson().fromJson(homeModelJson, DialogBannerModel::class.java)
            dbModel?.let {
                // isNeedShow runs on the IO scheduler, and only a true result reaches show on the
                // main thread.
                context?.let { context ->
                    Observable.just(it)
                            .observeOn(Schedulers.io())
                            .map { banner -> banner.isNeedShow(context) }
                            .filter { needShow -> needShow }
                            .map { dbModel }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ banner -> banner.show(this) }, Throwable::printStackTrace)
                }
            }
        }
    }

    /**
     * The only step is the red package query; the list subscriber calls this only while
     * isMaskShown is false.
     */
    private fun showMaskGuides() {
        getRedPackAmount()
    }

    /**
     * The invite bonus takes priority; the channel bonus dialog is considered only when
     * inviteBonusResult is absent. Errors are printed and nothing is shown.
     */
    private fun getRedPackAmount() {
        addTag(REDPACKAGE_AMOUNT)
        VolleyUtils.postObservable(
                REDPACKAGE_AMOUNT,
                JSONObject::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildBonusQueryParams()
        ).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<JSONObject> {
                    override fun call(result: JSONObject) {
                        val body = result.optJSONObject("body")
                        if (body != null) {
                            val inviteBonusResult = body.optJSONObject("inviteBonusResult")
                            if (inviteBonusResult != null) {
                                val bonusAmount = inviteBonusResult.optDouble("redPackageAmount")
                                if (java.lang.Double.NaN != bonusAmount) {
                                    // baseActivity supplies the content frame that the overlay is
                                    // added to.
                                    val activity = baseActivity
                                    showRedPackageView(activity, bonusAmount)

                                }
                            } else {
                                val channelBonusResult = body.optJSONObject("channelBonusResult")
                                if (channelBonusResult != null) {
                                    val clickUrl = channelBonusResult.optString("clickUrl")
                                    val imageUrl = channelBonusResult.optString("imageUrl")
                                    if (imageUrl != null) {
                                        showChannelDialog(imageUrl, clickUrl)
                                    }
                                }
                            }
                        }
                    }
                }, Action1<Throwable> { it.printStackTrace() }, Action0 { })
    }

    /**
     * Adds the channel bonus layout as an overlay on the activity's root view. The close icon
     * removes it; tapping the image removes it and then opens actionUrl through SchemeUtils.
     */
    fun showChannelDialog(imgUrl: String, actionUrl: String?) {
        val v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_channel_bonus, null)
        val activity = activity
        activity?.let {
            val content = it.getRootView()
            if (content != null) {
                content.addView(v)
                val closeImg = v.findViewById<View>(R.id.dialog_channel_bonus_close_img)
                if (closeImg != null) {
                    closeImg.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            content.removeView(v)
                        }
                    })
                }
                val contentImg = v.findViewById<ImageView>(R.id.dialog_channel_bonus_content_img)
                ImageUtils.loadImage(this, imgUrl, contentImg)
                contentImg?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        content.removeView(v)
                        SchemeUtils.parseSchemeOrUrl(this@FirstFragment, actionUrl)
                    }
                })
            }
        }
    }

    /**
     * Shows nothing unless the fragment is active and bonusAmount > 0, and a NaN amount also fails
     * that comparison. The view is built once and kept in mRedPackView; tapping it removes it from
     * the content frame and clears the reference.
     */
    private fun showRedPackageView(activity: BaseActivity, bonusAmount: Double) {
        if (isActive && bonusAmount > 0) {
            isMaskShown = true
            val contentLayout = activity.contentFrame
            if (mRedPackView == null) {
                mRedPackView = RedPackView(context!!)
                mRedPackView!!.setAmount(AppFormatUtils.formatNumber(bonusAmount))
                mRedPackView!!.setOnRedPackViewClickListener(object : RedPackView.OnRedPackViewClickListener {
                    override fun onClick() {
                        contentLayout!!.removeView(mRedPackView)
                        mRedPackView = null
                    }
                })
            }
            // The view is added only when a content frame exists and the view has no parent yet.
            if (contentLayout != null && mRedPackView!!.parent == null) {
                contentLayout.addView(mRedPackView)
            } else {
                mRedPackView = null
            }
        }
    }

    /**
     * Handles four fixed slots the same way: a slot with is_new > 0 takes its read state from the
     * database, and every other slot is marked read at once.
     */
    private fun recordOperatingReadStatus() {
        if (mYyModel != null) {
            if (mYyModel!!.HomeImage0 != null) {
                if (mYyModel!!.HomeImage0.is_new > 0) {
                    setOperatingReadStatus(mYyModel!!.HomeImage0)
                } else {
                    mYyModel!!.HomeImage0.ifReaded = true
                }
            }
            if (mYyModel!!.HomeImage1 != null) {
                if (mYyModel!!.HomeImage1.is_new > 0) {
                    setOperatingReadStatus(mYyModel!!.HomeImage1)
                } else {
                    mYyModel!!.HomeImage1.ifReaded = true
                }
            }
            if (mYyModel!!.HomeImage2 != null) {
                if (mYyModel!!.HomeImage2.is_new > 0) {
                    setOperatingReadStatus(mYyModel!!.HomeImage2)
                } else {
                    mYyModel!!.HomeImage2.ifReaded = true
                }
            }
            if (mYyModel!!.HomeImage3 != null) {
                if (mYyModel!!.HomeImage3.is_new > 0) {
                    setOperatingReadStatus(mYyModel!!.HomeImage3)
                } else {
                    mYyModel!!.HomeImage3.ifReaded = true
                }
            }
        }
    }

    /**
     * Looks up the row by position_hash. The first time a hash is seen, it stores a row marked
     * unread with the current time, so the slot counts as unread until that row is marked read.
     */
    private fun setOperatingReadStatus(model: CommonOperateModel) {
        val overModel = Select().from(MainpageOperateCacheModel::class.java).where("position_hash=?", model.position_hash).executeSingle<MainpageOperateCacheModel>()
        if (overModel == null) {
            val mModel = MainpageOperateCacheModel()
            mModel.position_hash = model.position_hash
            mModel.isReaded = false
            mModel.addTime = System.currentTimeMillis().toString()
            mModel.save()
            model.ifReaded = false
        } else {
            // For an existing row, the stored read flag is copied onto the model.
            if (overModel.isReaded) {
                model.ifReaded = true
            } else {
                model.ifReaded = false
            }
        }
    }

    /**
     * Skips every update while mModel is null. The first load creates the adapter; later loads
     * swap mDatas and the countdown model and redraw the whole list. The header and footer then
     * get the same parsed results.
     */
    private fun showProductList(products: MutableList<ProductNewModel>) {
        if (mModel != null) {
            if (mAdapter == null) {
                initAdapter(products)
            } else {
                mAdapter?.mDatas = products
                mAdapter?.mCountdownModel = mCountdownModel
                mAdapter?.notifyDataSetChanged()
            }
            mHeaderUtil?.onDataSuccessed(mModel!!, model, userGuideModel,
                    mOperateconfigJson?.optJSONObject("configCenterData"), mDataplatformJson)
            mHeaderUtil?.showGridOperators(mYyModel)
            mFooterUtil?.onDataSuccessed(mOperateconfigJson, mDataplatformJson)
        }
    }

    /**
     * Sets exitDailogShow in the saved config when the exit dialog has content; this method never
     * sets it back to false.
     */
    private fun saveExitDialogContent() {
        if (mYyModel != null) {
            if (mYyModel!!.ExitDailogShow != null) {
                if (mYyModel!!.ExitDailogShow.Content != null) {
                    val config = ConfigModelManager.getInstance().config
                    config.exitDailogShow = true
                    ConfigModelManager.getInstance().saveConfig(config)
                }
            }
        }
    }

    /**
     * Reloads the HomeFloatView image on every load. The starting position is set only once,
     * tracked by params.initialized, so later loads do not move the image.
     */
    private fun showFloatOperator() {
        if (mYyModel != null) {
            if (mYyModel!!.HomeFloatView != null) {
                ImageUtils.loadImage(this, mYyModel!!.HomeFloatView.ImageUrl, ivFloatOperator)
                val params = ivFloatOperator!!.layoutParams as RearrangeableLayout.LayoutParams
                //第一次显示
                if (!params.initialized && isActive) {
                    val metrics = DisplayMetrics()
                    activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
                    val height = metrics.heightPixels
                    val width = metrics.widthPixels
                    // Starts at the right edge, halfway down: on a 1080 x 1920 screen with an
                    // image 150 px wide, x = 930 and y = 960.
                    params.x = width - ivFloatOperator!!.layoutParams.width
                    params.y = height / 2
                    params.initialized = true;
                }
                // Click handling is attached only when LinkUrl is non-empty.
                if (StringUtils.isNotEmpty(mYyModel!!.HomeFloatView.LinkUrl)) {
                    ivFloatOperator!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // mYyModel is read again at click time, so the link from the newest
                            // load is used.
                            if (mYyModel!!.HomeFloatView != null) {
                                SchemeUtils.parseSchemeOrUrl(this@FirstFragment, mYyModel!!.HomeFloatView.LinkUrl)

                                // The same click is reported to two tracker types: one with the
                                // older event names and one with the home page banner float event.
                                EventTracker.forType(0)
                                        .setEventName(AnalysisEventNames.homeFloatViewClick())
                                        .setProperties(AnalysisEventNames.linkParams(mYyModel!!.HomeFloatView.LinkUrl))
                                        .send()

                                EventTracker.forType(1)
                                        .setEventName(EVENT_NAME_HOME_PAGE_BANNER_FLOAT)
                                        .setProperties(onClickHomePageBannerFloat(mYyModel!!.HomeFloatView.LinkUrl))
                                        .send()
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Writes the keys that onActivityCreated reads back; the first product and the list are stored
     * as Gson JSON strings.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong("next_time", nextTime)
        if (mModel != null) {
            outState.putString(this.tag, GsonFactory.createGson().toJson(mModel))
        }
        if (mAdapter?.mDatas != null) {
            outState.putString(PRODUCT_LIST, GsonFactory.createGson().toJson(mAdapter?.mDatas))
        }

        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Clears the shared instance so the next instance call builds a new fragment.
        mFirstFragment = null
        super.onDestroyView()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // The retry button of the loading view reloads the list.
            R.id.common_loading_button -> getProductList()
        }
    }

    companion object {
        /**
         * Creates the shared fragment on first access and returns the same object until
         * onDestroyView clears it.
         */
        val instance: FirstFragment
            get() {
                if (mFirstFragment == null) {
                    mFirstFragment = FirstFragment()
                }
                return mFirstFragment!!
            }
        private var mFirstFragment: FirstFragment? = null


        /**
         * Starts the intent from the activity when one is given, otherwise from the fragment, and
         * does nothing when both are null.
         */
        private fun startActivity(activity: Activity?, fragment: Fragment?, intent: Intent) {
            if (activity != null) {
                activity.startActivity(intent)
            } else if (fragment != null) {
                fragment.startActivity(intent)
            }
        }

        /**
         * Routes a product by productType. Only a MainActivity host is handled, and any other host
         * returns at once. When pay is set, a logged-out user is sent to login instead.
         */
        fun goToDetail(context: Activity? = null, fragment: Fragment? = null, mModel: ProductNewModel?
                       , pay: Boolean) {
            val realActivity = context ?: fragment?.activity
            val firstActivity = realActivity as? MainActivity
            if (firstActivity == null) {
                return
            }
            if (pay) {
                val userModel = UserModelManager.getInstance()
                if (!userModel.isLogin) {
                    this.startActivity(firstActivity, fragment, Intent(firstActivity, LoginActivity::class.java))
                    return
                }
            }
            mModel?.let {
                // Example: PLAN_REQUEST with planType NB always opens the traffic web page, even
                // when pay is true. Other PLAN_REQUEST products go to payment when pay is true and
                // to the detail screen otherwise.
                if (it.productType == "PLAN_REQUEST" && it.planType == "NB") {
                    val intent = Intent(firstActivity, WebActivity::class.java)
                    intent.putExtra("ExtraUrl", ApiRequestBuilder.getH5Url("/plan/traffic.html"))
                    startActivity(firstActivity, fragment, intent)
                } else if (pay && (it.productType == "PLAN_REQUEST"
                                || it.productType == "ENTERPRISE_ACCOUNTS_RECEIVABLE"
                                || it.productType == "ENTERPRISE_B"
                                || it.productType == "ENTERPRISE_B_BIAP"
                                || it.productType == "ENTERPRISE_C")) {
                    //跳转到支付界面
                    PayActivity.start(firstActivity, it.id, it.productType, it)
                } else if (it.productType == "PLAN_REQUEST") {
                    // The detail screen receives a ProductModel that carries only id and planType,
                    // passed as a Parcelable extra.
                    val product = ProductModel()
                    product.setSencodaryType(it.planType)
                    product.id = it.id
                    val intent = Intent()
                    intent.setClass(firstActivity, ProductDetailsActivity::class.java)
                    intent.putExtra("INTENT_DATA", product as Parcelable?)
                    startActivity(firstActivity, fragment, intent)
                } else if (it.productType == "CAR_LOAN_REQUEST" || it.productType == "LOAN_REQUEST") {
                    // Loan types post a sticky SelectModel(1) before switching to tab 1; transfers
                    // use 2, houses add HOUSE_REQUEST, and types not listed here do nothing.
                    RxBus.getInstance().postSticky(SelectModel(1))
                    firstActivity.selectTab(1)
                } else if (it.productType == "TRANSFER_REQUEST") {
                    RxBus.getInstance().postSticky(SelectModel(2))
                    firstActivity.selectTab(1)
                } else if (it.productType == "AUTO_TOOLS_REQUEST") {
                    val intent = Intent(firstActivity, AutoToolActivity::class.java)
                    intent.putExtra("INTENT_PRODUCT_ID", it.id)
                    intent.putExtra("INTENT_PRODUCT_NAME", it.name)
                    startActivity(firstActivity, fragment, intent)
                } else if (it.productType == "HOUSE_REQUEST") {
                    RxBus.getInstance().postSticky(SelectModel(1, "HOUSE_REQUEST"))
                    firstActivity.selectTab(1)
                }
            }
        }

        /**
         * These tags serve both for addTag on requests and as the key for the saved list.
         */
        private val PRODUCT_LIST = "PRODUCT_LIST"
        private val REDPACKAGE_AMOUNT = "REDPACKAGE_AMOUNT"
    }

    /**
     * Makes the status bar transparent and hides the main activity's own title bar, so this
     * fragment's immersive title bar takes its place.
     */
    override fun initTitleBar() {
        StatusBarUtils.setStatusBarTransparent(activity)
        mainActivity.hideTitlebar()
        mTitleBar.setImmersive(true)
        mTitleBar.setBackgroundColor(Color.parseColor("#FC4F45"))
        mTitleBar.centerTitleView.text = "示例应用"
        mTitleBar.centerTitleView.setTextColor(Color.WHITE)
    }
}
