/*
 * Shows one page of up to four operation grid items in a horizontal RecyclerView and handles taps
 * on them. newInstance packs the full item list, sign info, page index, width and models into the
 * fragment arguments; onAttach reads them back with defaults; onViewCreated binds the list view
 * and passes the stored values to updateData. updateData slices out this page's items, creates or
 * refreshes the adapter and registers the tap handler, and may be called again later to refresh
 * the page.
 */
package com.fennoria.p2p.tnp2p.adapter.findfragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.growingio.android.sdk.instrumentation.Instrumented
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.LoginBeforeActivity
import com.fennoria.p2p.tnp2p.activity.SignGiftActivity
import com.fennoria.p2p.tnp2p.model.find.model.DiscoveryPageGradeResult
import com.fennoria.p2p.tnp2p.model.find.model.GridItem
import com.fennoria.p2p.tnp2p.model.find.model.SignGiftContentModel
import com.fennoria.p2p.tnp2p.model.find.model.UserSignInfoResult
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

@Instrumented
class OperationPageFragment : Fragment() {

    val TAG = OperationPageFragment::class.java.simpleName
    lateinit var gridList: RecyclerView
    var userSignInfo: UserSignInfoResult? = UserSignInfoResult()
    var gridListData: ArrayList<GridItem>? = ArrayList()
    var signGiftContentModel: SignGiftContentModel? = SignGiftContentModel()
    var operationGridWidth: Float = 0f
    var pageIndex: Int = 0

    companion object {
        private val gridDataKey = "grid_data"
        private val userSignInfoKey = "user_sign_info"
        private val pageIndexKey = "pageIndex"
        private val gridWidthKey = "grid_width"
        private val signGiftContentModelKey = "sign_gift_content_model"
        private val gradeValueKey = "grade_value"


        /**
         * Values go into the arguments Bundle rather than fields, so the system can restore them
         * when it recreates the fragment.
         */
        fun newInstance(pageIndex: Int,
                        gridlist: ArrayList<GridItem>,
                        userSignInfo: UserSignInfoResult?,
                        operationGridWidth: Float,
                        signGiftContentModel: SignGiftContentModel?,
                        gradeValue: DiscoveryPageGradeResult?): OperationPageFragment {
            val args = Bundle()
            val instance = OperationPageFragment()
            args.putParcelableArrayList(gridDataKey, gridlist)
            args.putParcelable(userSignInfoKey, userSignInfo)
            args.putInt(pageIndexKey, pageIndex)
            args.putFloat(gridWidthKey, operationGridWidth)
            args.putParcelable(signGiftContentModelKey, signGiftContentModel)
            args.putParcelable(gradeValueKey, gradeValue)

            instance.arguments = args
            return instance
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Each value falls back to a new empty object or zero, so these fields are non-null after
        // attach.
        userSignInfo = arguments?.getParcelable(userSignInfoKey) ?: UserSignInfoResult()
        gridListData = arguments?.getParcelableArrayList(gridDataKey) ?: ArrayList<GridItem>()
        signGiftContentModel = arguments?.getParcelable(signGiftContentModelKey) ?: SignGiftContentModel()
        operationGridWidth = arguments?.getFloat(gridWidthKey) ?: 0f
        pageIndex = arguments?.getInt(pageIndexKey) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find_top_icon_config, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // updateData reads this lateinit view once the fragment is added, so a call that gets past
        // the isAdded check before this line runs would throw.
        gridList = view.findViewById(R.id.find_rv_iconconfig_grid_list) as RecyclerView

        updateData(userSignInfo, gridListData, signGiftContentModel)
    }

    fun updateData(userSignInfoResult: UserSignInfoResult?, gridLists: ArrayList<GridItem>?, signGiftContentModels: SignGiftContentModel?) {
        this.userSignInfo = userSignInfoResult ?: UserSignInfoResult()
        this.gridListData = gridLists ?: ArrayList()
        this.signGiftContentModel = signGiftContentModels ?: SignGiftContentModel()

        // Before the fragment is added, the values are only stored; onViewCreated later passes
        // them back in.
        if (!isAdded) {
            return
        }
        // The safe cast gives null on the first call, which sends control to the branch that
        // creates the adapter.
        var gridAdapter: FindTopIconConfigGridViewAdapter? = gridList.adapter as? FindTopIconConfigGridViewAdapter
        val pgi = pageIndex
        if (pgi >= 0) {
            // For example, page 1 of a six-item list gives fromIndex 4 and toIndex 8, which is
            // clamped to 6, so the page shows items 4 and 5. fromIndex must not exceed the list
            // size, or subList throws.
            val fromIndex = pgi * 4
            var toIndex = (pgi + 1) * 4
            toIndex = if (toIndex > (gridLists?.size ?: 0)) (gridLists?.size
                    ?: 0) else toIndex
            // subList is a view backed by gridLists, so it is copied into a new list or into the
            // adapter's own list.
            val perPageData = gridLists?.subList(fromIndex, toIndex)

            //无数据填充
            if (gridAdapter == null) {
                gridAdapter = FindTopIconConfigGridViewAdapter(userSignInfoResult?.isSignedOnToday(),
                        R.layout.item_find_operation_grid, perPageData?.let { ArrayList(it) }, operationGridWidth)
                // The layout manager is only set when the adapter is first created.
                gridList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                gridList.adapter = gridAdapter

            } else {
                //设置数据/刷新数据
                val oldData = gridAdapter!!.data

                // Items are copied into the adapter's existing list whenever a page slice exists.
                // Otherwise the adapter keeps its old items while the sign state is
                // still refreshed.
                if (perPageData != null) {
                    oldData.clear()
                    oldData.addAll(perPageData)
                }

                // The sign state is pushed on every refresh, even when the items stay the same.
                gridAdapter.setSignedOnToday(userSignInfoResult?.isSignedOnToday())
                gridAdapter.notifyDataSetChanged()
            }

            //注册点击
            gridAdapter.setOnItemClickListener { adapter, vi, index ->
                //可用位置
                val realIndex = pageIndex * 4 + index
                // index counts from the start of this page, so it is mapped back into the full
                // list: a tap on position 1 of page 2 reads item 9. The list used here is the one
                // passed to the latest call, because each call replaces the listener.
                val clickItem = gridLists?.get(realIndex)

                // The null checks below test the raw parameters, not the fields that were given
                // defaults above.
                if (clickItem?.type == "1") { //sign
                    val loginStatus = UserModelManager.getInstance().isLogin
                    if (loginStatus) {
                        //login
                        if (signGiftContentModels != null && userSignInfoResult != null) {
                            if (activity != null) {
                                SignGiftActivity.start(activity!!)
                            }
                        }
                    } else {
                        //not login
                        this.context?.startActivity(Intent(activity!!, LoginBeforeActivity::class.java))
                    }
                } else { //互动类型
                    // Any type other than "1" treats the item's link as a scheme or URL and opens
                    // it.
                    SchemeUtils.parseSchemeOrUrl(activity!!, clickItem?.link ?: "")
                }
            }
        }
    }

}
