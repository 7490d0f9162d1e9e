/*
 * Feeds a ListView-style picker of bound bank cards, recycling rows through a ViewHolder kept in
 * each row's tag. A null entry in the list renders an add-card row with a fixed icon and string
 * and a hidden content line. Any other entry shows the bank name with the account tail, a logo and
 * a pay-limit line. The logo comes from a bundled mipmap when one matches the bank code and from a
 * remote image otherwise.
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
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

public class BankChooseAdapter extends BaseAdapter {
	/**
	 * Held as given. It may contain null entries to mark the add-card row, and those are counted
	 * like cards. It must be non-null because getCount reads its size directly.
	 */
	private List<BankUserBindModel> bankCards;
	private Context context;

	public BankChooseAdapter(Context context, List<BankUserBindModel> bankcards) {
		this.context = context;
		this.bankCards = bankcards;
	}

	@Override
	public int getCount() {
		return bankCards.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows inflate item_choosebank and look up the four views. Recycled rows reuse
		// the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choosebank, parent, false);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.logoView = (ImageView) convertView.findViewById(R.id.iv_item_choosebank_bank);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_choosebank_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_choosebank_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankUserBindModel bankUserBindModel = bankCards.get(position);
		if (bankUserBindModel == null) { // 添加银行卡
			holder.logoView.setImageResource(R.mipmap.ic_bank_add);
			holder.titleView.setText(R.string.common_add_bankcard);
			holder.contentView.setVisibility(View.GONE);
		} else {
			// Every '*' is removed from the masked account, so "****5678" shows as 5678 inside the
			// brackets after the bank name.
			holder.titleView.setText(bankUserBindModel.bankName + "（尾号" + bankUserBindModel.account.replace("*", "") + "）");
			holder.contentView.setVisibility(View.VISIBLE);

			// getIdentifier returns 0 when no ic_bank_<bankCode> mipmap is bundled. In that case a
			// PNG named after the bank code is loaded over the network instead.
			int logoId = context.getResources().getIdentifier("ic_bank_" + bankUserBindModel.bankCode, "mipmap", context.getPackageName());
			if (logoId == 0) {
				ImageUtils.loadImage(context, "http://www.p2p-assets.example/dam/ctc/wap/banklogo/" + bankUserBindModel.bankCode + "-3x.png", holder.logoView);
			} else {
				holder.logoView.setImageResource(logoId);
			}

			// Available cards get black text, the selector background and defaultPayLimit.
			// Unavailable cards get grey text, a plain white background and payLimit. Both
			// branches set all three, so switching a recycled row between the two states leaves
			// nothing stale.
			if (bankUserBindModel.available) {
				holder.titleView.setTextColor(context.getResources().getColor(android.R.color.black));
				holder.container.setBackgroundResource(R.drawable.item_listview_selector);
				holder.contentView.setText(bankUserBindModel.defaultPayLimit);
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(R.color.grey_6));
				holder.container.setBackgroundResource(android.R.color.white);
				holder.contentView.setText(bankUserBindModel.payLimit);
			}
		}
		return convertView;

	}

	class ViewHolder {
		LinearLayout container;
		ImageView logoView;
		TextView titleView;
		TextView contentView;
	}
}
