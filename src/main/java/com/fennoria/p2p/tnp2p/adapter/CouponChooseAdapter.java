/*
 * Renders a list of coupons for a chooser, inflating one row layout per fresh view and caching its
 * child views in a holder stored as the view tag. Each row shows the coupon amount, then either
 * its expiry date with a grey tick or, when the coupon is marked selected, a deduction hint with a
 * blue tick. The list passed to the constructor is read directly, so count and items follow any
 * change made to it.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponChooseAdapter extends BaseAdapter {

    private Context context;
    private List<CouponModel> coupons;

    public CouponChooseAdapter(Context context, List<CouponModel> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponChooseViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag, so each view whose state varies is set in both the selected and unselected
        // branches.
        if (null == convertView) {
            holder = new CouponChooseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosecoupon, parent, false);

            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item_choosecoupon);
            holder.money = (TextView) convertView.findViewById(R.id.tv_item_coupon_money);
            holder.expDate = (TextView) convertView.findViewById(R.id.tv_item_coupon_exp_date);
            holder.hint = (TextView) convertView.findViewById(R.id.tv_item_coupon_hint);
            holder.tickIcon = (ImageView) convertView.findViewById(R.id.iv_item_coupon);

            convertView.setTag(holder);
        } else {
            holder = (CouponChooseViewHolder) convertView.getTag();
        }

        CouponModel model = coupons.get(position);
        // A null entry leaves the row as it was, including texts from whatever item last used this
        // view.
        if (null != model) {
            holder.money.setText(AppFormatUtils.formatNumber(model.amount) + "元");
            holder.expDate.setText("有效期：" + model.endDate);

            if (model.selected) {
                holder.tickIcon.setImageResource(R.mipmap.ic_tick_blue);
                holder.expDate.setVisibility(View.GONE);
                holder.hint.setVisibility(View.VISIBLE);
                // When only part of the coupon is applied, e.g. amount 20 and amountUse 15, the
                // hint adds that the remaining balance can be used on a later investment; when
                // both match, it shows only the deducted amount.
                if (model.amountUse != model.amount) {
                    holder.hint.setText("抵扣" + AppFormatUtils.formatNumber(model.amountUse) + "元，剩余金额下次投资可用");
                } else {
                    holder.hint.setText("抵扣" + AppFormatUtils.formatNumber(model.amountUse) + "元");
                }
            } else {
                holder.tickIcon.setImageResource(R.mipmap.ic_tick_grey);
                holder.expDate.setVisibility(View.VISIBLE);
                holder.hint.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class CouponChooseViewHolder {
        TextView money;
        TextView expDate;
        TextView hint;
        ImageView tickIcon;
        LinearLayout container;
    }
}
