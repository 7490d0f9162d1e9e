/*
 * Lists invited friends, one row per FriendsModel, with the name, registration time and investment
 * time shown as given. Views are looked up once per inflated row and cached in its tag, so
 * recycled rows only have their texts replaced. The friend list is used as passed in and must be
 * non-null, because getCount reads its size directly.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.FriendsModel;

import java.util.List;

public class InviteFriendsAdapter extends BaseAdapter {

    private List<FriendsModel> friends;
    private Context context;

    public InviteFriendsAdapter(Context context, List<FriendsModel> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriendViewHolder inviteFriendViewHolder = null;
        if (convertView == null) {
            inviteFriendViewHolder = new InviteFriendViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invitefriends, parent, false);
            inviteFriendViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_invitefriends_name);
            inviteFriendViewHolder.registerView = (TextView) convertView.findViewById(R.id.tv_item_invitefriends_register);
            inviteFriendViewHolder.investView = (TextView) convertView.findViewById(R.id.tv_item_invitefriends_invest);
            convertView.setTag(inviteFriendViewHolder);
        } else {
            inviteFriendViewHolder = (InviteFriendViewHolder) convertView.getTag();
        }
        // All three texts are set on every bind, so nothing from a recycled row's earlier friend
        // is left behind.
        FriendsModel model = friends.get(position);
        inviteFriendViewHolder.nameView.setText(model.name);
        inviteFriendViewHolder.registerView.setText(model.registerAt);
        inviteFriendViewHolder.investView.setText(model.investmentAt);
        return convertView;
    }

    class InviteFriendViewHolder {
        TextView nameView;
        TextView registerView, investView;
    }
}
