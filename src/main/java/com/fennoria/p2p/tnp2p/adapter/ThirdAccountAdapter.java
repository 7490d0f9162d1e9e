package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.ThirdFragment;
import com.fennoria.p2p.tnp2p.model.NoReadModel;
import com.fennoria.p2p.tnp2p.model.ThirdAccountModel;
import com.fennoria.p2p.tnp2p.model.manager.NoReadModelManager;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

/**
 * 第三个标签页的 Adapter
 */
public class ThirdAccountAdapter extends BaseAdapter {
    private final Context context;
    public List<ThirdAccountModel> accounts;
    NoReadModel noReadModel = null;

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public ThirdAccountAdapter(Context context, List<ThirdAccountModel> accounts) {
        this.context = context;
        this.accounts = accounts;
        noReadModel = NoReadModelManager.getInstance().getNoReadModel();
    }

    /**
     * Pads the count up to the next multiple of 3 so the last grid row is full. Example: 7
     * accounts give 7 % 3 = 1, so the count is 7 + 2 = 9. With zero accounts the count stays 0. A
     * null list throws here, although getAccount allows for one.
     */
    @Override
    public int getCount() {
        // 补齐到 3 的倍数
        int count = accounts.size();
        int remains = count % 3;
        if (remains != 0) {
            count += 3 - remains;
        }
        return count;
    }

    /**
     * Returns null for the padding positions at or past the end of the list, and for a null list.
     */
    public ThirdAccountModel getAccount(int position) {
        if (accounts == null || accounts.size() <= position) {
            return null;
        }
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reloads the unread counts before redrawing so the badges match the latest model.
     */
    @Override
    public void notifyDataSetChanged() {
        noReadModel = NoReadModelManager.getInstance().getNoReadModel();
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThirdAccountViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ThirdAccountViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_third, parent, false);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_fragment_third); //图标
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_fragment_third_title); //名称
            viewHolder.badgeView = (TextView) convertView.findViewById(R.id.item_fragment_third_noread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThirdAccountViewHolder) convertView.getTag();
        }
        // Positions past the real list are the padding cells that getCount adds.
        ThirdAccountModel account = position >= accounts.size() ? null : accounts.get(position);
        // Padding cells stay INVISIBLE rather than GONE, so they still take up their grid slot.
        // The icon is reset because recycled views may still show a real account's image.
        if (account == null) { //空白填充
            viewHolder.iconView.setVisibility(View.INVISIBLE);
            viewHolder.iconView.setImageResource(R.mipmap.ic_third_card);
            viewHolder.titleView.setVisibility(View.INVISIBLE);
            viewHolder.badgeView.setVisibility(View.GONE);
        } else {

            // Without an image URL the local icon_id resource is shown instead.
            if (TextUtils.isEmpty(account.ImageUrl)) {
                viewHolder.iconView.setImageResource(account.icon_id);
            } else {
                ImageUtils.loadImage(context, account.ImageUrl, viewHolder.iconView);
            }
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(account.Name);


            int badgeCount = 0;

            if (noReadModel != null) {
                // An Action that is null throws here. An Action that matches none of the known
                // actions leaves the count at 0, so no badge is shown.
                if (account.Action.equals(ThirdFragment.Companion.getInvestmentAction())) {
                    badgeCount = noReadModel.investmentCounts;
                } else if (account.Action.equals(ThirdFragment.Companion.getFriendsAction())) {
                    badgeCount = noReadModel.friendsCounts;
                } else if (account.Action.equals(ThirdFragment.Companion.getCouponAction())) {
                    badgeCount = noReadModel.couponCounts;
                } else if (account.Action.equals(ThirdFragment.Companion.getRedPackageAction())) {
                    badgeCount = noReadModel.redPackageCounts;
                } else if (account.Action.equals(ThirdFragment.Companion.getManagementFundAction())) {
                    badgeCount = noReadModel.managementFundCounts;
                }

            }

            if (badgeCount > 0) {
                // Counts above 999 show "..." instead of the number, which keeps the badge short.
                if (badgeCount <= 999) {
                    viewHolder.badgeView.setText( Integer.toString(badgeCount));
                } else {
                    viewHolder.badgeView.setText("...");
                }
                viewHolder.badgeView.setVisibility(View.VISIBLE);
                // Runs after the text and visibility are set, so it works on the final badge
                // content.
                AppFormatUtils.playBadgeAnimation(viewHolder.badgeView);

            } else {
                viewHolder.badgeView.setVisibility(View.GONE);
            }


        }

        return convertView;
    }

    //视图持有者，所用到的一些控件的变量
    public static class ThirdAccountViewHolder {
        public ImageView iconView; //标题前边的小图标
        public TextView titleView; //标题
        public TextView badgeView;//红点上面的未读信息显示
    }


}
