/*
 * Builds the home-page header from the header_first layout: a data-bound product section, an
 * auto-scrolling banner, a grid of operation icons and an optional top banner image.
 * loadHeaderView must run first. It inflates and binds the view and fills the lateinit fields that
 * every other method reads. onDataSuccessed pushes product and banner data into the binding and
 * the banner widget. showGridOperators fills the grid from up to four HomeImage entries and makes
 * each click open its link, mark it read and send two tracking events. hiddenChanged and
 * cleanDataOnHide start and stop banner scrolling as the page's visibility changes.
 */
package com.fennoria.p2p.tnp2p.fragment.first

import android.databinding.DataBindingUtil
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import com.activeandroid.query.Select
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.OperateListAdapter
import com.fennoria.p2p.tnp2p.binding.HeaderFirstBinding
import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.MainpageOperateCacheModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.EVENT_NAME_CLK_HOME_PAGE_ICON
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.onClickHomePageIcons
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget
import com.app.util.device.DeviceInfo
import org.json.JSONObject
import rx.Observable
import rx.schedulers.Schedulers

class FirstHeaderDefaultImpl : FirstHeaderUtil.FirstHeaderInterface() {

    /**
     * These are set only by loadHeaderView and findViews, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBannerView: AutoScrollBannerWidget
    lateinit var gvOperators: GridView
    lateinit var headerFirstBinding: HeaderFirstBinding

    override fun loadHeaderView(): FirstHeaderUtil.FirstHeaderInterface {
        // Passing false inflates with mLayoutHelper's layout params but does not add the view to
        // it.
        mHeaderView = LayoutInflater.from(mLayoutHelper.context).inflate(R.layout.header_first, mLayoutHelper, false)
        headerFirstBinding = DataBindingUtil.bind<HeaderFirstBinding>(mHeaderView)
        findViews()
        initViews()
        return this
    }

    override fun findViews() {
        gvOperators = mHeaderView.findViewById<GridView>(R.id.gv_operators)
        mBannerView = mHeaderView.findViewById<AutoScrollBannerWidget>(R.id.header_first_banner)
    }

    override fun initViews() {
    }

    override fun cleanDataOnHide() {
        mBannerView.stopAutoScroll()
    }

    /**
     * On show, invalidateAll makes the binding re-evaluate every bound expression before scrolling
     * resumes. On hide, only scrolling stops.
     */
    override fun hiddenChanged(hidden: Boolean) {
        if (!hidden) {
            headerFirstBinding.invalidateAll()
            mBannerView.startAutoScroll()
        } else {
            mBannerView.stopAutoScroll()
        }
    }

    /**
     * 数据 加载完成后 更新展示
     */
    override fun onDataSuccessed(model: ProductNewModel, bannerModel: Banner2JsonBodyModel?, userGuide: JSONObject?, configCenterJson: JSONObject?, dataplatformJson: JSONObject?) {
        super.onDataSuccessed(model, bannerModel, userGuide, configCenterJson, dataplatformJson)
        headerFirstBinding.setProduct(model)
        // When bannerModel is null, setBannerData receives a null body.
        val bodyModels = bannerModel?.body
        mBannerView.setBannerData(bodyModels, mFragment.childFragmentManager)
    }

    // 展示运营位图标和顶部banner
    override fun showGridOperators(model: YunYingJsonModel?) {
        if (model == null) return
        val models = ArrayList<CommonOperateModel>()
        // Null slots are skipped, so the list holds zero to four models in slot order 0 to 3.
        if (model.HomeImage0 != null) {
            models.add(model.HomeImage0)
        }
        if (model.HomeImage1 != null) {
            models.add(model.HomeImage1)
        }
        if (model.HomeImage2 != null) {
            models.add(model.HomeImage2)
        }
        if (model.HomeImage3 != null) {
            models.add(model.HomeImage3)
        }
        // There is one column per icon, so all icons share one row. For example, three non-null
        // images give three columns.
        gvOperators.numColumns = models.size
        // The !! throws if the fragment is not attached to an activity.
        val adapter = OperateListAdapter(mFragment.activity!!, models)
        gvOperators.adapter = adapter
        gvOperators.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            adapter.getModel(position)?.let {
                SchemeUtils.parseSchemeOrUrl(mFragment as Fragment, it.LinkUrl)
                val content = it.Content
                // Read state is only recorded when is_new is non-negative and position_hash is
                // non-empty, because the hash is the key for the cached row.
                if (it.is_new >= 0 && !TextUtils.isEmpty(it.position_hash)) {
                    updateOperationReadedStatus(it)
                }
                // The first event's name is the prefix joined to the icon's Content. The second
                // uses a fixed name with properties built from the same Content.
                EventTracker.forType(0)
                        .setEventName(AnalysisEventNames.getEventPrefix() + content)
                        .send()
                //埋点
                EventTracker.forType(1)
                        .setEventName(EVENT_NAME_CLK_HOME_PAGE_ICON)
                        .setProperties(onClickHomePageIcons(content))
                        .send()

                // Redraws the grid after the click may have changed the model's ifReaded flag.
                adapter.notifyDataSetChanged()
            }
        }

        val width = DeviceInfo.getScreenSize(getContext()).width//屏幕宽度
        // For example, a 1080 px wide screen gives a height of 288 px.
        val banner_height = (width / 3.75f).toInt()//banner高度 图片是3.75的宽高比
        if (model.HomeTopBannerView != null) {
            headerFirstBinding.bannerImageView.visibility = View.VISIBLE
            headerFirstBinding.bannerImageView.setOperateModel(mFragment as Fragment, model.HomeTopBannerView, 0, (banner_height))
        } else {
            headerFirstBinding.bannerImageView.visibility = View.GONE
        }
    }

    /**
     * 标记点击它对应的运营活动位置已经查看过

     * @param operateModel
     */
    private fun updateOperationReadedStatus(operateModel: CommonOperateModel) {
        // The in-memory flag is set synchronously before the database work. A second click on the
        // same model returns here without another write.
        if (operateModel.ifReaded) {
            return
        }
        operateModel.ifReaded = true
        // publish().connect() starts the chain with no subscriber. The map runs on the io
        // scheduler, looks up the cached row by position_hash, skips a missing row and returns
        // null because the result is never used.
        Observable
                .just(operateModel)
                .observeOn(Schedulers.io())
                .map { operateModel ->
                    //在Schedulers.io()线程池中标记本地保存的运营活动内容，已经被看过对应位置的了
                    val cacheModel = Select().from(MainpageOperateCacheModel::class.java).where("position_hash=?", operateModel.position_hash).executeSingle<MainpageOperateCacheModel>()
                    if (cacheModel != null) {
                        cacheModel.isReaded = true
                        cacheModel.save()
                    }
                    null
                }
                .publish()
                .connect()
    }
}
