/*
 * Binds each BankUserBindModel to a bank-card row through DebouncedClickAdapter's convert
 * callback. It sets the bank name, spaces the account number into groups of four and colours the
 * row from the bank code. It then picks a logo and a background image. For each image it first
 * looks for a bundled mipmap named after the bank code, and only loads a remote image when none is
 * packaged.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.BankUserBindModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.ArrayList;

/**
 * 银行卡列表的适配器
 */
public class BankCardAdapter extends DebouncedClickAdapter<BankUserBindModel> {

	public BankCardAdapter(ArrayList<BankUserBindModel> list, int... itemLayoutIds) {
		super(list, itemLayoutIds);
	}

	@Override
	public void convert(ItemViewHolder holder, BankUserBindModel bankUserBindModel) {
		// A fresh ViewHolder is filled on every bind. It only gathers the views for this call and
		// is not stored on the row.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.container = (RelativeLayout) holder.findView(R.id.rl_item_backuserbind);
		viewHolder.logoView = (ImageView) holder.findView(R.id.iv_item_bankuserbind_bank);
		viewHolder.backgroundView = (ImageView) holder.findView(R.id.iv_item_bankuserbind_bg);
		viewHolder.bankNameView = (TextView) holder.findView(R.id.tv_item_bankuserbind_bank);
		viewHolder.accountView = (TextView) holder.findView(R.id.tv_item_bankuserbind_no);

		viewHolder.bankNameView.setText(bankUserBindModel.bankName);

		// Insert a space before every group of four account characters
		String accountResult = "";
		// Index 0 also matches i % 4 == 0, so the result begins with a space: account "1234567890"
		// becomes " 1234 5678 90". An empty account gives an empty string.
		for (int i = 0; i < bankUserBindModel.account.length(); i++) {
			accountResult += (i % 4 == 0 ? " " : "") + (bankUserBindModel.account.charAt(i) + "");
		}
		viewHolder.accountView.setText(accountResult);

		viewHolder.container.setBackgroundColor(AppFormatUtils.getColorForCode(bankUserBindModel.bankCode));

		// getIdentifier returns 0 when no mipmap of that name exists. For example, bank code "abc"
		// looks up ic_bank_card_abc and ic_bank_card_bg_abc.
		int logoId = context.getResources().getIdentifier("ic_bank_card_" + bankUserBindModel.bankCode, "mipmap", context.getPackageName());
		int bgId = context.getResources().getIdentifier("ic_bank_card_bg_" + bankUserBindModel.bankCode, "mipmap", context.getPackageName());

		// Zero means no logo is bundled, so ImageUtils fetches one from an address built from the
		// bank code.
		if (logoId == 0) {
			ImageUtils.loadImage(context, "http://www.p2p-assets.example/dam/ctc/wap/banklogo/card_" + bankUserBindModel.bankCode, viewHolder.logoView);
		} else {
			viewHolder.logoView.setImageResource(logoId);
		}

		// The background uses the same rule as the logo: a bundled mipmap when one exists,
		// otherwise a remote image named after the bank code.
		if (bgId == 0) {
			ImageUtils.loadImage(context, "http://www.p2p-assets.example/dam/ctc/wap/banklogo/card_bg_" + bankUserBindModel.bankCode, viewHolder.backgroundView);
		} else {
			viewHolder.backgroundView.setImageResource(bgId);
		}
	}

	/**
	 * Plain holder for the five row views looked up in convert.
	 */
	static class ViewHolder {

		RelativeLayout container;
		ImageView logoView;
		ImageView backgroundView;
		TextView bankNameView;
		TextView accountView;

	}

}
