/*
 * Message list whose rows show a title, the send time and a read icon, plus a picture area for
 * messages that carry an image URL. Each holder sizes its picture to 32 percent of its width once
 * layout gives it one, and bind switches between the picture style and the plain style by whether
 * picUrl is empty.
 */
package com.fennoria.p2p.tnp2p.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.AppNotifyModel;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;

import java.util.List;

public class MessageListAdapter extends MessageBaseAdapter {

    public MessageListAdapter(Context context, List<AppNotifyModel> data) {
        super(context, data);
    }

    /**
     * Create an {@link MessageHolder} wrapper instance.
     *
     * @param context  current context, call {@link Context}
     * @param rootView root view of list row
     * @return the {@link MessageHolder} wrapping the row views
     */
    @Override
    MessageHolder onCreateViewHolder(Context context, View rootView) {
        return new MessageViewHolder(context, rootView);
    }

    /**
     * Inflate child layout.
     *
     * @return the resource id of layout
     */
    @Override
    int getLayoutId() {
        return R.layout.item_quatabex_message_center;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class MessageViewHolder extends MessageHolder {
        View linksView;//带连接的信息

        TextView titleView;
        TextView contentView;
        final ImageView readIcon;
        final ImageView picView;
        View dividerView;
        View deleteView;

        public MessageViewHolder(Context context, View rootView) {
            super(context, rootView);

            linksView = findView(R.id.item_message_center_links);

            titleView = (TextView) findView(R.id.item_message_center_title);
            contentView = (TextView) findView(R.id.item_message_center_content);
            readIcon = (ImageView) findView(R.id.item_message_center_isRead);
            picView = (ImageView) findView(R.id.item_message_center_pic);
            // The width is unknown at construction time, so the listener stays registered until a
            // layout pass reports a nonzero width.
            picView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = picView.getWidth();
                    if (width != 0) {
                        ViewGroup.LayoutParams params = picView.getLayoutParams();
                        // A width of 1000 px gives a height of 320 px; the cast truncates any
                        // fraction.
                        params.height = (int) (width * 0.32);
                        picView.setLayoutParams(params);

                        // Removed once the height is set, so later layouts do not resize the
                        // picture again.
                        ResourceUtil.removeOnGlobalLayoutListener(picView, this);
                    }
                }
            });

            dividerView = findView(R.id.item_message_center_divider);
            deleteView = findView(R.id.del_view);
        }

        @Override
        public void bind(AppNotifyModel dataSource) {
            if (dataSource != null) {
                titleView.setText(dataSource.title);
                // The content view shows the send time, not the message content.
                contentView.setText(dataSource.sendAt);
                // A non-empty picUrl selects the picture style; null and empty strings both choose
                // the plain style.
                if(!TextUtils.isEmpty(dataSource.picUrl)){
                    linksView.setVisibility(View.VISIBLE);
                    // Picture rows use their own pair of read and unread icons.
                    readIcon.setImageResource(dataSource.isRead?R.mipmap.ic_notice_img_read : R.mipmap.ic_notice_img_not_read);
                    // Uses the holder's context, which MessageBaseAdapter supplies when it
                    // inflates the row.
                    ImageUtils.loadImage(getContext(), dataSource.picUrl, picView);
                } else {
                    readIcon.setImageResource(dataSource.isRead?R.mipmap.ic_notice_read : R.mipmap.ic_notice_not_read);
                    // Plain rows hide both the link area and the divider.
                    linksView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
