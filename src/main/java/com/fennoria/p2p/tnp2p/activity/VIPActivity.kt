/*
 * Builds a member-grade screen from two pagers kept on the same index: `viewPager` shows grade
 * cards and `listViewPager` shows privilege pages. The grade request must finish before anything
 * is bound, because `gradeMode` comes from that reply and is read with `!!` afterwards. The level
 * list itself is read from a local asset. Each entry's display bean is then set relative to the
 * member's grade before both adapters are built. An upgrade hint overlay may be added on top of
 * the content and is removed by its close button or after three seconds.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.VipPrivilegePagerAdapter
import com.fennoria.p2p.tnp2p.adapter.VIPCardPagerAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.VIPGradeJsonModel
import com.fennoria.p2p.tnp2p.model.VIPGradeMode
import com.fennoria.p2p.tnp2p.model.VIPJsonModel
import com.fennoria.p2p.tnp2p.model.VIPModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.VIPViewPager
import com.fennoria.p2p.tnp2p.util.images.ImageUtils

import kotlinx.android.synthetic.main.dialog_vip_upgrade.iv

class VIPActivity : BaseSecondActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VIPActivity::class.java))
        }
    }

    private var pagerWidth = 0
    /**
     * Zero-based index into `modelList` of the member's own grade, set to `memberGrade - 1` by
     * `updateEnableStates`.
     */
    private var currentVip = 0
    /**
     * Null until the grade request succeeds; `updateEnableStates` and `bindAdapters` dereference
     * it with `!!`, so they must only run after that point.
     */
    private var gradeMode: VIPGradeMode? = null
    private var viewPager: ViewPager? = null
    private var listViewPager: VIPViewPager? = null
    /**
     * Smallest vertical scale a side card is drawn at.
     */
    private val minScale = 0.8f
    private val modelList = ArrayList<VIPModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
    }

    override fun initViews() {
        super.initViews()
        viewPager = findView<ViewPager>(R.id.view_pager)
        listViewPager = findView<VIPViewPager>(R.id.list_viewpager)
        // This pager's position is driven by `viewPager`'s `onPageSelected`.
        listViewPager!!.setScanScroll(false)

        // Both calls dereference the pagers with `!!`, so they must come after the `findView`
        // lookups above.
        initViewPager()
        bindListViewPagerListener()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        showLoading()
        loadGradeInfo()
    }

    private fun loadGradeInfo() {
        VolleyUtils.postRequest(
                TAG,
                VIPGradeJsonModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.memberGradeParams(),
                object : ObjectCallback<VIPGradeJsonModel>() {
                    // On failure only the error view is shown, and `gradeMode` stays null.
                    override fun onError(error: VIPGradeJsonModel?) {
                        getErrorView()
                    }

                    override fun onSuccess(json: VIPGradeJsonModel) {
                        getContentView()
                        // A reply without a body throws here, after the content view is already
                        // shown.
                        gradeMode = json.body!!.userGradeInfoResult
                        // The grade comes from the server, but the list of levels comes from the
                        // bundled asset.
                        parseDate()
                        // show the level-upgrade hint when the server asks for it
                        if (json.body?.upgradeHintResult?.needHint ?: false) {
                            // A missing `needHint` counts as false, and a missing image URL
                            // becomes empty, which selects the local drawable.
                            showUpgradeDialog(json.body?.upgradeHintResult?.imageUrl ?: "")
                        }


                    }


                }
        )
    }

    private fun parseDate() {
        val localData = AppFormatUtils.readAssetFile("membercenter.json", this);
        var list = ArrayList<VIPModel>()
        // The anonymous `TypeToken` subclass keeps the generic `List<VIPModel>` type, which a
        // class literal cannot give Gson.
        val listType = VIPModelListType().type
        list = Gson().fromJson(localData, listType)

        // The list is replaced in place because the adapters are handed this same instance.
        modelList.clear()
        modelList.addAll(list)
        updateEnableStates()
    }

    private fun loadSpecialPrivileges() {
        VolleyUtils.getRequest(
                TAG,
                String::class.java,
                ApiRequestBuilder.getBackstreetUrl("/quatabex_equity_special_card.json"),
                null,
                object : ObjectCallback<String>() {
                    override fun onError(error: String?) {
                        getErrorView()
                    }

                    override fun onSuccess(json: String) {
                        val vipJson: VIPJsonModel = Gson().fromJson(json, VIPJsonModel::class.java)
                        if (vipJson.code == 200) {
                            getContentView()
                            modelList.clear()
                            // keep only the entries of the member's current grade
                            for (vipModel: VIPModel in vipJson.data) {
                                val level: String = vipModel.level
                                if (level == gradeMode!!.memberGrade.toString() + "") {
                                    val enable: VIPModel.EnableBean = vipModel.Enable
                                    enable.isLock = false
                                    enable.isEnable = true
                                    modelList.add(vipModel)
                                }

                            }

                            currentVip = 0
                            bindAdapters()
                        }

                    }


                }
        )

    }

    private fun bindListViewPagerListener() {
        listViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Syncing in both directions keeps the pagers on one index whichever one changes page.
            override fun onPageSelected(position: Int) {
                viewPager!!.currentItem = position
            }
        })
    }

    private fun initViewPager() {
        // Keeps up to three pages on each side alive, so neighbouring cards exist for the shrink
        // effect.
        viewPager!!.offscreenPageLimit = 3
        val dm = this.resources.displayMetrics
        val screenWidth = dm.widthPixels
        // The pager is narrower than the screen so the next card peeks in; for example, 1080 px ×
        // 4.3 / 5 = 928.8, which truncates to 928.
        pagerWidth = (screenWidth * 4.3f / 5.0f).toInt()
        var layoutParams: ViewGroup.LayoutParams? = viewPager!!.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(pagerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            layoutParams.width = pagerWidth
        }
        viewPager!!.layoutParams = layoutParams
        // Gap between cards, in pixels.
        viewPager!!.pageMargin = 30

        // pages beside the current one are shrunk vertically, down to minScale
        viewPager!!.setPageTransformer(true, object : ViewPager.PageTransformer {
            override fun transformPage(page: View, position: Float) {
                // For example, position 0 gives 1.0, 0.1 gives 0.9, and anything from ±0.2 outward
                // is held at 0.8.
                page.scaleY = Math.max(minScale, 1 - Math.abs(position))
            }
        })
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                listViewPager!!.currentItem = position

            }
        })

    }

    private fun updateEnableStates() {
        // For example, `memberGrade` 3 gives index 2: entries 0–1 get an unlocked disabled bean,
        // entry 2 keeps its enabled bean, and entries 3 and up are locked.
        currentVip = gradeMode!!.memberGrade - 1
        for (i in 0 until modelList.size) {
            val vipModel = modelList.get(i)
            if (currentVip == i) {
                val bean = vipModel.Enable
                bean.isEnable = true
                bean.isLock = false
                continue
            }

            // Each non-current entry has its `Enable` slot overwritten with its `Disable` bean, so
            // adapters reading `Enable` see the disabled look.
            if (i < currentVip) {
                val bean = vipModel.Disable
                bean.isEnable = false
                bean.isLock = false
                vipModel.Enable = (bean)
            } else {
                val bean = vipModel.Disable
                bean.isEnable = false
                bean.isLock = true
                vipModel.Enable = bean
            }

        }

        bindAdapters()

    }

    private fun bindAdapters() {
        // Fresh adapters are built on every call; the card adapter also receives `currentVip`.
        viewPager!!.adapter = VIPCardPagerAdapter(modelList, gradeMode!!, currentVip)

        listViewPager!!.adapter = VipPrivilegePagerAdapter(supportFragmentManager, modelList, gradeMode)
        // This is set after the adapter is attached, so the index is checked against the new page
        // count.
        viewPager!!.currentItem = currentVip
    }


    private fun showUpgradeDialog(imageUrl: String) {
        // The view is inflated without a parent and then added straight into the base content
        // frame, not shown as a real dialog.
        val dialog = LayoutInflater.from(this).inflate(R.layout.dialog_vip_upgrade, null)
        val layout=contentFrame
        layout?.addView(dialog)
        // An empty or missing URL falls back to the bundled drawable; otherwise Glide shows that
        // drawable while the remote image loads.
        if (TextUtils.isEmpty(imageUrl)) {
            ImageUtils.loadImageRes(this, R.drawable.ic_vip_dialog, iv)
        } else {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.ic_vip_dialog).into(iv)

        }


        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            if (layout != null) {
                layout.removeView(dialog)
            }
        }
        // Both the close button and this timer call `removeView`, so whichever runs second finds
        // the view already detached.
        Handler().postDelayed({
            if (layout != null) {
                layout.removeView(dialog)
            }

        }, 3000)

    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("会员等级")
        setRightTextView("如何升级", View.OnClickListener {

            // The link is read from the first entry only, so nothing opens while the list is
            // empty.
            if (modelList.size>0){
                SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url(modelList.get(0).UpLink))
            }


        })

    }

}
