/*
 * Binds TransactionHistoryModel entries into DebouncedClickAdapter items. Each item shows the fund
 * type text, a signed amount in 元 colored by fund direction, and the creation date as yyyy-MM-dd.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.app.util.ResourceUtil;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;

public class TransactionHistoryAdapter2 extends DebouncedClickAdapter<TransactionHistoryModel> {
    public TransactionHistoryAdapter2(Context context, ArrayList<TransactionHistoryModel> datas, int... layoutIds) {
        super(context, datas, layoutIds);
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates unchanged to the base adapter.
        return super.getItemViewType(position);
    }

    @Override
    public void convert(ItemViewHolder holder, TransactionHistoryModel model) {
        // Binds only when the type lookup for the holder's first view id gives 0 and a model is
        // present; otherwise the item is left as it is.
        if (getItemViewType(holder.getFirstViewId())==0 &&model!=null) {
            // 设置每一条数据
            TextView name = holder.findView(R.id.item_transaction_history_name);
            TextView money = holder.findView(R.id.item_transaction_history_money);
            TextView date = holder.findView(R.id.item_transaction_history_date);
            name.setText(model.fundTypeDesc);
            // POSITIVE amounts are shown in orange and all others in black; fundDirection must be
            // non-null.
            if (model.fundDirection.equals("POSITIVE")) {
                money.setTextColor(ResourceUtil.getColor(money.getContext(), R.color.orange_7));
            } else {
                money.setTextColor(Color.BLACK);
            }
            // A + is added only if the raw string contains one, because the parsed double carries
            // no explicit plus. For example, "+120.5" shows +, then the formatted 120.5, then 元.
            // Double.valueOf throws on non-numeric text.
            money.setText((model.transactionAmount.indexOf("+")!=-1? "+": "") + AppFormatUtils.formatNumber(Double.valueOf(model.transactionAmount)) +"元");
            // createdAt is a numeric timestamp string, and Long.parseLong throws on anything else.
            date.setText(DateUtils.formatDateWithPattern(Long.parseLong(model.createdAt), "yyyy-MM-dd"));
        }
    }


}
