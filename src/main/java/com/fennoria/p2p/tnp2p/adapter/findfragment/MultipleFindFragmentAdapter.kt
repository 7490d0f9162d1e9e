/*
 * Renders the discovery page as a multi-type list: each CmsConfig row is bound to the layout
 * registered for its type, and most rows carry a JSON string in data that is parsed with Gson into
 * a typed list before binding. The sign gift model, the user sign info and the discovery grade
 * passed to the constructor are read on every bind, so replacing them only shows after the
 * affected rows re-bind. Login state and the current user come from UserModelManager and decide
 * how the VIP and kefu rows look. Repeated slots are bound through ShowMallItem and showPrivilege,
 * and mall countdowns are pushed back into the row through MallCountDownCallback.
 */
package com.fennoria.p2p.tnp2p.adapter.findfragment

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenlalia.libaray.util.Logger
import base.widget.dialog.CommonDialog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.VIPActivity
import com.fennoria.p2p.tnp2p.model.CommonOperateModel
import com.fennoria.p2p.tnp2p.model.UserGrade
import com.fennoria.p2p.tnp2p.model.find.model.BannerItem
import com.fennoria.p2p.tnp2p.model.find.model.CmsConfig
import com.fennoria.p2p.tnp2p.model.find.model.DiscoveryPageGradeResult
import com.fennoria.p2p.tnp2p.model.find.model.FindConfigListType
import com.fennoria.p2p.tnp2p.model.find.model.GridItem
import com.fennoria.p2p.tnp2p.model.find.model.KefuItem
import com.fennoria.p2p.tnp2p.model.find.model.MallItem
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult
import com.fennoria.p2p.tnp2p.model.find.model.VipItem
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.banner.AutoScrollBannerWidget
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration
import com.fennoria.p2p.tnp2p.tools.countdown.CountDownHelper
import com.fennoria.p2p.tnp2p.tools.countdown.CountDownHelper.CountDownListener

import java.util.ArrayList

/**
 * The constructor values are vars so the caller can swap them between binds. data is handed to the
 * base adapter as its backing list, so each CmsConfig's item type picks the layout registered in
 * init.
 */
class MultipleFindFragmentAdapter(var mFragment: Fragment, var data: ArrayList<CmsConfig>?
                                  , var signGiftContentModel: SignGiftContentModel?
                                  , var userSignInfo: UserSignInfoResult?
                                  , var discoverGrade: DiscoveryPageGradeResult?)
    : BaseMultiItemQuickAdapter<CmsConfig, BaseViewHolder>(data) {

    /**
     * Lazy, so it is read from mContext on first use and then cached for the adapter's life; a
     * later change in screen width is not picked up.
     */
    val screenWidth by lazy { mContext.resources.displayMetrics.widthPixels.toFloat() }
    //讨论区按钮之间的总间距
    val spaceDiscuzButtonTotal by lazy { AppFormatUtils.dipToPx(mContext, 40f) }
    /**
     * Four buttons share the screen width minus the total gap. For example, a 1080 px screen with
     * a 120 px gap gives (1080 - 120) / 4 = 240 px per button, which is passed to
     * FindDizcuzzButtonAdapter.
     */
    val discuzButtonWidth: Float by lazy { (screenWidth - spaceDiscuzButtonTotal) / 4 }
    /**
     * A quarter of the screen width, passed to FindOperationPagerAdapter as the cell width; on a
     * 1080 px screen that is 270 px.
     */
    val operationGridWidth by lazy { screenWidth / 4 }

    /**
     * Each view type must be registered before the first bind so the base adapter can inflate its
     * layout. The unknown type gets an empty layout and has no branch in convert, so such rows
     * stay blank.
     */
    init {
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_OPERATION_GRIDS, R.layout.fragment_find_operations)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_BANNER, R.layout.fragment_find_top_banner_config_new)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_VIP, R.layout.fragment_find_vip_right_grid)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_KEFU, R.layout.fragment_find_quatabex_kefu)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_MALL, R.layout.fragment_find_quatabex_mall_grid)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_DISCUZ_BUTTONS, R.layout.fragment_find_bottom_nav)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_DISCUZ_LIST_ITEM, R.layout.item_fragment_find_bottom_active)
        addItemType(FindConfigListType.FIND_CONFIG_TYPE_UNKOWN, R.layout.item_empty)
    }

    /**
     * Dispatches on the holder's view type. A null helper matches no branch and binds nothing. In
     * every branch that parses item.data, a null data string yields an empty list rather than an
     * error.
     */
    override fun convert(helper: BaseViewHolder?, item: CmsConfig?) {
        helper?.setAssociatedObject(item)
        when (helper?.itemViewType) {
            FindConfigListType.FIND_CONFIG_TYPE_OPERATION_GRIDS -> {
                val operatorationViewPager = helper.itemView.findViewById<ViewPager>(R.id.fra_operation_viewPager)
                val viewpagerIndicatorParent = helper.itemView.findViewById<RelativeLayout>(R.id.fra_operation_indicator_parent)
                // Gson can yield null here, which is why the emptiness check below also tests for
                // null.
                val operations = if (item?.data == null) ArrayList() else GsonFactory.createGson().fromJson<List<GridItem>>(item.data!!, object : TypeToken<List<GridItem>>() {}.type)
                if (operations != null && operations.isNotEmpty()) {
                    operatorationViewPager.visibility = View.VISIBLE
                    val operationSize = operations.size
                    Logger.debug(TAG, operationSize.toString())
                    // The indicator is shown only above four operations; with exactly four or
                    // fewer it is hidden.
                    viewpagerIndicatorParent.visibility = if (operationSize > 4) View.VISIBLE else View.GONE
                    // The pager adapter is created once per pager view. Later binds reuse it and
                    // swap its items in place, so a recycled row keeps its pager rather than
                    // rebuilding it.
                    if (operatorationViewPager.adapter == null) {
                        // If the fragment has no fragment manager yet, the pager is left without
                        // an adapter and the next bind tries again.
                        if (mFragment.fragmentManager != null) {
                            operatorationViewPager.adapter = FindOperationPagerAdapter(operations as ArrayList<GridItem>, userSignInfo, operationGridWidth, signGiftContentModel, discoverGrade, mFragment.childFragmentManager)
                        }
                    } else {
                        (operatorationViewPager.adapter as? FindOperationPagerAdapter)?.let {
                            // The sign models are set before the items are replaced and notify is
                            // called, so the refreshed pages read the current values.
                            it.setSignGiftContentModel(signGiftContentModel)
                            it.setUserSignInfo(userSignInfo)
                            it.items.clear()
                            it.items.addAll(operations)
                            it.notifyDataSetChanged()
                        }
                    }
                } else {
                    // With no operations both the pager and its indicator are hidden, so the row
                    // takes no visible space for them.
                    operatorationViewPager.visibility = View.GONE
                    viewpagerIndicatorParent.visibility = View.GONE

                }
            }
            // Each BannerItem is copied field by field into a CommonOperateModel, the type the
            // banner widget takes.
            FindConfigListType.FIND_CONFIG_TYPE_BANNER -> {
                //加载banner
                val banners = if (item?.data == null) ArrayList() else GsonFactory.createGson().fromJson<List<BannerItem>>(item.data!!, object : TypeToken<List<BannerItem>>() {}.type)
                val model = userSignInfo
                val banner = helper.itemView.findViewById<AutoScrollBannerWidget>(R.id.find_top_sign_banner_new)
                val commonList = ArrayList<CommonOperateModel>()
                for (j in 0 until banners.size) {
                    val operateModel = CommonOperateModel()
                    operateModel.ImageUrl = banners[j].getImageUrl()
                    operateModel.LinkUrl = banners[j].getLink()
                    operateModel.otherImageUrl = banners[j].getOtherImageUrl()
                    operateModel.type = banners[j].getType()
                    commonList.add(operateModel)
                }
                // Stores this adapter's sign info in the shared UserModelManager on each banner
                // bind, before the banner data is set, so other readers of the manager see the
                // same value.
                UserModelManager.getInstance().setUserSignInfo(model)
                banner?.setBannerData(commonList, mFragment.fragmentManager!!)

            }
            // The VIP row has four fixed slots. Slot n is shown only when at least n privileges
            // were parsed: for example, two items show the first and second slots and hide the
            // third and fourth. Any entries beyond four are ignored.
            FindConfigListType.FIND_CONFIG_TYPE_VIP -> {
                //加载VIP特权
                val vips = if (item?.data == null) ArrayList() else GsonFactory.createGson().fromJson<List<VipItem>>(item.data!!, object : TypeToken<List<VipItem>>() {}.type)
                val vipNums = vips.size
                val vipItem1 = helper.itemView.findViewById<View>(R.id.vip_privilege_first)
                vipItem1?.visibility = if (vipNums >= 1) View.VISIBLE else View.GONE
                val vipItem2 = helper.itemView.findViewById<View>(R.id.vip_privilege_second)
                vipItem2?.visibility = if (vipNums >= 2) View.VISIBLE else View.GONE
                val vipItem3 = helper.itemView.findViewById<View>(R.id.vip_privilege_third)
                vipItem3?.visibility = if (vipNums >= 3) View.VISIBLE else View.GONE
                val vipItem4 = helper.itemView.findViewById<View>(R.id.vip_privilege_forth)
                vipItem4?.visibility = if (vipNums >= 4) View.VISIBLE else View.GONE
                if (UserModelManager.getInstance().isLogin) {
                    //已登录显示登录信息
                    helper.itemView.findViewById<View>(R.id.vip_unlogin_info).visibility = View.GONE
                    helper.itemView.findViewById<View>(R.id.vip_login_info).visibility = View.VISIBLE
                    val user = UserModelManager.getInstance().user
                    // A user without a grade is treated as level 0 for the label, the background
                    // choice and privilege matching.
                    val userLevel = user?.newUserGrade?.memberGrade ?: 0
                    val userName = user?.name?:""
                    val userHead = user?.userExtendInfoVo?.headImageUrl
                    // When the next-grade value is 0 only the current value is shown; otherwise it
                    // is "current/next", e.g. 350 and 1000 give 350/1000. A null grade result or a
                    // null next value does not match 0L, so it takes the else branch, with empty
                    // text on both sides of the slash.
                    val textV1 = when (discoverGrade?.nextGradeChangeValue) {
                        0L -> "财富值：${discoverGrade?.changeValue ?: ""}"
                        else -> "财富值：${discoverGrade?.changeValue ?: ""}/${discoverGrade?.nextGradeChangeValue
                                ?: ""}"
                    }
                    helper.setText(R.id.tv_grade_value, textV1)
                    helper.setText(R.id.tv_vip_user_name, userName)
                    // Produces labels such as V3会员 from the member grade.
                    helper.setText(R.id.ll_vip_user_level, "V${userLevel}会员")


                    helper.itemView.findViewById<View>(R.id.vip_login_info)?.setOnClickListener {
                        VIPActivity.start(mContext)
                    }
                    // Level 4 and above gets the high-grade card and logo. showPrivilege only
                    // switches to its high background above 4, so a level 4 user gets the high
                    // card but low privilege backgrounds.
                    if (userLevel >= 4) {
                        helper.setBackgroundRes(R.id.vip_login_info, R.mipmap.bg_vip_high_grade)
                        helper.setBackgroundRes(R.id.tv_vip_grade_logo, R.mipmap.ic_vip_high_grade)
                    } else {
                        helper.setBackgroundRes(R.id.vip_login_info, R.mipmap.bg_vip_low_grade)
                        helper.setBackgroundRes(R.id.tv_vip_grade_logo, R.mipmap.ic_vip_low_grade)
                    }
                    //头像

                    ImageUtils.loadTransformedImage(mFragment, userHead, R.mipmap.ic_default_head, helper.itemView.findViewById<ImageView>(R.id.iv_vip_user_header))
                    // showPrivilege repeats this visibility check. getOrNull keeps the index
                    // lookup from throwing, and a missing item binds as empty text.
                    if (vipItem1 != null && vipItem1.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem1, R.id.vip_privilege_first_title, R.id.vip_privilege_first_condition, vips.getOrNull(0), user?.newUserGrade)
                    }
                    if (vipItem2 != null && vipItem2.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem2, R.id.vip_privilege_second_title, R.id.vip_privilege_second_condition, vips.getOrNull(1), user?.newUserGrade)
                    }
                    if (vipItem3 != null && vipItem3.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem3 ,R.id.vip_privilege_third_title, R.id.vip_privilege_third_condition, vips.getOrNull(2), user?.newUserGrade)
                    }
                    if (vipItem4 != null && vipItem4.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem4 ,R.id.vip_privilege_forth_title, R.id.vip_privilege_forth_condition, vips.getOrNull(3), user?.newUserGrade)
                    }
                } else {
                    //未登录
                    helper.itemView.findViewById<View>(R.id.vip_unlogin_info).visibility = View.VISIBLE
                    helper.itemView.findViewById<View>(R.id.vip_login_info).visibility = View.GONE
                    helper.itemView.findViewById<View>(R.id.iv_vip_user_login).setOnClickListener {
                        mFragment.startActivity(Intent(mFragment.activity, LoginBeforeActivity::class.java))
                    }
                    // Only the card background is reset for logged-out users; the logo background
                    // keeps whatever the last logged-in bind set.
                    helper.setBackgroundRes(R.id.vip_login_info, R.mipmap.bg_vip_unlogin)

                    // Passing a null grade makes showPrivilege render every shown privilege in the
                    // available style.
                    if (vipItem1 != null && vipItem1.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem1, R.id.vip_privilege_first_title, R.id.vip_privilege_first_condition, vips.getOrNull(0), null)
                    }
                    if (vipItem2 != null && vipItem2.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem2, R.id.vip_privilege_second_title, R.id.vip_privilege_second_condition, vips.getOrNull(1), null)
                    }
                    if (vipItem3 != null && vipItem3.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem3 ,R.id.vip_privilege_third_title, R.id.vip_privilege_third_condition, vips.getOrNull(2), null)
                    }
                    if (vipItem4 != null && vipItem4.visibility == View.VISIBLE) {
                        showPrivilege(helper, vipItem4 ,R.id.vip_privilege_forth_title, R.id.vip_privilege_forth_condition, vips.getOrNull(3), null)
                    }
                }

            }
            // The kefu row is shown only to logged-in users, and only when one configured entry
            // matches the user's grade.
            FindConfigListType.FIND_CONFIG_TYPE_KEFU -> {
                //加载客服信息
                val mdkfs = if (item?.data == null) ArrayList() else GsonFactory.createGson().fromJson<List<KefuItem>>(item.data!!, object : TypeToken<List<KefuItem>>() {}.type)
                val quatabexKefuLayout = helper.itemView.findViewById<ConstraintLayout>(R.id.ll_madaikefu_layout)
                // The grade is compared as text; a missing user or grade becomes the string
                // "null", which matches only an entry whose level reads that way.
                val userGrade = UserModelManager.getInstance()?.user?.newUserGrade?.memberGrade.toString()
                if (!UserModelManager.getInstance().isLogin) {
                    quatabexKefuLayout?.visibility = View.GONE
                } else {
                    // Picks the first entry whose vip level equals the grade and shows the layout
                    // only on a match. For example, grade 2 with entries at levels "1" and "2"
                    // picks the second. If none match, the last loop pass leaves the layout hidden
                    // and the result null.
                    val quatabexKefu = if (mdkfs != null && mdkfs.isNotEmpty()) {
                        var mdk: KefuItem? = null
                        val kf_nums = mdkfs.size
                        for (j in 0 until kf_nums) {
                            if (mdkfs[j].getVip_level().equals(userGrade)) {
                                quatabexKefuLayout?.visibility = View.VISIBLE
                                mdk = mdkfs[j]
                                break
                            } else {
                                quatabexKefuLayout?.visibility = View.GONE
                            }
                        }
                        mdk
                    } else {
                        quatabexKefuLayout?.visibility = View.GONE
                        null
                    }
                    if (quatabexKefu != null) {
                        ImageUtils.loadImage(mContext, quatabexKefu.getHead_url(), helper.itemView.findViewById<ImageView>(R.id.item_find_quatabex_kefu_img_left))
                        ImageUtils.loadImage(mContext, quatabexKefu.getMessage_icon(), helper.itemView.findViewById<ImageView>(R.id.item_find_quatabex_kefu_img_message))
                        ImageUtils.loadImage(mContext, quatabexKefu.getTelephone_icon(), helper.itemView.findViewById<ImageView>(R.id.item_find_quatabex_kefu_img_phone))
                        val kfTitle = helper.itemView.findViewById<TextView>(R.id.item_find_quatabex_kefu_title)
                        kfTitle?.text = quatabexKefu.getTitle()
                        val kfTitleDesc = helper.itemView.findViewById<TextView>(R.id.item_find_quatabex_kefu_title_desc)
                        kfTitleDesc?.text = quatabexKefu.getDescription()
                        val clmsgLayout = helper.itemView.findViewById<ImageView>(R.id.item_find_quatabex_kefu_img_message)
                        clmsgLayout?.setOnClickListener {
                            val bundle = Bundle()
                            bundle.putString("ExtraTitle", quatabexKefu.getTitle())
                            // The user id is appended with &, so the configured message URL must
                            // already carry a query string. The id is read when the icon is
                            // clicked, not at bind time.
                            val url = quatabexKefu.getMessage_url() + "&userID=" + UserModelManager.getInstance().user.id
                            SchemeUtils.parseSchemeOrUrl(mContext, url, bundle)

                        }
                        val imgePhoneLayout = helper.itemView.findViewById<ImageView>(R.id.item_find_quatabex_kefu_img_phone)
                        imgePhoneLayout?.setOnClickListener {
                            //确认后拨打电话
                            val dialog = CommonDialog(mContext)
                            dialog.setMessage(quatabexKefu.getTelephone_num())
                            dialog.setMessageColor(R.color.black_1)
                            dialog.setStyle(1)
                            dialog.setNegativeButton("取消", View.OnClickListener { dialog.dismiss() })
                            dialog.setPositiveButton("呼叫", View.OnClickListener {
                                mContext?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + quatabexKefu.getTelephone_num())))
                                dialog.dismiss()
                            })
                            dialog.setCancelable(false)
                            dialog.show()
                        }
                    }
                }
            }
            // Title and subtitle are set even when no mall items were parsed. Up to three slots
            // are bound, and slot n is shown when at least n items exist.
            FindConfigListType.FIND_CONFIG_TYPE_MALL -> {
                val mallItems = if (item?.data == null) ArrayList() else GsonFactory.createGson().fromJson<List<MallItem>>(item.data!!, object : TypeToken<List<MallItem>>() {}.type)
                helper.setText(R.id.tv_quatabex_mall_title, item?.title)
                helper.setText(R.id.tv_quatabex_mall_subtitle, item?.desc)
                if (mallItems.isNotEmpty()) {
                    val mallNums = mallItems.size


                    val mallItem1 = helper.itemView.findViewById<ConstraintLayout>(R.id.cl_find_mall_first)
                    mallItem1?.visibility = if (mallNums >= 1) View.VISIBLE else View.GONE
                    val mallItem2 = helper.itemView.findViewById<ConstraintLayout>(R.id.cl_find_mall_second)
                    mallItem2?.visibility = if (mallNums >= 2) View.VISIBLE else View.GONE
                    val mallItem3 = helper.itemView.findViewById<ConstraintLayout>(R.id.cl_find_mall_third)
                    mallItem3?.visibility = if (mallNums >= 3) View.VISIBLE else View.GONE
                    if (mallItem1 != null && mallItem1.visibility == View.VISIBLE) {
                        // All three slots pass the same hour, minute and second ids. These are
                        // looked up inside each slot's own included countdown layout, so the ids
                        // only need to be unique within one include.
                        ShowMallItem(helper, R.id.cl_find_mall_first, R.id.tv_purchase_item_title_countdown
                                , R.id.tv_purchase_item_desc_countdown, R.id.iv_find_purchase_region
                                , R.id.include_countdown_first_layout, R.id.tv_miaosha_shi, R.id.tv_miaosha_minter, R.id.tv_miaosha_second, mallItems[0])
                    }
                    if (mallItem2 != null && mallItem2.visibility == View.VISIBLE) {
                        ShowMallItem(helper, R.id.cl_find_mall_second, R.id.tv_vip_item_title_second_countdown_for_three, R.id.tv_vip_item_desc_second_countdown_for_three
                                , R.id.iv_find_vip_region, R.id.include_countdown_second_layout_for_three, R.id.tv_miaosha_shi, R.id.tv_miaosha_minter, R.id.tv_miaosha_second, mallItems[1])
                    }
                    if (mallItem3 != null && mallItem3.visibility == View.VISIBLE) {
                        ShowMallItem(helper, R.id.cl_find_mall_third, R.id.tv_shop_item_title_third_countdown_for_three, R.id.tv_shop_item_desc_third_countdown_for_three
                                , R.id.iv_find_shop_region_for_three, R.id.include_countdown_third_layout_for_three
                                , R.id.tv_miaosha_shi, R.id.tv_miaosha_minter, R.id.tv_miaosha_second, mallItems[2])
                    }
                }
            }
            // The button row is hidden when the entry has no labs. A new button adapter is built
            // on every bind with the precomputed button width.
            FindConfigListType.FIND_CONFIG_TYPE_DISCUZ_BUTTONS -> {
                helper.setText(R.id.tv_quatabex_mall_title, item?.title)
                helper.setText(R.id.tv_quatabex_mall_desc, item?.desc)
                val labItems = item?.labs
                val labNum = labItems?.size ?: 0
                val quatabexDiscuzRecycler = helper.itemView.findViewById<RecyclerView>(R.id.tv_quatabex_discuz_buttons)
                quatabexDiscuzRecycler.visibility = if (labNum > 0) View.VISIBLE else View.GONE

                // The layout manager is replaced on every bind, which resets the horizontal scroll
                // position of a recycled row.
                quatabexDiscuzRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // The holder is recycled, so the decoration is added only once. Adding it again on
                // each bind would stack the spacing.
                // (RecyclerView 25.3.1 has no itemDecorationCount: the view's tag marks it decorated)
                if (quatabexDiscuzRecycler.tag == null) {
                    quatabexDiscuzRecycler.tag = SpaceItemDecoration::class.java.simpleName
                    quatabexDiscuzRecycler.addItemDecoration(SpaceItemDecoration(8))
                }
                quatabexDiscuzRecycler.adapter = FindDizcuzzButtonAdapter(R.layout.item_find_discuz_button, item?.labs, discuzButtonWidth)
                val findDiscuzzMore = helper.itemView.findViewById<View>(R.id.tv_quatabex_mall_more)
                // With no show-more URL the click passes an empty string to SchemeUtils.
                findDiscuzzMore?.setOnClickListener {
                    SchemeUtils.parseSchemeOrUrl(mContext, item?.showMoreUrl ?: "")
                }

            }
            // Missing post fields bind as empty text. The attachment image is loaded even when it
            // is null, leaving the image to ImageUtils.
            FindConfigListType.FIND_CONFIG_TYPE_DISCUZ_LIST_ITEM -> {
                val active = item?.postListItem
                val activeTitle = active?.subject ?: ""
                val activeTime = active?.dateline ?: ""
                val activeView = active?.views ?: ""
                val activeThumbs = active?.thumbs ?: ""
                val activeImg = active?.attachment
                ImageUtils.loadImage(mContext, activeImg, helper.itemView.findViewById<ImageView>(R.id.iv_item_find_img))
                helper.setText(R.id.tv_item_active_title, activeTitle)
                        .setText(R.id.tv_item_active_time, activeTime)
                        .setText(R.id.tv_item_find_watch, activeView)
                        .setText(R.id.tv_item_find_praise, activeThumbs)
                helper.itemView.findViewById<View>(R.id.cl_find_bottom_acitve_item).setOnClickListener {
                    val link = item?.postListItem?.link
                    // Links starting with http (which also covers https) are used as they are.
                    // Anything else, including a null link treated as empty, is passed to
                    // ApiRequestBuilder.getH5Url; for example /post/1 becomes getH5Url("/post/1").
                    val resolveLink = if (link != null && link.startsWith("http")) link else ApiRequestBuilder.getH5Url(link ?: "")
                    SchemeUtils.parseSchemeOrUrl(mContext!!, resolveLink)
                }
            }
        }
    }


    /**
     * Binds one mall slot by its view ids: title, description and its colour, image, click target
     * and optional countdown. The view ids differ per slot, and the countdown text ids are
     * resolved inside include_countdown.
     */
    private fun ShowMallItem(holder: BaseViewHolder?, cl_mall_item: Int
                             , tv_item_title_sec: Int, tv_item_desc_sec: Int, iv_item_region: Int, include_countdown: Int
                             , tv_miaosha_shi: Int, tv_miaosha_minter: Int, tv_miaosha_second: Int, mallItem: MallItem?) {
        holder?.setText(tv_item_title_sec, mallItem?.title ?: "")?.apply {
            setText(tv_item_desc_sec, mallItem?.desc ?: "")?.apply {
                // descColor must be a colour string that Color.parseColor accepts, such as
                // #RRGGBB; when it is null the grey default #999999 is used.
                setTextColor(tv_item_desc_sec, Color.parseColor(mallItem?.descColor ?: "#999999"))
            }
        }
        ImageUtils.loadImage(mContext, mallItem?.imageUrl, holder?.itemView?.findViewById<ImageView>(iv_item_region))
        holder?.itemView?.findViewById<ConstraintLayout>(cl_mall_item)?.setOnClickListener {
            SchemeUtils.parseSchemeOrUrl(mContext, mallItem?.link!!)
        }
        // The countdown is shown and started only when CountDownHelper.isInTimeRange accepts the
        // start and end times. end_time is multiplied by 1000 before it is handed over, so 1500
        // becomes 1500000.
        if (CountDownHelper.isInTimeRange(mallItem?.start_time, mallItem?.end_time)) {
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.visibility = View.VISIBLE
            CountDownHelper.startCountDown(mallItem?.end_time!!.toLong() * 1000, MallCountDownCallback(holder, include_countdown, tv_miaosha_shi, tv_miaosha_minter, tv_miaosha_second))
        } else {
            // INVISIBLE rather than GONE keeps the countdown's space, so the slot's layout does
            // not shift between in-range and out-of-range items.
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Binds one privilege slot and styles it as available or not for the given grade. Nothing is
     * bound when the slot view is missing or hidden.
     */
    private fun showPrivilege(helper: BaseViewHolder, vipItem: View?, title: Int, tvCondition: Int, vipItem1: VipItem?, userGrade: UserGrade?) {
        if (vipItem != null && vipItem.visibility == View.VISIBLE) {
            val userLevel = userGrade?.memberGrade ?: 0
            val tv_cover = helper.itemView.findViewById<TextView>(title)
            tv_cover.text = vipItem1?.title ?: ""
            val tv_cover_condition = helper.itemView.findViewById<TextView>(tvCondition)
            tv_cover_condition.text = vipItem1?.desc ?: ""
            var min_grade = 0
            var max_grade = 0
            // Both levels start at 0. If parsing fails, the error is logged and whatever was
            // parsed before the failure is kept; for example, a valid minimum with a bad maximum
            // leaves max at 0.
            try {
                min_grade = vipItem1?.minLevel?.toInt() ?: 0
                max_grade = vipItem1?.maxLevel?.toInt() ?: 0
            } catch (e: Exception) {
                Logger.error(TAG, e.stackTrace.toString())
            }
            // Available when there is no grade (logged out) or when the level lies within the
            // inclusive range. For example, with min 2 and max 5, level 3 is available and level 6
            // is greyed out with the no-privilege background.
            if (userGrade == null || (min_grade <= userLevel && max_grade >= userLevel)) {
                tv_cover.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_black))

                // The high background needs a level strictly above 4.
                tv_cover_condition.setBackgroundResource(if (userLevel > 4) R.mipmap.bg_vip_privilege_high else R.mipmap.bg_vip_privilege_low)
            } else {
                tv_cover.setTextColor(ContextCompat.getColor(mContext, R.color.menu_text_normal))

                tv_cover_condition.setBackgroundResource(R.mipmap.bg_vip_no_privilege)
            }
            // The click opens the privilege link through the fragment; the listener is re-set on
            // every bind, so it always uses the current item.
            vipItem.setOnClickListener {
                SchemeUtils.parseSchemeOrUrl(mFragment, vipItem1?.link)
            }
        }
    }


    /**
     * A nested, not inner, class, so it holds no reference to the adapter, only the holder and
     * view ids. Each callback writes into whichever row the holder is showing when a tick arrives.
     */
    class MallCountDownCallback(private val holder: BaseViewHolder?, private val include_countdown: Int
                                , private val tv_miaosha_shi: Int, private val tv_miaosha_minter: Int, private val tv_miaosha_second: Int) : CountDownListener {

        /**
         * Each tick looks the include up again and then the text views inside it, because the
         * three mall slots share the inner ids. The day value is not displayed; only hour, minute
         * and second are written.
         */
        override fun onTick(day: String, hour: String, minute: String, second: String) {
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.findViewById<TextView>(tv_miaosha_shi)?.text = hour
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.findViewById<TextView>(tv_miaosha_minter)?.text = minute
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.findViewById<TextView>(tv_miaosha_second)?.text = second
        }

        /**
         * On finish the countdown is hidden with INVISIBLE, matching the out-of-range case in
         * ShowMallItem, so the slot keeps its layout.
         */
        override fun onFinish() {
            holder?.itemView?.findViewById<LinearLayout>(include_countdown)?.visibility = View.INVISIBLE

        }

    }
}
