package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

/**
 * Adapter for operation or notice entries. A null list is treated as empty.
 */
public class OperateListAdapter extends BaseAdapter {
    private final Context context;
    public List<CommonOperateModel> models;

    public OperateListAdapter(Context context, List<CommonOperateModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperateViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new OperateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_first, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_item_fragment_first);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_fragment_third_first);
            viewHolder.unreadBadge = (TextView) convertView.findViewById(R.id.item_operate_noread);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OperateViewHolder) convertView.getTag();
        }
        CommonOperateModel model = models.get(position);
        // The unread badge is set on both branches. Recycled rows would otherwise keep the
        // previous row's badge.
        if(model.ifReaded){
            viewHolder.unreadBadge.setVisibility(View.GONE);
        }else{
            viewHolder.unreadBadge.setVisibility(View.VISIBLE);
        }
        ImageUtils.loadImage(context, model.ImageUrl, viewHolder.icon);
        viewHolder.title.setText(model.Content);
        return convertView;
    }

    /**
     * Returns null when the list is null or the position is past the end.
     */
    public CommonOperateModel getModel(int position) {
        return models != null && models.size() > position ? models.get(position) : null;
    }

    public static class OperateViewHolder {
        public TextView title;
        public TextView unreadBadge;
        public ImageView icon;
    }
}
