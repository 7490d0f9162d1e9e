/*
 * Draws an investment's progress as a vertical run of steps, using three row layouts: a top row,
 * middle rows and a bottom row. getItemViewType maps each position to one of the three, and
 * getView uses that type to choose the layout and the id of its icon, so recycled views always
 * come from the same type. Each new row is forced to the height given at construction. Binding
 * sets the icon's enabled state from whether the step is finished, the title from the status and
 * the date text, which is blanked when the date is empty.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.InvestmentProgressesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class InvestmentProgressAdapter extends BaseAdapter {

    /**
     * A null list counts as zero steps in getCount.
     */
    private List<InvestmentProgressesModel> items;

    private WeakReference<Context> contextRef;
    /**
     * Pixel height applied to every newly inflated row, whatever its layout.
     */
    private int itemHeight;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public InvestmentProgressAdapter(Context context,
                                     List<InvestmentProgressesModel> items, int itemHeight) {
        this.contextRef = new WeakReference<Context>(context);
        this.items = items;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with getItemViewType, which only returns 0, 1 or 2.
        return 3;
    }

    /**
     * Positions map by place in the list: with 5 items, 0 gives 0, 1 to 3 give 1 and 4 gives 2.
     * With a single item, position 0 equals getCount() - 1 and so gets the bottom type 2; with 2
     * items the rows are 0 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > 0 && position < getCount() - 1) {
            position = 1;
        } else if (position == getCount() - 1) {
            position = 2;
        }
        return position;
    }

    public InvestmentProgressesModel getItemAt(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ProgressViewHolder holdler = null;
        // The type chooses both the layout and the icon id to look up, so the holder stored on a
        // recycled view always matches its layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            holdler = new ProgressViewHolder();
            if (type == 0) {
                view = LayoutInflater.from(contextRef.get()).inflate(
                        R.layout.item_return_money_top, parent, false);
                holdler.icon = (ImageView) view
                        .findViewById(R.id.item_return_money_ic1);
            } else if (type == 1) {
                view = LayoutInflater.from(contextRef.get()).inflate(
                        R.layout.item_return_money_mid, parent, false);
                holdler.icon = (ImageView) view
                        .findViewById(R.id.item_return_money_ic2);
            } else {
                view = LayoutInflater.from(contextRef.get()).inflate(
                        R.layout.item_return_money_bottom, parent, false);
                holdler.icon = (ImageView) view
                        .findViewById(R.id.item_return_money_ic);
            }
            holdler.dateText = (TextView) view
                    .findViewById(R.id.item_return_money_date);
            // Inflating against the parent without attaching gives the view layout params, whose
            // height is then replaced with itemHeight.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = itemHeight;
            view.setLayoutParams(lp);
            holdler.titleText = (TextView) view
                    .findViewById(R.id.item_return_money_details_title);
            holdler.dateText = (TextView) view
                    .findViewById(R.id.item_return_money_date);
            view.setTag(holdler);
        } else {
            view = convertView;
            holdler = (ProgressViewHolder) view.getTag();
        }
        InvestmentProgressesModel item = getItemAt(position);
        // Enabled stands for a finished step, letting the icon's drawable state tell finished and
        // pending steps apart.
        holdler.icon.setEnabled(item.statusFinished);
        holdler.titleText.setText(item.status);
        // An empty date clears any recycled date text.
        if (holdler.dateText != null && !StringUtils.isEmpty(item.date)) {
            holdler.dateText.setText(item.date);
        } else if (holdler.dateText != null) {
            holdler.dateText.setText("");
        }
        return view;
    }

    static class ProgressViewHolder {
        TextView titleText;
        TextView dateText;
        ImageView icon;
    }
}
