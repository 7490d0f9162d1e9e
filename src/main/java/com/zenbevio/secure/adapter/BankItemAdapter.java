package com.zenbevio.secure.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevio.secure.d.ColorConfig;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.util.PayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks to pick from; the bank chosen before is marked.
 */
public class BankItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<BankItem> items = new ArrayList<BankItem>();
    private BankItem selected;

    public BankItemAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedItem(BankItem item) {
        selected = item;
        notifyDataSetChanged();
    }

    public void setItems(List items) {
        this.items.clear();
        if (items != null) {
            for (Object item : items) {
                this.items.add((BankItem) item);
            }
        }
        notifyDataSetChanged();
    }

    public BankItem getBankItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setLayoutParams(new AbsListView.LayoutParams(-1, PayUtils.dip2px(context, 48.0F)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(PayUtils.dip2px(context, 16.0F), 0, PayUtils.dip2px(context, 16.0F), 0);
        row.setTextSize(16.0F);
        BankItem item = items.get(position);
        boolean isSelected = selected != null && selected.bankCode.equals(item.bankCode)
                && selected.cardType.equals(item.cardType);
        row.setText(isSelected ? item.bankName + "  ✓" : item.bankName);
        row.setTextColor(Color.parseColor(isSelected ? ColorConfig.colorPrimary : ColorConfig.colorTextDark));
        return row;
    }
}
