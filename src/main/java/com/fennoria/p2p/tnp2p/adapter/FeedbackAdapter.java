/*
 * Feeds a chat-style feedback list: row 0 is a fixed developer greeting built from the devReply
 * text and stamped with the current time. Rows 1..n show the stored replies, each placed left or
 * right by who sent it. The reply list is offset by one throughout, so getCount is size+1 and
 * getItem/getItemId subtract one. setDevReply only swaps the greeting text, so the caller must
 * refresh the list for the new text to appear. Every row inflates one layout that holds both the
 * greeting block and the reply bubble, and getView toggles which of them is visible.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DateUtils;
import com.fennoria.p2p.tnp2p.R;

import java.util.Date;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Greeting text shown in row 0; it can be replaced later through setDevReply.
     */
    private String devReply;
    private List<com.umeng.fb.model.Reply> items;
    /**
     * Reassigned with a new params object on every bind, so no two rows share one instance and
     * nothing is carried between calls.
     */
    private LinearLayout.LayoutParams layoutParams;

    public FeedbackAdapter(Context context, List<com.umeng.fb.model.Reply> items, String devReply) {
        this.context = context;
        this.items = items;
        this.devReply = devReply;
    }

    public void setDevReply(String devReply) {
        this.devReply = devReply;
    }

    @Override
    public int getCount() {
        // One extra row for the greeting ahead of the replies, so an empty reply list still yields
        // 1 row.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new FeedbackViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);

            viewHolder.userTime = (TextView) convertView.findViewById(R.id.tv_item_feedback_time);
            viewHolder.devContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_feedback_hi);
            viewHolder.userContent = (TextView) convertView.findViewById(R.id.tv_item_feedback_content);
            viewHolder.devTime = (TextView) convertView.findViewById(R.id.tv_item_feedback_time_hi);
            viewHolder.devContent = (TextView) convertView.findViewById(R.id.tv_item_feedback_content_hi);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) convertView.getTag();
        }

        // Both branches set every visibility they rely on, because a recycled row may arrive from
        // the other kind of row.
        if (position == 0) {
            viewHolder.devContainer.setVisibility(View.VISIBLE);
            viewHolder.userTime.setVisibility(View.GONE);
            viewHolder.userContent.setVisibility(View.GONE);
            // The greeting time is the moment of binding, so it changes whenever the row is
            // redrawn.
            viewHolder.devTime.setText(DateUtils.formatChineseDate(new Date().getTime()));
            viewHolder.devContent.setText(devReply);

            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            viewHolder.devContent.setTextColor(Color.BLACK);
            viewHolder.devContent.setBackgroundResource(R.drawable.bg_feedback_dev);
            viewHolder.devContent.setLayoutParams(layoutParams);
        } else {
            viewHolder.devContainer.setVisibility(View.GONE);
            viewHolder.userTime.setVisibility(View.VISIBLE);
            viewHolder.userContent.setVisibility(View.VISIBLE);
            // Row p maps to reply p-1 because row 0 is the greeting.
            com.umeng.fb.model.Reply item = items.get(position - 1);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The test passes when type is "dev_reply"; String.endsWith also accepts any trailing
            // part of that string. Developer replies sit on the left in black text, and others sit
            // on the right in white.
            if ("dev_reply".endsWith(item.type)) {
                layoutParams.gravity = Gravity.LEFT;
                viewHolder.userContent.setTextColor(Color.BLACK);
                viewHolder.userContent.setBackgroundResource(R.drawable.bg_feedback_dev);
            } else {
                layoutParams.gravity = Gravity.RIGHT;
                viewHolder.userContent.setTextColor(Color.WHITE);
                viewHolder.userContent.setBackgroundResource(R.drawable.bg_feedback_user);
            }
            viewHolder.userContent.setLayoutParams(layoutParams);

            // A time label appears only when a reply comes at least 100,000 ms (100 s) after the
            // previous one, and row 1 has no predecessor so it never shows one. For example,
            // replies at 0 and 120,000 ms show a time on the second reply, while replies at 0 and
            // 60,000 ms do not.
            if (position != 1 && item.created_at - items.get(position - 2).created_at >= 1000l * 100) {
                viewHolder.userTime.setVisibility(View.VISIBLE);
                viewHolder.userTime.setText(DateUtils.formatChineseDate(item.created_at));
            } else {
                viewHolder.userTime.setVisibility(View.GONE);
            }
            viewHolder.userContent.setText(item.content);
        }
        return convertView;
    }

    /**
     * Caches the views of one row: the dev fields belong to the greeting block, and the user
     * fields belong to the reply bubble whichever side sent it.
     */
    class FeedbackViewHolder {
        TextView userContent;
        TextView userTime;
        LinearLayout devContainer;
        TextView devTime;
        TextView devContent;
    }
}
