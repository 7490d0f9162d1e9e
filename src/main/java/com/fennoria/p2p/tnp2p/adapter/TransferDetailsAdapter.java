/*
 * Renders transfer listings as rows from item_transfer: product name with a type icon, annual
 * rate, remaining term, transfer price and a buy button. A listing counts as transferable unless
 * its status is TRANSFERRED. That test picks the icon, the text colours and whether the buy button
 * is live. A live button stores its row position in its tag and gets a TransferBuyClickListener,
 * which calls back into onBuyClick. That method reads the tag, sends a click event, then opens
 * login or payment depending on the user's login state.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.LoginActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.activity.pay.PayActivity;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.model.transfer.TransferDetailsModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.AnalysisEvents2;
import com.app.util.ResourceUtil;
import com.app.util.StringUtils;

import java.lang.ref.SoftReference;
import java.util.List;

public class TransferDetailsAdapter extends BaseAdapter {

	/**
	 * Soft reference to the context given at construction. Both inflation and onBuyClick read it
	 * through get().
	 */
	private final SoftReference<Context> contextRef;
	/**
	 * Text for the buy button in its disabled and enabled states.
	 */
	private final String transferredLabel = "已转让";
	private final String buyLabel = "购买";

	/**
	 * Public and read on every bind, so replacing or editing it changes what the next getView
	 * shows. Null counts as an empty list.
	 */
	public List<TransferDetailsModel> transfers;

	public TransferDetailsAdapter(Context context, List<TransferDetailsModel> transferDetailsModelList) {
		contextRef = new SoftReference<>(context);
		transfers = transferDetailsModelList;
	}

	@Override
	public int getCount() {
		return transfers == null ? 0 : transfers.size();
	}

	@Override
	public Object getItem(int position) {
		return getTransfer(position);
	}

	public TransferDetailsModel getTransfer(int position) {
		// Returns null when the list itself is null. Otherwise it defers to List.get, which throws
		// for a position outside the list.
		return transfers == null ? null : transfers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates the layout and looks up its six text views. A recycled row takes
		// the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_transfer, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.productName = (TextView) convertView.findViewById(R.id.item_product_name);
			viewHolder.rateText = (TextView) convertView.findViewById(R.id.item_product_rate);
			viewHolder.deadlineText = (TextView) convertView.findViewById(R.id.item_transfer_surplus_deadline);
			viewHolder.buyButton = (TextView) convertView.findViewById(R.id.item_product_buy);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.item_transfer_transfer_price);
			viewHolder.rateDescText = (TextView) convertView.findViewById(R.id.item_product_every_desc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TransferDetailsModel transfer = getTransfer(position);
		// A null entry leaves the row's views as they are.
		if (transfer != null) {
			viewHolder.rateDescText.setText(transfer.rateDescription);

			boolean transferable = isTransferable(transfer);

			int productTypeRes = transferable ? R.mipmap.ic_product_type_transfer_enable : R.mipmap.ic_product_type_transfer_disable;
			// The icon becomes the start compound drawable, which follows layout direction, with
			// no drawable on the other three sides.
			TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(viewHolder.productName, productTypeRes, 0, 0, 0);
			viewHolder.productName.setText(transfer.getProductName());

			// The rate is stored as a fraction and scaled by 100. The span range covers only the
			// trailing '%', passed with a 0.6 factor: if formatNumber gives "8.5", the text is
			// "8.5%" and the range is 3 to 4.
			String rate = AppFormatUtils.formatNumber(transfer.rate * 100.0) + "%";
			int rateIndex = rate.indexOf("%");
			viewHolder.rateText.setText(StringUtils.relativeSizeSpan(rate, rateIndex, rateIndex + 1, 0.6f));

			StringBuilder deadline = new StringBuilder(transfer.term + "");
			String dealunit;
			int addIndex;
			// Only the exact string "day" gives days; any other period is shown in months.
			// addIndex is the unit's length in characters (one for 天, two for 个月), so the span
			// covers exactly the unit. For example, term 6 in months gives "6个月" with range 1 to
			// 3.
			if (transfer.period.equals("day")) {
				dealunit = "天";
				addIndex = 1;
			} else {
				dealunit = "个月";
				addIndex = 2;
			}
			deadline.append(dealunit);
			viewHolder.deadlineText.setText(StringUtils.relativeSizeSpan(deadline.toString(), deadline.length() - addIndex, deadline.length(), 1f));

			String price = AppFormatUtils.formatNumber(transfer.transferPrice) + "元";
			// The range covers the final 元 character. Like the deadline, it is passed a factor of
			// 1.
			viewHolder.priceText.setText(StringUtils.relativeSizeSpan(price, price.length() - 1, price.length(), 1f));

			// Transferable rows get an enabled button and a new listener bound to this transfer
			// and holder on every bind.
			if (transferable) {
				viewHolder.productName.setTextColor(Color.BLACK);
				viewHolder.rateText.setTextColor(Color.parseColor("#ff6633"));
				viewHolder.deadlineText.setTextColor(Color.BLACK);

				viewHolder.buyButton.setText(buyLabel);
				viewHolder.buyButton.setEnabled(true);
				viewHolder.buyButton.setOnClickListener(new TransferBuyClickListener(this, transfer, viewHolder));
				// onBuyClick reads this tag back as the row index for the analytics event. It must
				// stay an Integer, because the handler unboxes it with an int cast.
				viewHolder.buyButton.setTag(position);
			} else {
				viewHolder.productName.setTextColor(ResourceUtil.getColor(viewHolder.productName.getContext(), R.color.grey_6));
				viewHolder.rateText.setTextColor(ResourceUtil.getColor(viewHolder.productName.getContext(), R.color.grey_6));
				viewHolder.deadlineText.setTextColor(ResourceUtil.getColor(viewHolder.productName.getContext(), R.color.grey_6));
				viewHolder.priceText.setTextColor(ResourceUtil.getColor(viewHolder.productName.getContext(), R.color.grey_6));

				// Removing the listener and disabling the button leaves transferred rows with no
				// buy action.
				viewHolder.buyButton.setText(transferredLabel);
				viewHolder.buyButton.setOnClickListener(null);
				viewHolder.buyButton.setEnabled(false);
			}

		}

		return convertView;
	}

	/**
	 * 是否可以转让(已转让的不能购买)
	 * 
	 * @param transferDetailsModel
	 *            转让信息
	 * @return true, 如果可以转让, false 其它
	 */
	public boolean isTransferable(TransferDetailsModel transferDetailsModel) {
		// Any status other than the exact string TRANSFERRED counts as transferable, including
		// unknown ones.
		return !transferDetailsModel.status.equals("TRANSFERRED");
	}

	final void onBuyClick(TransferDetailsModel transfer, ViewHolder viewHolder, View v) {
		Context context = contextRef.get();
		// This is the position that getView stored on the button, which arrives here as v through
		// TransferBuyClickListener.
		int index = (int) v.getTag();
		// The event is sent before the login check, so it is recorded whether or not the user is
		// logged in. Its label is the button's current text.
		EventTracker.forType(1).setEventName(AnalysisEvents2.getClickProductListIcon())
				.setProperties(AnalysisEvents2.buildProductsListIconParams(transfer.getProductName(), transfer.type, transfer.id, viewHolder.buyButton.getText().toString(), index)).send();

		// Users who are not logged in go to login instead of payment. The context null check
		// applies only to the payment branch.
		if (!UserModelManager.getInstance().isLogin()) {
			LoginActivity.Companion.start(context);
		} else if (context != null) {
			// The context must be a BaseActivity, since it is cast before PayActivity starts with
			// the transfer id, the TRANSFER_REQUEST type and the transfer itself.
			PayActivity.Companion.start((BaseActivity) context, transfer.id, "TRANSFER_REQUEST", transfer);
		}
	}

	/**
	 * Public so TransferBuyClickListener can carry it back to onBuyClick, where buyButton's text
	 * feeds the event.
	 */
	public static class ViewHolder {
		View itemView;
		TextView productName;
		TextView rateText;
		TextView deadlineText;
		TextView buyButton;
		TextView priceText;
		TextView rateDescText;
	}
}
