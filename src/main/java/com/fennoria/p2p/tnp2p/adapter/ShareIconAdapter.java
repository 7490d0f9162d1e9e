/*
 * Shows share targets from a list of type keys and sends the share when one is tapped. getView
 * maps each key through buildShareItem to a title and an icon name, then resolves the icon as
 * mipmap "ic_share_<name>". It also tags the row's root layout with its position. One shared
 * shareClickListener reads that tag back and looks up the key again in shareTypes. It then asks
 * ShareHelper to share with that key, records a tracking event on the SharePaySuccessPopup and
 * dismisses the popup.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.ShareHelper;
import com.fennoria.p2p.tnp2p.view.SharePaySuccessPopup;

import java.util.List;

public class ShareIconAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and read by the click listener at tap time, so changing the list changes which key a
     * stored position maps to.
     */
    public List<String> shareTypes;
    private ShareHelper shareHelper;
    private SharePaySuccessPopup shareDialog;

    public ShareIconAdapter(Context context, List<String> shareTypes, ShareHelper shareHelper, SharePaySuccessPopup shareDialog) {
        this.context = context;
        this.shareTypes = shareTypes;
        this.shareHelper = shareHelper;
        this.shareDialog = shareDialog;
    }

    @Override
    public int getCount() {
        return shareTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return shareTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ShareViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_shareicon, viewGroup, false);
            viewHolder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_shareicon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_item_shareicon);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_item_shareicon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShareViewHolder) view.getTag();
        }

        ShareItem shareItem = buildShareItem(this.shareTypes.get(i));
        viewHolder.titleView.setText(shareItem.title);
        // Icon name "qq" resolves to mipmap "ic_share_qq". When no such resource exists the
        // identifier is 0 and the image view is left as it is.
        int identifier = context.getResources().getIdentifier("ic_share_" + shareItem.iconName, "mipmap", context.getPackageName());
        if (identifier != 0) {
            viewHolder.iconView.setImageResource(identifier);
        }

        // The listener casts this tag back to an int. It is set again on every bind, so a recycled
        // row always points at its current position.
        viewHolder.rootLayout.setTag(i);
        viewHolder.rootLayout.setOnClickListener(this.shareClickListener);

        return view;
    }

    /**
     * Maps the six known keys (wxsession, wxtimeline, sina, qq, qzone, sms) to a title and an icon
     * name. For any other key both fields stay null.
     */
    private ShareItem buildShareItem(String shareType) {
        ShareItem shareItem = new ShareItem();

        if (shareType.equals("wxsession")) {
            shareItem.title = "微信";
            shareItem.iconName = "weixin";
        } else if (shareType.equals("wxtimeline")) {
            shareItem.title = "朋友圈";
            shareItem.iconName = "circle";
        } else if (shareType.equals("sina")) {
            shareItem.title = "新浪微博";
            shareItem.iconName = "sina";
        } else if (shareType.equals("qq")) {
            shareItem.title = "QQ好友";
            shareItem.iconName = "qq";
        } else if (shareType.equals("qzone")) {
            shareItem.title = "QQ空间";
            shareItem.iconName = "qzone";
        } else if (shareType.equals("sms")) {
            shareItem.title = "短信";
            shareItem.iconName = "sms";
        }

        return shareItem;
    }

    private class ShareItem {
        public String title;
        public String iconName;
    }

    class ShareViewHolder {
        LinearLayout rootLayout;
        TextView titleView;
        ImageView iconView;
    }

    /**
     * One listener instance serves every row and learns which row was tapped only from the view's
     * tag.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            VdsAgent.onClick(this, view);
            int index = (int) view.getTag();
            String shareType = shareTypes.get(index);

            // Each known key goes unchanged to ShareHelper.share and is logged with event code 1
            // and a label for that channel. An unknown key shares nothing and logs nothing.
            if (shareType.equals("wxsession")) {
                shareHelper.share("wxsession");
                shareDialog.trackEvent(1, "微信好友");
            } else if (shareType.equals("wxtimeline")) {
                shareHelper.share("wxtimeline");
                shareDialog.trackEvent(1, "微信朋友圈");
            } else if (shareType.equals("sina")) {
                shareHelper.share("sina");
                shareDialog.trackEvent(1, "新浪微博");
            } else if (shareType.equals("qq")) {
                shareHelper.share("qq");
                shareDialog.trackEvent(1, "QQ");
            } else if (shareType.equals("qzone")) {
                shareHelper.share("qzone");
                shareDialog.trackEvent(1, "QQ空间");
            } else if (shareType.equals("sms")) {
                shareHelper.share("sms");
                shareDialog.trackEvent(1, "短信");
            }

            // Runs after any branch, so every tap closes the popup, even one on an unknown key.
            shareDialog.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
