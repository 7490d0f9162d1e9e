/*
 * Backs a single-choice list of interest coupons. Each row shows the coupon's rate as a
 * percentage, its interest-days text, its amount condition, a validity range and a check box. The
 * chosen row is kept only as an index in selectedPosition. setSelection and toggleSelection change
 * that index and redraw the list, and getView checks the one row whose position matches it.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InterestCouponAdapter extends BaseAdapter {
    private Context context;
    private List<InterestCouponsModel> coupons;
    /**
     * -1 means no coupon is chosen. Any other value is compared with each row's position in
     * getView, so at most one check box is on.
     */
    private int selectedPosition = -1;

    public InterestCouponAdapter(Context context, List<InterestCouponsModel> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (coupons != null) {
            count = coupons.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    /**
     * A negative position, such as the -1 that getSelectedPosition returns when nothing is chosen,
     * gives null instead of indexing the list.
     */
    public InterestCouponsModel getCoupon(int position) {
        InterestCouponsModel coupon = null;
        if (position >= 0) {
            coupon = coupons.get(position);
        }
        return coupon;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. The holder stored as the view's
        // tag avoids repeating the findViewById lookups on later binds.
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_paycoupon, parent, false);
            holder.rateView = (TextView) convertView.findViewById(R.id.tv_paycoupon_rate);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_paycoupon_remark);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_paycoupon_desc);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_paycoupon_date);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_paycoupon);

            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }
        InterestCouponsModel coupon = coupons.get(position);
        // The rate is a fraction. For example, 0.015 is multiplied by 100 to 1.5 and formatted
        // with the "0.00" pattern inside a leading "+" and a trailing "%".
        holder.rateView.setText("+" + AppFormatUtils.formatNumber(coupon.rate.multiply(new BigDecimal(100)).doubleValue(), "0.00") + "%");
        holder.remarkView.setText(coupon.interestDaysDesc);
        holder.descView.setText("投资金额：" + coupon.investAmountConditionDesc);
        holder.dateView.setText("有效期：" + formatDate(coupon.startDate) + "－" + formatDate(coupon.endDate));

        // The check state is set on every bind, including on recycled views, so a reused check box
        // never keeps another row's state.
        holder.checkBox.setChecked(selectedPosition == position);
        return convertView;
    }

    public void toggleSelection(int position) {
        setSelection(position, true);
    }

    /**
     * With toggle true, picking the selected row again clears it. With 2 selected,
     * toggleSelection(2) gives -1 and toggleSelection(3) gives 3, while setSelection(2, false)
     * keeps 2. The redraw turns off the old check box.
     */
    public void setSelection(int position, boolean toggle) {
        if (toggle && this.selectedPosition == position) {
            this.selectedPosition = -1;
        } else {
            this.selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * Turns yyyy-MM-dd HH:mm:ss text into yyyy/MM/dd. If parsing fails, the stack trace is printed
     * and the trimmed raw text is returned instead.
     */
    String formatDate(String dateStr) {
        String newDate = dateStr;
        try {
            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat dstFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = srcFormat.parse(dateStr);
            newDate = dstFormat.format(date.getTime());
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // 解析失败时取空格前的日期部分
            int point = dateStr.indexOf(" ");
            newDate = point >= 0 ? dateStr.substring(0, point) : dateStr;
        }
        return newDate;
    }

    class CouponViewHolder {
        TextView rateView;
        TextView remarkView;
        TextView descView;
        TextView dateView;
        CheckBox checkBox;
    }
}
