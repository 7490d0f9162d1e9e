/*
 * Lists the user's transfer requests in a list adapter. Each row shows the title, the remaining
 * instalments as months, the invested amount, a status label on a tinted background, and
 * status-dependent texts from the model. Views are cached in a holder stored as the row's tag. The
 * labels that never vary are written only when a row is first inflated.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.MyTransferRequestModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class TransferRequestAdapter extends BaseAdapter {

    /**
     * This public list is read directly on every call; null gives zero rows.
     */
    public List<MyTransferRequestModel> transferRequests;
    private Context context;

    public TransferRequestAdapter(Context context, List<MyTransferRequestModel> transferRequests) {
        this.transferRequests = transferRequests;
        this.context = context;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (transferRequests != null) {
            count = transferRequests.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getRequest(position);
    }

    /**
     * Returns null when the list is null. Otherwise the position must be a valid index into the
     * list.
     */
    public MyTransferRequestModel getRequest(int position) {
        MyTransferRequestModel request = null;
        if (transferRequests != null) {
            request = transferRequests.get(position);
        }
        return request;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TransferRequestViewHolder holder = null;
        // Inflation and the first two intro labels happen only when no recycled view is offered,
        // because those labels are the same for every row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_investlist, parent, false);
            holder = new TransferRequestViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_investlist_name);
            holder.expectInterestView = (TextView) convertView.findViewById(R.id.item_investlist_expect_interest);
            holder.interestAmountView = (TextView) convertView.findViewById(R.id.item_investlist_interest_amount);
            holder.investAmountView = (TextView) convertView.findViewById(R.id.item_investlist_invest_amount);
            holder.statusView = (TextView) convertView.findViewById(R.id.item_investlist_status);
            holder.intro1View = (TextView) convertView.findViewById(R.id.item_investlist_intro1);
            holder.intro2View = (TextView) convertView.findViewById(R.id.item_investlist_intro2);
            holder.intro3View = (TextView) convertView.findViewById(R.id.item_investlist_intro3);

            holder.intro1View.setText("转让价格");
            holder.intro2View.setText("剩余期限");
            convertView.setTag(holder);
        } else {
            holder = (TransferRequestViewHolder) convertView.getTag();
        }
        MyTransferRequestModel model = getRequest(position);
        if (model != null) {
            // The view named for expected interest actually shows the remaining instalment count
            // with a month suffix; for example, 5 is followed by that suffix.
            holder.expectInterestView.setText(model.remainingInstalments + "个月");
            holder.investAmountView.setText(AppFormatUtils.formatNumber(model.investmentAmount) + "元");
            // The third label depends on status: a validity label while transferring, a
            // transfer-time label once transferred, and empty when not transferred. Any other
            // status leaves the label as it was.
            if (model.status.equals("TRANSFERRING")) {
                holder.intro3View.setText("有效时间");
            } else if (model.status.equals("TRANSFERRED")) {
                holder.intro3View.setText("转让时间");
            } else if (model.status.equals("UN_TRANSFERRED")) {
                holder.intro3View.setText("");
            }
            // The status-dependent intro text, the status name and the tint color all come from
            // model getters.
            holder.interestAmountView.setText(model.getIntroByStatus());
            holder.nameView.setText(model.title);
            holder.statusView.setText(model.getStatusChineseName());
            // The filter tints this view's own mutated copy of the background drawable; this assumes
            // statusView has a background, otherwise getBackground is null.
            holder.statusView.getBackground().mutate().setColorFilter(model.getStatusTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return convertView;
    }

    /**
     * Holds one row's views between binds so getView skips repeated lookups.
     */
    class TransferRequestViewHolder {
        TextView nameView;
        TextView expectInterestView;
        TextView interestAmountView;
        TextView investAmountView;
        TextView statusView;
        TextView intro1View;
        TextView intro2View;
        TextView intro3View;
    }
}
