/*
 * Fills one row of an intraday collection-calendar list from a CollectionCalendarProductModel.
 * convert looks up four views by id on the ItemViewHolder and writes the formatted investment and
 * collection amounts and the product name. It then picks the row icon from productType, and for
 * PLAN_REQUEST from planType instead.
 */
package com.fennoria.p2p.tnp2p.adapter.accounts

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarProductModel
import com.fennoria.p2p.tnp2p.util.AppFormatUtils

class PaymentCalendarIntradayAdapter(mContext: Context, mDatas: ArrayList<CollectionCalendarProductModel>?, vararg itemLayoutId: Int) : DebouncedClickAdapter<CollectionCalendarProductModel>(mContext, mDatas, *itemLayoutId) {

    /**
     * Plain holder for the four looked-up views. It is built fresh on every convert call and never
     * stored, so the findView lookups run again on each bind.
     */
    class Holder {
        lateinit var tvCollectionAmount: TextView
        lateinit var tvInvestmentAmount: TextView
        lateinit var tvProductName: TextView
        lateinit var ivItemIntraday:ImageView
    }

    override fun convert(helper: ItemViewHolder, model: CollectionCalendarProductModel) {
        val holder = Holder()
        holder.tvCollectionAmount = helper.findView<TextView>(R.id.tv_item_collectionamount)
        holder.tvInvestmentAmount = helper.findView<TextView>(R.id.tv_item_investment_amount)
        holder.tvProductName = helper.findView<TextView>(R.id.tv_item_productname)
        holder.ivItemIntraday = helper.findView<ImageView>(R.id.iv_item_product)

        // Both amounts go through AppFormatUtils.formatNumber and are then put into the shared
        // common_amount_with_icon format string, so the two lines differ only in which model field
        // they read.
        holder.tvInvestmentAmount.text = String.format(context.getString(R.string.common_amount_with_icon), AppFormatUtils.formatNumber(model.investmentAmount))
        holder.tvCollectionAmount.text = String.format(context.getString(R.string.common_amount_with_icon), AppFormatUtils.formatNumber(model.collectionAmount))
        holder.tvProductName.text = model.productName

        // Several product types share an icon: TRANSFER_REQUEST and CAR_LOAN_REQUEST both use the
        // car icon, and ENTERPRISE_C, ENTERPRISE_B and ENTERPRISE_B_BIAP share the enterprise B
        // icon. A productType that matches no branch sets no image, so the view keeps whatever it
        // showed before.
        when (model.productType) {
            "TRANSFER_REQUEST" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_car_enable)
            "AUTO_TOOLS_REQUEST" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_zhi_enable)
            "LOAN_REQUEST" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_teng_enable)
            "HOUSE_REQUEST" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_fang_enable)
            "CAR_LOAN_REQUEST" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_car_enable)
            "ENTERPRISE_ACCOUNTS_RECEIVABLE" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_enterprise_a_enable)
            "ENTERPRISE_C",
            "ENTERPRISE_B",
            "ENTERPRISE_B_BIAP" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_enterprise_b_enable)
            "CASHING" ->
                holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_cash_enable)
            "PLAN_REQUEST" -> {
                // Plan rows take their icon from planType. CCC and YDC map to the same icon, BIAPP
                // and MALL load from drawable rather than mipmap, and a planType that matches no
                // branch sets no image.
                when (model.planType) {
                    "TYB" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_tyb_enable)
                    "NB" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_nb_enable)
                    "CCC" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_u_enable)
                    "YDC" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_u_enable)
                    "AGILE" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_sxb_enable)
                    "TIERED" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_yls_enable)
                    "BIAPP" ->
                        holder.ivItemIntraday.setImageResource(R.drawable.ic_product_type_yuexitong_enable)
                    "NEW_USER_INVEST" ->
                        holder.ivItemIntraday.setImageResource(R.mipmap.ic_product_type_phone_enable)
                    "MALL" ->
                        holder.ivItemIntraday.setImageResource(R.drawable.ic_product_type_mall_enable)
                }
            }
        }

    }
}
