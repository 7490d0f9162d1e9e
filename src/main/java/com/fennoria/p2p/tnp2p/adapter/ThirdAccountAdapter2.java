package com.fennoria.p2p.tnp2p.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.model.NoReadModel;
import com.fennoria.p2p.tnp2p.model.ThirdAccountModel;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

/**
 * Grid of account entries padded out to full rows of three. Padding cells are bound with a null
 * model and hidden.
 */
public class ThirdAccountAdapter2 extends RecyclerView.Adapter {

    private RecyclerView recyclerView;

    private List<ThirdAccountModel> accounts;

    public LayoutInflater inflater;

    public void bindItem(ThirdAccountViewHolder vh, int position) {
        // Positions at or past accounts.size() are padding cells added by getItemCount.
        ThirdAccountModel model = position >= this.accounts.size() ? null : this.accounts.get(position);
        if (model == null) {
            // INVISIBLE rather than GONE, so padding cells keep their space in the grid.
            vh.iconView.setVisibility(View.INVISIBLE);
            vh.iconView.setImageResource(R.mipmap.ic_third_card);
            vh.titleView.setVisibility(View.INVISIBLE);
            vh.badgeView.setVisibility(View.GONE);
        } else {
            vh.iconView.setImageResource(model.icon_id);
            vh.titleView.setText(model.Name);

            int val = 0;

            // Badge counts are tied to fixed positions: 0 investments, 2 friends, 3 coupons, 4 red
            // packets. Position 1 and positions 5 and up never get a badge, and reordering
            // accounts would move badges onto other entries.
            if (noReadModel != null) {
                switch (position) {
                    case 0:
                        val = noReadModel.investmentCounts;
                        break;
                    case 2:
                        val = noReadModel.friendsCounts;
                        break;
                    case 3:
                        val = noReadModel.couponCounts;
                        break;
                    case 4:
                        val = noReadModel.redPackageCounts;
                        break;
                    default:
                        val = 0;
                        break;
                }
            }

            // Counts of 1 to 999 are shown as digits, for example 42 becomes "42". Anything larger
            // is shown as "...", for example 1000.
            if (val > 0) {
                if (val <= 999) {
                    vh.badgeView.setText(val + "");
                } else {
                    vh.badgeView.setText("...");
                }
                vh.badgeView.setVisibility(View.VISIBLE);
                AppFormatUtils.playBadgeAnimation(vh.badgeView);
            } else {
                vh.badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The unread counts are taken once, at construction. To show newer counts, assign noReadModel
     * and rebind.
     */
    public ThirdAccountAdapter2(List<ThirdAccountModel> accounts) {
        this.noReadModel = NoReadModelManager.getInstance().getNoReadModel();
        this.accounts = accounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThirdAccountViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        int count = this.accounts.size();

        // pad to a full row of three cells
        if (count % 3 != 0) {
            // For example, 7 accounts become 7 + (3 - 1) = 9 cells. Counts of 6 and 0 are left
            // unchanged.
            count += (3 - count % 3);
        }

        return count;
    }

    /**
     * Caches one inflater, plus the first RecyclerView parent it sees.
     */
    public ThirdAccountViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        return new ThirdAccountViewHolder(inflater.inflate(R.layout.item_fragment_third, parent, false));
    }

    public static class ThirdAccountViewHolder extends RecyclerViewHolder {
        public ImageView iconView = (ImageView) findView(R.id.iv_item_fragment_third);
        public TextView titleView = (TextView) findView(R.id.tv_item_fragment_third_title);
        public TextView badgeView = (TextView) findView(R.id.item_fragment_third_noread);

        public ThirdAccountViewHolder(View view) {
            super(view);
        }
    }

    public NoReadModel noReadModel = null;

}
