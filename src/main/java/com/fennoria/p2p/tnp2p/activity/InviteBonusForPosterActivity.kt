/*
 * Shows the invite-friends poster screen. The main button opens a share popup built from the share
 * entries of the operation config, the rules link opens an H5 page, and the title bar's right text
 * opens the invite record screen. initData fills shareContentList, and each tap on the invite
 * button builds a new SharePopup from whatever that list holds at that moment.
 */
package com.fennoria.p2p.tnp2p.activity

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.helper.OperationConfigHelper
import com.fennoria.p2p.tnp2p.model.ShareContentModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.SharePopup

class InviteBonusForPosterActivity : BaseSecondActivity() {

    companion object {
        /** H5 path of the poster's bonus rules. */
        const val INVITE_BONUS_RULE = "/h5/client/invite-bonus/rule.html"
    }

    private var sharePopup: SharePopup? = null
    /**
     * Replaced in initData rather than appended to. It stays an empty list when the config or its
     * share entries are null.
     */
    private var shareContentList = ArrayList<ShareContentModel>()

    private fun showSharePopup() {

        // A new popup is created on each tap, so it always shows the current contents of
        // shareContentList.
        sharePopup = SharePopup(this, shareContentList)
        sharePopup?.showAtLocation(findViewById<View>(R.id.cl_invite_poster_home), Gravity.BOTTOM, 0, 0)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setLeftArrowImage(R.mipmap.ic_arrow_left_black).setTitleText("邀请好友")
                .setRightTextView("邀请记录", View.OnClickListener {
                    InviteRecordActivity.start(this)
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_bonus_poster)
    }

    override fun findViews() {
        super.findViews()

        findViewById<AppCompatTextView>(R.id.tv_invite_button).setOnClickListener {
            showSharePopup()
        }

        findViewById<TextView>(R.id.tv_bonus_rule).setOnClickListener {
            val url = ApiRequestBuilder.getH5Url(INVITE_BONUS_RULE)
            SchemeUtils.parseSchemeOrUrl(this, url)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        val operationConfig = OperationConfigHelper.getConfig()
        shareContentList = operationConfig?.share ?:ArrayList<ShareContentModel>()
    }

}
