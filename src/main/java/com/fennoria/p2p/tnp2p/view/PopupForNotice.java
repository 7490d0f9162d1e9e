/*
 * Notice banner that fetches announcement data and inserts itself into the anchor view's parent,
 * just before the anchor. The constructor inflates the layout, binds the text and close views and
 * applies the home style. showIfNeeded starts the load, whose mapper and subscriber are given this
 * view. bindNotice picks close-button, link-arrow or plain display and attaches the banner, and
 * closing removes it, cancels pending work and saves the notice.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.NoticeModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.JsonLoader;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.ZhugeConstants;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhuge.analysis.stat.ZhugeSDK;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopupForNotice extends LinearLayout implements View.OnClickListener {

    private android.widget.ImageView closeButton;
    private TextView noticeText;

    private View anchorView;
    private Subscription subscription;
    private NoticeModel notice;

    private long lastClickTime = 0;
    /**
     * Identifies the banner's placement and is also the tag under which requests are cancelled on
     * removal and detach.
     */
    protected final String announcementType;
    /**
     * Set equal to announcementType in the constructor; every style, visibility and analytics
     * check compares this key against the AnnouncementType constants.
     */
    String announcementKey;

    /**
     * Marker for the announcementType parameter; it declares no members, and the allowed strings
     * are the AnnouncementType constants.
     */
    public @interface AnnouncementTypeDef {
    }

    public static final class AnnouncementType {
        public static final String START = "StartAnnouncemet";
        public static final String RECHARGE = "RechargeAnnouncemet";
        public static final String WITHDRAW = "WithdrawAnnouncemet";
        public static final String MINE = "MineAnnouncemet";
        public static final String HOME = "HomeAnnouncemet";
        public static final String CUSTOM = "CustomAnnouncemet";
    }

    public PopupForNotice(Context context, @AnnouncementTypeDef String announcementType, View ac) {
        super(context);
        this.announcementType = announcementType;
        this.announcementKey = announcementType;
        this.anchorView = ac;
        setupLayout();
    }

    private void setupLayout() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.popup_notice, this, false));
        bindViews();
        applyHomeStyle();
        getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
    }

    public void showIfNeeded() {
        // CUSTOM banners never load here, and a banner already attached to a parent is not loaded
        // again.
        if (!announcementKey.equals(AnnouncementType.CUSTOM) && getParent() == null) {
            loadNotice();
        }
    }

    /**
     * Removes the banner from the anchor's parent, the group bindNotice inserted it into; if that
     * group does not contain it, nothing changes.
     */
    public void removeFromParent() {
        HttpUtils.getInstance().cancelRequests(announcementType);
        // 移除公告栏
        ViewGroup parent = (ViewGroup) anchorView.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void bindViews() {
        noticeText = findView(R.id.popup_notice_txt);
        closeButton = findView(R.id.popup_notice_close);
    }

    /**
     * Home style only: sets the main panel color, white text and a start-side notice icon.
     */
    private void applyHomeStyle() {
        if (announcementKey.equals(AnnouncementType.HOME)) {
            View noticeMain = findView(R.id.popup_notice_main);
            int color = Color.parseColor("#8C000000");
            noticeMain.setBackgroundColor(color);
            noticeText.setTextColor(0xffffffff);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(noticeText, R.mipmap.ic_gonggao, 0, 0, 0);
        }
    }

    /**
     * Needs the anchor to have a parent ViewGroup whenever the banner is not yet attached.
     */
    public void bindNotice(NoticeModel notice) {
        this.notice = notice;
        noticeText.setText(notice.Text);
        // Close button wins: when DisplayButton is 1 only the close button is clickable, and the
        // text gets no listener here even with a link.
        if (notice.DisplayButton == 1) {
            closeButton.setVisibility(VISIBLE);
            closeButton.setOnClickListener(this);
        } else {
            // 有链接时显示右箭头，否则隐藏
            if (!TextUtils.isEmpty(notice.LinkUrl)) {
                closeButton.setVisibility(VISIBLE);
                closeButton.setImageResource(R.mipmap.ic_arrow_right_white);
                noticeText.setOnClickListener(this);
            } else {
                closeButton.setVisibility(GONE);
            }
            // Clears any close listener so the arrow only decorates; taps reach onNoticeClick
            // through the text.
            closeButton.setOnClickListener(null);
        }
        // 只针对首页，不显示关闭button
        if (announcementKey.equals(AnnouncementType.HOME)) {
            closeButton.setVisibility(GONE);
        }
        // Inserting at the anchor's index places the banner before it and shifts the anchor one
        // slot later. Later calls on an attached banner only refresh its content.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) anchorView.getParent();
            int i = parent.indexOfChild(anchorView);
            parent.addView(PopupForNotice.this, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Nothing loads unless the context is a BaseActivity. The result is mapped on the IO
     * scheduler, delivered on the main thread and dropped once the activity is destroyed.
     */
    private void loadNotice() {
        String noticeUrl = ApiRequestBuilder.getH5Url("/board.json");
        if (getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            activity.addTag(noticeUrl);

            subscription = JsonLoader.getInstance(getContext().getApplicationContext())
                    .load(noticeUrl, String.class)
                    .observeOn(Schedulers.io())
                    .map(new NoticeMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new NoticeSubscriber(this));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(@android.support.annotation.IdRes int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onDetachedFromWindow() {
        HttpUtils.getInstance().cancelRequests(announcementType);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View v) {
        // 1秒内的重复点击忽略
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            onNoticeClick(v);
        }
    }

    /**
     * Cancels by the notice URL instead of by type, stops a running subscription, removes the
     * banner from its current parent, then saves the notice.
     */
    private void closeNotice() {
        HttpUtils.getInstance().cancelRequests(ApiRequestBuilder.getH5Url("/board.json"));
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        ViewGroup parent = (ViewGroup) getParent();
        parent.removeView(this);
        notice.save();
    }

    /**
     * Close taps close the banner. Text taps open the link through SchemeUtils and, for the home
     * banner only, send a tracking event carrying the link.
     */
    protected void onNoticeClick(View v) {
        int id = v.getId();
        if (id == closeButton.getId()) {
            closeNotice();
        } else if (id == noticeText.getId()) {
            if (null != notice && !TextUtils.isEmpty(notice.LinkUrl)) {
                // get activity
                BaseActivity act = (BaseActivity) ContextUtils.getActivityContext(this);
                // 跳转
                SchemeUtils.INSTANCE.parseSchemeOrUrl(act, notice.LinkUrl);
                // 诸葛统计，只在首页的时候
                if (announcementKey.equals(AnnouncementType.HOME)) {
                    ZhugeSDK.getInstance().track(getContext().getApplicationContext(),
                            "首页-公告", ZhugeConstants.getInstance().buildUrlJson(
                                    notice.LinkUrl));
                }
            }
        }
    }

}
