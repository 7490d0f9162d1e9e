/*
 * Binds each ProductModel to a bank product row. When maxRate is positive the row shows a min–max
 * rate range; otherwise it shows a single fixed rate. Both are shown as percentages, followed by
 * the rate caption, name and description. Tapping the row branches on channel: "AIBANK" posts an
 * INDEX action request and hands the returned body url to SchemeUtils, while every other channel
 * opens BankProductDetailActivity with the product id and channel. The click path casts mContext
 * to BaseActivity, so the hosting context must be one.
 */
package com.fennoria.p2p.tnp2p.adapter.banklist

import android.support.annotation.LayoutRes
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductDetailActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.ProductModel
import com.fennoria.p2p.tnp2p.model.unionbank.UnionBankLoginJsonBodyModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FintechBankAdapter(
        @LayoutRes layoutResId: Int,
        mData: ArrayList<ProductModel>) : BaseQuickAdapter<ProductModel, BaseViewHolder>(layoutResId, mData) {
    var mData = mData

    /**
     * helper is nullable, so every lookup and assignment goes through safe calls; a null helper
     * leaves the row unbound and attaches no click listener.
     */
    override fun convert(helper: BaseViewHolder?, item: ProductModel) {
        val fixedRateLayout = helper?.getView<LinearLayout>(R.id.ll_rate)
        val productRateLayout = helper?.getView<LinearLayout>(R.id.ll_rate_min)
        val fixedRateText = helper?.getView<TextView>(R.id.tv_rate)
        val rateDesc = helper?.getView<TextView>(R.id.tv_rate_desc)
        val productRateMin = helper?.getView<TextView>(R.id.tv_rate_min)
        val productRateMax = helper?.getView<TextView>(R.id.tv_rate_max)

        val nameText = helper?.getView<TextView>(R.id.tv_name)
        val descText = helper?.getView<TextView>(R.id.tv_desc)
        // Only a positive maxRate selects the range layout; a zero or negative maxRate falls to
        // the fixed branch, which reads minRate alone.
        if (item.maxRate > 0) {
            fixedRateLayout?.visibility = View.GONE
            productRateLayout?.visibility = View.VISIBLE
            // Rates are stored as fractions and scaled by 100 before formatting, e.g. minRate
            // 0.045 passes 4.5 to formatNumber.
            productRateMin?.text = AppFormatUtils.formatNumber(item.minRate * 100)
            productRateMax?.text = AppFormatUtils.formatNumber(item.maxRate * 100)
        } else {
            // 1. 标的展示固定年利率
            fixedRateLayout?.visibility = View.VISIBLE
            productRateLayout?.visibility = View.GONE
            fixedRateText?.text = AppFormatUtils.formatNumber(item.minRate * 100)
        }
        rateDesc?.text = item.rateDesc
        nameText?.text = item.productName
        descText?.text = item.desc
        helper?.itemView?.let {
            it.onClick {
                if (item.channel.equals("AIBANK")) {
                    // The request is tagged with this adapter's simple class name, and
                    // item.channel is passed as the action's third argument.
                    val observable = VolleyUtils.postObservable(javaClass.simpleName, UnionBankLoginJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), 
                            ApiRequestBuilder.getInstance().withAction("INDEX", null, item.channel))
                    // The request runs on the io scheduler, and the result is handled on the main
                    // thread because it touches the activity and opens a url.
                    observable.compose((mContext as BaseActivity).bindToLifecycle<UnionBankLoginJsonBodyModel>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe( {
                                (mContext as BaseActivity).hideLoading()
                                it?.let {
                                    // A null body or null url becomes an empty string before it
                                    // reaches parseSchemeOrUrl.
                                    val bodyUrl = it.body?.url ?: ""
                                    SchemeUtils.parseSchemeOrUrl(mContext, bodyUrl)
                                }
                            }, Throwable::printStackTrace)
                } else {
                    BankProductDetailActivity.launch(mContext, item.id, item.channel)
                }

            }
        }
    }
}
