/*
 * Binds investment subject items into list rows, showing a checkbox state, product name and
 * number, remaining amount, period count and a person's name, sex, age and city. A detail section
 * is shown or hidden from the item's showDetail flag, and the detail icon toggles that flag on the
 * item itself, so the state survives rebinding. Views are looked up through the holder on each
 * bind and every field is written each time, so a reused row takes its new item's values.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.InvestmentSubjectModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;

public class InvestmentSubjectAdapter extends DebouncedClickAdapter<InvestmentSubjectModel> {

    public InvestmentSubjectAdapter(Context context, ArrayList<InvestmentSubjectModel> data, int... layoutIds) {
        super(context, data, layoutIds);
    }

    @Override
    public void convert(ItemViewHolder holder, final InvestmentSubjectModel item) {
        CheckBox selector = (CheckBox) holder.findView(R.id.cb_item_choosesubject);
        TextView productName = (TextView) holder.findView(R.id.tv_item_choosesubject_productname);
        TextView productNumber = (TextView) holder.findView(R.id.tv_item_choosesubject_number);
        TextView remain = (TextView) holder.findView(R.id.tv_item_choosesubject_remain);
        TextView periods = (TextView) holder.findView(R.id.tv_item_choosesubject_periods);
        ImageView showDetail = (ImageView) holder.findView(R.id.iv_item_choosesubject);
        final LinearLayout layout = (LinearLayout) holder.findView(R.id.ll_item_choosesubject);
        TextView name = (TextView) holder.findView(R.id.tv_item_choosesubject_name);
        TextView sex = (TextView) holder.findView(R.id.tv_item_choosesubject_sex);
        TextView age = (TextView) holder.findView(R.id.tv_item_choosesubject_age);
        TextView city = (TextView) holder.findView(R.id.tv_item_choosesubject_city);

        // The checkbox only mirrors item.check; this bind sets no listener on it, so clicks on it
        // do not change item.check here.
        selector.setChecked(item.check);
        // Names longer than three characters are split: the first three characters go to the name
        // view, and the rest of productNumber from index 3 goes to the number view. Shorter names
        // clear the number view, so a recycled row does not keep its old number.
        if (item.productName.length() > 3) {
            productName.setText(item.productName.substring(0, 3));
            productNumber.setText(item.productNumber.substring(3));
        } else {
            productName.setText(item.productName);
            productNumber.setText("");
        }

        // Remaining amount and period count go into string resources with units; remain is passed
        // through formatNumber first, while periodsNumber is passed as is.
        remain.setText(String.format(context.getString(R.string.common_price_with_unit), AppFormatUtils.formatNumber(item.remain)));
        periods.setText(String.format(context.getString(R.string.common_period_with_unit), item.periodsNumber));
        name.setText(item.userName);
        sex.setText(item.sex);
        // valueOf turns the numeric age into text; an int passed straight to setText would be read
        // as a string resource id.
        age.setText(String.valueOf(item.age));
        city.setText(item.address);

        // The detail visibility follows showDetail, so a recycled row matches its new item.
        if (item.showDetail) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // The listener captures the final item and layout, flips showDetail on the model and
        // updates the view at once, so no list refresh is needed and the next bind of this item
        // shows the same state.
        showDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                VdsAgent.onClick(this, view);
                if (item.showDetail) {
                    item.showDetail = false;
                    layout.setVisibility(View.GONE);
                } else {
                    item.showDetail = true;
                    layout.setVisibility(View.VISIBLE);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
