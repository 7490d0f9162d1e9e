/*
 * Chooses and installs the header at the top of a RecyclerView driven by a vlayout
 * DelegateAdapter. It shows a user-guide header when the user is not logged in or has not opened
 * deposit, and a default header otherwise. setUp or initData must run first to fill the lateinit
 * list and fragment fields. initHeaderView builds or reuses the matching implementation, and
 * onDataSuccessed places its view in a HeaderAndFooterViewAdapter at index 0 so each bind passes
 * the loaded data to the current header. onHiddenChanged swaps the header when the login or
 * deposit state no longer matches, then forwards visibility to it.
 */
package com.fennoria.p2p.tnp2p.fragment.first

import android.content.Context
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.vlayout.DelegateAdapter
import com.fennoria.p2p.tnp2p.createHeaderOrFooterViewAdapter
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.HeaderAndFooterViewAdapter
import com.fennoria.p2p.tnp2p.model.Banner2JsonBodyModel
import com.fennoria.p2p.tnp2p.model.ProductNewModel
import com.fennoria.p2p.tnp2p.model.YunYingJsonModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fenlalia.libaray.util.Logger
import org.json.JSONObject

class FirstHeaderUtil {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mFragment: FirstFragment
    var mFirstHeaderImpl: FirstHeaderInterface? = null
    /**
     * The getter ignores the backing field: it returns Style_Default only for
     * FirstHeaderDefaultImpl, and Style_UserGuide otherwise, including while no header exists yet.
     */
    var mStyle: Int = Style_Default
        get() = if (mFirstHeaderImpl is FirstHeaderDefaultImpl) Style_Default else Style_UserGuide

    fun initData(listView: RecyclerView, fragment: FirstFragment): FirstHeaderUtil {
        mRecyclerView = listView
        mFragment = fragment
        return this
    }

    /**
     * False before any header is built; otherwise true when the current type differs from what the
     * login and deposit state asks for, e.g. a default header while logged out gives true.
     */
    fun needChange(): Boolean {
        if (mFirstHeaderImpl == null) return false
        if (!UserModelManager.getInstance().isLogin() || !UserModelManager.getInstance().user.isOpendDeposit()) {
            return mFirstHeaderImpl !is FirstHeaderUserGuideImpl
        }
        return mFirstHeaderImpl !is FirstHeaderDefaultImpl
    }

    /**
     * A matching impl is reused, so a new header is only created on a state change; the !! holds
     * because each branch assigns whenever the type differs.
     */
    fun initHeaderView(): View {
        if (!UserModelManager.getInstance().isLogin() || !UserModelManager.getInstance().user.isOpendDeposit()) {
            if (mFirstHeaderImpl !is FirstHeaderUserGuideImpl)
                mFirstHeaderImpl = FirstHeaderUserGuideImpl().initData(mRecyclerView, mFragment)
            return mFirstHeaderImpl!!.mHeaderView
        }
        if (mFirstHeaderImpl !is FirstHeaderDefaultImpl)
            mFirstHeaderImpl = FirstHeaderDefaultImpl().initData(mRecyclerView, mFragment)
        return mFirstHeaderImpl!!.mHeaderView
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            if (needChange()) {
                // The new view is set only when the delegate has a child and index 0 is a
                // HeaderAndFooterViewAdapter; otherwise the swap is skipped but hiddenChanged
                // still runs.
                val delegateAdapter = mRecyclerView.adapter as? DelegateAdapter
                val adapter = if ((delegateAdapter?.adaptersCount ?: 0) > 0) delegateAdapter?.findAdapterByIndex(0) as? HeaderAndFooterViewAdapter else null
                adapter?.view = initHeaderView()
                adapter?.refreshView()
            }
        }
        // Runs after any swap, so a freshly created header also receives the visibility change.
        mFirstHeaderImpl?.hiddenChanged(hidden)
    }

    fun onDataSuccessed(model: ProductNewModel, bannerModel: Banner2JsonBodyModel?, userGuide: JSONObject?, configCenterJson: JSONObject?, dataplatformJson: JSONObject?) {
        val adapter = mRecyclerView.adapter
        if (adapter is DelegateAdapter) {
            val adapter1 = adapter.findAdapterByIndex(0)
            // Once a header adapter sits at index 0, later data replaces what its wrap callback
            // hands to the header's onDataSuccessed on each bind, then triggers a redraw.
            if (adapter1 is HeaderAndFooterViewAdapter) {
                adapter1.onInitView = { mFirstHeaderImpl?.onDataSuccessed(model, bannerModel, userGuide, configCenterJson, dataplatformJson) }
                adapter1.notifyDataSetChanged()
            } else
                adapter.addAdapter(0, this.createHeaderOrFooterViewAdapter(initHeaderView(), {
                    Logger.info("HeaderAndFooterViewAdapter", "on init view")
                    mFirstHeaderImpl?.onDataSuccessed(model, bannerModel, userGuide, configCenterJson, dataplatformJson)
                }) as DelegateAdapter.Adapter<*>)
        }
    }

    fun cleanDataOnHide() {
        mFirstHeaderImpl?.cleanDataOnHide()
    }

    fun showGridOperators(model: YunYingJsonModel?) {
        mFirstHeaderImpl?.showGridOperators(model)
    }

    /**
     * Base for header variants; initData stores the list and fragment, then returns what
     * loadHeaderView returns, which initHeaderView keeps as the current impl and whose mHeaderView
     * it reads.
     */
    abstract class FirstHeaderInterface : View.OnClickListener {
        protected var mLastClickTime: Long = 0
        var mPropuctModel: ProductNewModel? = null

        lateinit var mLayoutHelper: RecyclerView
        lateinit var mHeaderView: View
        lateinit var mFragment: FirstFragment


        fun initData(listView: RecyclerView, fragment: FirstFragment): FirstHeaderInterface {
            mLayoutHelper = listView
            mFragment = fragment
            return loadHeaderView()
        }

        /**
         * Null when the adapter isn't a DelegateAdapter, has no children, or index 0 holds another
         * adapter type.
         */
        fun getAdapter(): HeaderAndFooterViewAdapter? {
            val delegateAdapter = mLayoutHelper.adapter as? DelegateAdapter
            val adapter = if ((delegateAdapter?.adaptersCount ?: 0) > 0) delegateAdapter?.findAdapterByIndex(0) else null
            return adapter as? HeaderAndFooterViewAdapter
        }

        fun getContext(): Context? {
            // Null while the fragment is not attached to an activity.
            return mFragment.activity
        }

        open fun onDataSuccessed(model: ProductNewModel, bannerModel: Banner2JsonBodyModel?, userGuide: JSONObject?, configCenterJson: JSONObject? = null, dataplatformJson: JSONObject? = null) {
            // Keeps the latest product model; the config and data platform JSON arguments default
            // to null.
            this.mPropuctModel = model
        }

        abstract fun loadHeaderView(): FirstHeaderInterface

        abstract fun findViews()

        abstract fun initViews()

        abstract fun hiddenChanged(hidden: Boolean)

        abstract fun cleanDataOnHide()

        abstract fun showGridOperators(model: YunYingJsonModel?)

        open fun onViewClick(v: View) {}

        override fun onClick(v: View) {
            // ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return
            }
            // Updated only on accepted clicks: taps at 0, 600 and 1100 ms accept the first, drop
            // 600, and accept 1100 since 1100 − 0 ≥ 1000.
            mLastClickTime = SystemClock.elapsedRealtime()

            onViewClick(v)
        }
    }


    companion object {
        val Style_Default: Int = 0
        val Style_UserGuide: Int = 1

        /**
         * Creation path that fills the lateinit fields before any other call.
         */
        fun setUp(layoutHelper: RecyclerView, fragment: FirstFragment): FirstHeaderUtil {
            return FirstHeaderUtil().initData(layoutHelper, fragment)
        }
    }
}
