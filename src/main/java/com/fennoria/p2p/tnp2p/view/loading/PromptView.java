/*
 * Overlay that shows one of four load states (loading, success, empty or error) using an inflated
 * layout with a title, an icon and a button. Each show method first compares the stored state and
 * does nothing if that state is already set. setAction changes the stored state without touching
 * any view, which also decides whether the next show call has any effect. Loading plays an
 * animated image through Glide; success stops it and hides the whole view; error and empty make
 * the view visible again. The button normally forwards clicks to an OnPromptClickListener, but the
 * bad-network error swaps in a listener that opens system settings, and the next ordinary
 * showError puts the forwarding listener back.
 */
package com.fennoria.p2p.tnp2p.view.loading;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.device.DeviceInfo;
import com.fenlalia.libaray.util.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;

/**
 * 显示各种状态（加载中，空数据，加载失败，成功）
 */
public class PromptView extends RelativeLayout {

    private String tag = getClass().getSimpleName();
    private View rootView;      // root view
    private TextView titleText; // title text
    private TextView buttonText; // button text
    private ImageView iconImage;   // icon image
    float textSize;
    /**
     * Starts at -1, which matches no PromptState value, so the first show call of any kind always
     * runs.
     */
    private int state = -1;   //  0加载中    1成功  2空  3加载失败
    private OnPromptClickListener clickListener;
    /**
     * True while the button carries the settings listener set by showBadNetwork rather than the
     * forwarding one.
     */
    private boolean settingsOnButton;

    /**
     * 显示加载各种状态的点击事件
     */
    public interface OnPromptClickListener {
        @Instrumented
        void onClick(View v);
    }

    public void setOnPromptClickListener(OnPromptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 用来加载四种状态
     * 0   加载中
     * 1 加载成功
     * 2   加载为空
     * 3 加载失败
     */
    public interface PromptState {
        int LOADING = 0;
        int SUCCESS = 1;
        int EMPTY = 2;
        int ERROR = 3;
    }

    public PromptView(Context context) {
        super(context);
        initViews();
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly here, so the
        // lookups below search this view.
        rootView = View.inflate(getContext(), R.layout.layout_loading, this);

        titleText = (TextView) rootView.findViewById(R.id.common_loading_text);
        iconImage = (ImageView) rootView.findViewById(R.id.common_loading_image);
        buttonText = (TextView) rootView.findViewById(R.id.common_loading_button);
        textSize = titleText.getTextSize();
        setButtonListener();
    }

    public void setButtonListener() {
        // Replaces whatever listener the button had, including one a screen set on it directly.
        buttonText.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The tracing hooks wrap the callback in matching enter and exit calls; the
                // forwarded click runs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public int getBtnId() {
        return buttonText.getId();
    }


    /**
     * Only records the state. For example, setAction(PromptState.EMPTY) followed by showEmpty()
     * changes nothing on screen.
     */
    public PromptView setAction(int action) {
        state = action;
        return this;
    }

    public int getAction() {
        return state;
    }

    /**
     * 显示加载图标
     *
     * @param id
     * @return
     */
    private PromptView showImage(@DrawableRes int id) {
        iconImage.setVisibility(View.VISIBLE);
        // An id of 0 means the default loading animation.
        if (id == 0) {
            Glide.with(getContext()).load(R.drawable.ic_loading).into(iconImage);
        } else {
            Glide.with(getContext()).load(id).into(iconImage);
        }
        // Glide loads asynchronously, so the image view may not hold the new drawable yet; the
        // animation starts here only when a stopped drawable is already present.
        GlideDrawable drawable = (GlideDrawable) iconImage.getDrawable();
        if (drawable != null && !drawable.isRunning()) {
            drawable.start();
        }
        return this;
    }

    /**
     * 停止动画
     */
    private PromptView stopIconAnimation() {
        Drawable drawable = iconImage.getDrawable();
        // Only Glide drawables are stopped; a plain image set by setIconRes is left alone.
        if (drawable != null && drawable instanceof GlideDrawable) {
            ((GlideDrawable) drawable).stop();
        }
        return this;
    }

    /**
     * 显示图标
     *
     * @param resId
     * @return
     */
    public PromptView setIconRes(@DrawableRes int resId) {
        iconImage.setVisibility(View.VISIBLE);
        iconImage.setImageResource(resId);
        return this;
    }

    /**
     * 隐藏图标
     *
     * @return
     */
    private PromptView hideIcon() {
        iconImage.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示标题
     *
     * @param resId
     * @return
     */
    public PromptView setTitle(@StringRes int resId) {
        titleText.setText(resId);
        return this;
    }

    public PromptView setTitle(String text) {
        titleText.setText(text);
        return this;
    }

    /**
     * 显示按钮text
     *
     * @param resStringId
     * @return
     */
    public PromptView setButtonText(@StringRes int resStringId) {
        buttonText.setVisibility(View.VISIBLE);
        buttonText.setText(resStringId);
        return this;
    }

    /**
     * 显示按钮text
     *
     * @param text
     * @return
     */
    public PromptView setButtonText(String text) {
        buttonText.setVisibility(View.VISIBLE);
        buttonText.setText(text);
        return this;
    }

    /**
     * 隐藏按钮
     *
     * @return
     */
    public PromptView hideButton() {
        buttonText.setVisibility(View.GONE);
        return this;
    }

    /**
     * 显示加载中， 显示加载图标  显示"加载中" 隐藏按钮
     */
    public PromptView showLoading() {
        Logger.log(tag, "showLoading……");
        // Repeated showLoading calls do not restart the Glide load or reset the texts.
        if (state != PromptState.LOADING) {
            state = PromptState.LOADING;
            setVisibility(View.VISIBLE);
            showImage(0);
            titleText.setText(R.string.common_loading);
            hideButton();
        }
        return this;
    }


    /**
     * 清除加载中图标
     *
     * @return
     */
    private PromptView clearIconAnimation() {
        stopIconAnimation();
        return this;
    }

    /**
     * 加载成功后， 隐藏布局
     *
     * @return
     */
    public PromptView showSuccess() {
        Logger.log(tag, "showSuccess……");
        if (state != PromptState.SUCCESS) {
            state = PromptState.SUCCESS;
            clearIconAnimation();
            hideIcon();
            // GONE rather than INVISIBLE, so the overlay takes no layout space after a successful
            // load.
            setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 加载失败， 显示icon 提示加载失败  加载失败按钮可点击
     *
     * @return
     */
    public PromptView showError() {
        return showError(false);
    }

    /**
     * Connectivity is checked only when the flag is true; otherwise the generic failure text and
     * retry button are shown.
     */
    public PromptView showError(boolean isBadNetworkEnabled) {
        Logger.log(tag, "showError……");
        if (state != PromptState.ERROR) {
            state = PromptState.ERROR;
            // Brings the overlay back if an earlier showSuccess hid it.
            if (this.getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            stopIconAnimation();
            if (isBadNetworkEnabled && !DeviceInfo.isNetworkConnected(getContext())) {
                showBadNetwork();
            } else {
                setIconRes(R.mipmap.ic_loading_failed);
                setTitle(R.string.common_loading_failed);
                setButtonText(R.string.common_loading_failed_retry);
                // Puts back the retry listener that showBadNetwork replaced; a screen that set the
                // button's own listener keeps it.
                if (settingsOnButton) {
                    settingsOnButton = false;
                    setButtonListener();
                }
            }
        }
        return this;
    }

    /**
     * Public and free of state checks: calling it directly changes the texts and the button action
     * but not the stored state or the visibility.
     */
    public void showBadNetwork() {
        setIconRes(R.mipmap.ic_loading_failed);
        setTitle(R.string.common_loading_failed_bad_network);
        setButtonText(R.string.common_loading_failed_setting);
        settingsOnButton = true;
        buttonText.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                Intent sIntent = new Intent();
                // This action string is the system Settings screen action, so the button opens
                // device settings instead of calling clickListener.
                sIntent.setAction("android.settings.SETTINGS");
                getContext().startActivity(sIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 加载成功但数据为空  显示空界面
     *
     * @return
     */
    public PromptView showEmpty() {
        Logger.log(tag, "showEmpty……");
        if (state != PromptState.EMPTY) {
            state = PromptState.EMPTY;
            if (this.getVisibility() == View.GONE) {
                setVisibility(View.VISIBLE);
            }
            stopIconAnimation();
            hideIcon();
            setTitle(R.string.common_loading_empty);
            LayoutParams layoutParams = (LayoutParams) titleText.getLayoutParams();
            // This rule stays on the title's layout params after the empty state ends; no other
            // method here removes it.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleText.setLayoutParams(layoutParams);
            hideButton();
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch, so nothing reaches views beneath the overlay while it is visible.
        return true;
    }
}
