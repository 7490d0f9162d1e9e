/*
 * Alternative home-page header built from the header_first_userguide layout. When data arrives, it
 * fills a data-platform widget and a user-guide step view. Both views are looked up lazily from
 * mHeaderView, so they must not be touched before loadHeaderView assigns it. The visibility hooks
 * and showGridOperators are empty, so hiding, showing and operation icons have no effect in this
 * header.
 */
package com.fennoria.p2p.tnp2p.fragment.first

import android.view.LayoutInflater
import android.view.View
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel
import com.fennoria.p2p.tnp2p.view.dataplatform.DataPlatformWidget
import com.fennoria.p2p.tnp2p.model.userguide.UserGuideModel
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.view.userguide.UserGuideStepView
import org.json.JSONObject

class FirstHeaderUserGuideImpl : FirstHeaderUtil.FirstHeaderInterface() {

    /**
     * Each lazy lookup runs findViewById once, on first access, and caches the result.
     */
    private val mDataplatformWidget by lazy { mHeaderView.findViewById<DataPlatformWidget>(R.id.header_first_userguide_dataplatform) }
    val stepView: UserGuideStepView by lazy { mHeaderView.findViewById<UserGuideStepView>(R.id.header_first_userguide_stepview_for_first) }

    override fun loadHeaderView(): FirstHeaderUtil.FirstHeaderInterface {
        mHeaderView = LayoutInflater.from(mLayoutHelper.context).inflate(R.layout.header_first_userguide, mLayoutHelper, false)
        findViews()
        initViews()
        initHeaderView()
        return this
    }

    private fun initHeaderView() {

    }

    override fun findViews() {
    }

    override fun initViews() {
    }

    override fun cleanDataOnHide() {
    }

    override fun hiddenChanged(hidden: Boolean) {
    }

    /**
     * 数据 加载完成后 更新展示
     */
    override fun onDataSuccessed(model: ProductNewModel, bannerModel: Banner2JsonBodyModel?, userGuide: JSONObject?, configCenterJson: JSONObject?, dataplatformJson: JSONObject?) {
        super.onDataSuccessed(model, bannerModel, userGuide, configCenterJson, dataplatformJson)
        // Both JSON objects are passed as given, even when null.
        mDataplatformWidget.setPlatformDataAndSafeBanner(dataplatformJson, configCenterJson)
        // The JSONObject is turned into a string and parsed by Gson into UserGuideModel. When
        // userGuide is null, the step view keeps whatever data it already had.
        if (userGuide != null) {
            stepView.setData(GsonFactory.createGson().fromJson(userGuide.toString(), UserGuideModel::class.java))
        }
    }

    override fun showGridOperators(model: YunYingJsonModel?) {
    }

    /**
     * Adds nothing and delegates the click to the base class.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
    }
}
