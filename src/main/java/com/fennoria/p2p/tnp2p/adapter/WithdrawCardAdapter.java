/*
 * Lists bank cards for withdrawal, treating a null entry as an add-card row with a plus icon and
 * no content line. Card rows show a bank logo, the bank name with the last four account digits,
 * and the withdrawable amount. The logo comes from a bundled image named after the bank code, or
 * is downloaded when no such image exists. Child views are cached in a tagged holder and reused
 * across rows.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.WithdrawCardModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

public class WithdrawCardAdapter extends BaseAdapter {
    private Context context;
    private List<WithdrawCardModel> cards;

    public WithdrawCardAdapter(Context context, List<WithdrawCardModel> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        if (convertView == null) {
            holder = new BankCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choosebank, parent, false);
            holder.bankLogo = (ImageView) convertView.findViewById(R.id.iv_item_choosebank_bank);
            holder.bankTitle = (TextView) convertView.findViewById(R.id.tv_item_choosebank_title);
            holder.bankContent = (TextView) convertView.findViewById(R.id.tv_item_choosebank_content);

            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        WithdrawCardModel model = cards.get(position);
        if (model == null) {
            holder.bankLogo.setImageResource(R.mipmap.ic_bank_add);
            holder.bankTitle.setText(R.string.common_add_bankcard);
            holder.bankContent.setVisibility(View.GONE);
        } else {
            // getIdentifier returns 0 when no mipmap named ic_bank_ plus the bank code is
            // packaged, e.g. code X looks up ic_bank_X. Only then is the logo loaded over the
            // network, from a URL built from the same code.
            int id = context.getResources().getIdentifier("ic_bank_" + model.bankCode, "mipmap", context.getPackageName());
            if (id == 0) {
                ImageUtils.loadImage(context, "http://www.lendingapp.example/dam/ctc/wap/banklogo/" + model.bankCode + "-3x.png", holder.bankLogo);
            } else {
                holder.bankLogo.setImageResource(id);
            }
            int length = model.account.length();
            // Accounts longer than four characters show their last four, e.g. a 16-character
            // account uses substring(12, 16); shorter ones show the bank name alone.
            if (length > 4) {
                holder.bankTitle.setText(model.bankName + "（尾号" + model.account.substring(length - 4, length) + "）");
            } else {
                holder.bankTitle.setText(model.bankName);
            }
            holder.bankContent.setText("可提额度:" + AppFormatUtils.formatNumber(model.preservedAmount) + "元");
            // Visibility is set back to visible because the same view may earlier have been an
            // add-card row, which hid it.
            holder.bankContent.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class BankCardViewHolder {
        ImageView bankLogo;
        TextView bankTitle;
        TextView bankContent;
    }
}
