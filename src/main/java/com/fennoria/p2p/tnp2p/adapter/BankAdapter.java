/*
 * Feeds a list of bank entries to an Android list widget, one row per BankModel in the order
 * given. getView inflates the row layout only when no recycled view is passed in, and keeps the
 * child views in a BankViewHolder stored as the view's tag so later binds skip the lookups. Each
 * row shows the bank name, a logo and a payment limit. The logo is a bundled mipmap named after
 * the bank code or, failing that, an image fetched over the network. Text colour and background
 * depend on whether the bank is available.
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

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    /**
     * Held by reference and read live: count, item and row lookups all go to this list, so changes
     * to it show up on the next call.
     */
    private List<BankModel> banks;
    private Context context;

    public BankAdapter(Context context, List<BankModel> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return this.banks.size();
    }

    @Override
    public Object getItem(int position) {
        return this.banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id does not stay with a bank when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new BankViewHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.item_choosebank, parent, false);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.iv_item_choosebank_bank);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_choosebank_title);
            viewHolder.limitView = (TextView) convertView.findViewById(R.id.tv_item_choosebank_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BankViewHolder) convertView.getTag();
        }

        BankModel model = banks.get(position);
        viewHolder.nameView.setText(model.getBankName());

        // Resolves a drawable by name at run time, so bank code "abc" looks for mipmap
        // "ic_bank_abc"; getIdentifier gives 0 when no such resource exists.
        int identifier = context.getResources().getIdentifier("ic_bank_" + model.getBankCode(), "mipmap", context.getPackageName());

        // No bundled logo for this bank: load it from the server
        if (identifier == 0) {
            ImageUtils.loadImage(context, "http://www.finance-app.example/dam/ctc/wap/banklogo/" + model.getBankCode() + "-3x.png", viewHolder.logoView);
        } else {
            viewHolder.logoView.setImageResource(identifier);
        }

        // An empty own limit falls back to the default limit text. The limit line is therefore set
        // on every bind, and a recycled row never keeps another bank's text.
        if (StringUtils.isEmpty(model.getPayLimit())) {
            viewHolder.limitView.setText(model.getDefaultPayLimit());
        } else {
            viewHolder.limitView.setText(model.getPayLimit());
        }

        // Both branches set text colour and background, because a recycled row may carry the other
        // state. Unavailable banks get grey text on plain white with no selector.
        if (model.getAvailable()) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(android.R.color.black));
            viewHolder.itemLayout.setBackgroundResource(R.drawable.item_listview_selector);
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.grey_6));
            viewHolder.itemLayout.setBackgroundResource(android.R.color.white);
        }

        return convertView;
    }

    class BankViewHolder  {
        LinearLayout itemLayout;
        ImageView logoView;
        TextView nameView;
        TextView limitView;
    }
}
