/*
 * Lists the friends the user has invited, page by page, below a summary of the invite bonus amount
 * and the user's recommend grade. initData calls getInfo, and both its success and error callbacks
 * go on to getList, so the list loads whether or not the summary arrives. getList appends each
 * page to recordList, which the adapter shares, and switches between the list and the empty
 * layout. Pull-to-refresh resets currentPage and clears the list, load-more advances the page
 * first, and a failed page request steps the counter back so the same page is requested again.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.InviteRecordListAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.FriendsModel
import com.fennoria.p2p.tnp2p.model.InvitationInfoSummaryJsonBodyModel
import com.fennoria.p2p.tnp2p.model.FriendsJsonBodyModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

/**
 * 邀请记录
 */
class InviteRecordActivity : BaseSecondActivity() {

    companion object {

        /**
         * Opens this screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, InviteRecordActivity::class.java)
            context.startActivity(intent)
        }

    }

    /**
     * Zero-based page index sent with each list request. The refresh and load-more listeners
     * change it before getList runs.
     */
    private var currentPage = 0

    override fun initTitleBar() {
        super.initTitleBar()
        setLeftArrowImage(R.mipmap.ic_arrow_left_black).setTitleText("邀请记录")
    }

    /**
     * Holds every loaded record across pages. The adapter gets this same instance, so the list is
     * cleared in place and never reassigned.
     */
    private var recordList = ArrayList<FriendsModel>()
    fun getInfo() {
        VolleyUtils.postRequest(TAG, InvitationInfoSummaryJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""), apiManager.invitationSummaryParams(), object : ObjectCallback<InvitationInfoSummaryJsonBodyModel>() {
            override fun onSuccess(response: InvitationInfoSummaryJsonBodyModel) {
                getContentView()
                getList()
                findViewById<TextView>(R.id.tv_amount).text = response.body.invitationInfoSummary.redPackageAmountByInvite.toString()
                val userModelManager = UserModelManager.getInstance()
                // Grades 1 to 6 pick the matching badge drawable and T-level text. Grade 0 hides
                // both views, and any other value leaves the layout's defaults in place.
                when (userModelManager.user.newUserGrade.recommendGrade) {
                    0 -> {
                        val ivIcon = findViewById<ImageView>(R.id.iv_record)
                        ivIcon.visibility = View.INVISIBLE
                        val tv = findViewById<TextView>(R.id.tv_level)
                        tv.visibility = View.INVISIBLE
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_1)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T1"
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_2)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T2"
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_3)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T3"
                    }
                    4 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_4)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T4"
                    }
                    5 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_5)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T5"
                    }
                    6 -> {
                        findViewById<ImageView>(R.id.iv_record).setImageResource(R.drawable.invitation_level_6)
                        findViewById<TextView>(R.id.tv_level).text = "推荐等级: T6"
                    }
                }
            }

            override fun onError(model: InvitationInfoSummaryJsonBodyModel?) {
                getErrorView()
                getList()
            }


        })
    }

    fun getList() {
        VolleyUtils.postRequest(TAG, FriendsJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getPageParams(currentPage), object : ObjectCallback<FriendsJsonBodyModel>() {
            override fun onSuccess(response: FriendsJsonBodyModel) {
                getContentView()
                smartRefresh.finishRefresh()
                smartRefresh.finishLoadMore()
                recordList.addAll(response.body.invitationInfoResults)
                // setData receives recordList itself, which is the same list the adapter was built
                // with.
                adapter?.setData(recordList)
                adapter?.notifyDataSetChanged()
                // If the list is still empty after a successful request, the empty layout is shown
                // and the list and its header are hidden. Any record reverses this.
                if (recordList.size > 0) {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                    smartRefresh.visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_list_head).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    smartRefresh.visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_list_head).visibility = View.GONE
                }
                // every record has been loaded
                if (recordList.size >= response.body.totalCount) {
                    // For example, with totalCount 25, load-more is switched off once recordList
                    // reaches 25 entries. The check counts the whole accumulated list, not just
                    // this page.
                    smartRefresh.finishLoadMoreWithNoMoreData()
                }
            }

            override fun onError(model: FriendsJsonBodyModel?) {
                getErrorView()
                smartRefresh.finishRefresh()
                smartRefresh.finishLoadMore()
                // Undoes the increment from the load-more listener, so the next load-more requests
                // the failed page again. At page 0, on the first load or a refresh, there is
                // nothing to undo.
                if (currentPage > 0) currentPage--
            }

        })
    }

    private var adapter: InviteRecordListAdapter? = null
    /**
     * Lazy, so the view lookup runs on first use and not while the activity object is being
     * constructed, when no layout exists yet.
     */
    private val smartRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_record)
    }

    override fun initViews() {
        super.initViews()

        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        adapter = InviteRecordListAdapter(this, recordList, R.layout.item_invite_record)
        findViewById<RecyclerView>(R.id.rv).adapter = adapter

        smartRefresh.setOnRefreshListener {
            // Refresh starts over at page 0 and empties the list. The adapter is notified at once
            // so old rows disappear before the new first page arrives.
            currentPage = 0
            recordList.clear()
            adapter?.notifyDataSetChanged()
            getList()
        }

        smartRefresh.setOnLoadMoreListener {
            // Incremented before the request; the error callback reverts it.
            currentPage++
            getList()
        }

        findViewById<TextView>(R.id.tv_rule).setOnClickListener {
            SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/h5/client/invite-lv/index.html"))
        }

        findViewById<Button>(R.id.bt).setOnClickListener {
            finish()
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Starts the chain: the summary is requested first, then the first list page from its
        // callback.
        getInfo()
    }

}
