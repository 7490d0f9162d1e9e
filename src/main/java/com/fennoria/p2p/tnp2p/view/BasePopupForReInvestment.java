/*
 * Popup window base that reports how it closed and debounces clicks. dismissWithResult calls
 * onConfirm or onCancel on the listener, cancels HTTP requests filed under the runtime class name,
 * then closes the window, and a plain dismiss() takes the cancel path. Subclasses receive clicks
 * through onDebouncedClick, which onClick lets through at most once per second.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;
import com.fennoria.p2p.tnp2p.util.HttpUtils;

public class BasePopupForReInvestment extends PopupWindow implements View.OnClickListener {
    private long lastClickTime = 0;
    protected OnActionListener listener;
    /**
     * Uses the runtime class, so each subclass cancels only requests filed under its own simple
     * name.
     */
    protected final String tag = getClass().getSimpleName();

    public interface OnActionListener {
        public void onConfirm(PlanInvDueManageModel mModel);

        public void onCancel();
    }

    public void setListener(@android.support.annotation.Nullable OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is optional; with none set the requests are still cancelled and the window
     * still closes.
     */
    protected void dismissWithResult(boolean result, PlanInvDueManageModel mModel) {
        if (listener != null) {
            if (result) {
                listener.onConfirm(mModel);
            } else {
                listener.onCancel();
            }
        }
        HttpUtils.getInstance().cancel(tag);
        super.dismiss();
    }

    /**
     * Every call to dismiss() ends as onCancel with a null model.
     */
    @Override
    public void dismiss() {
        this.dismissWithResult(false, null);
    }

    public BasePopupForReInvestment() {
    }

    public BasePopupForReInvestment(View contentView) {
        super(contentView);
    }

    public BasePopupForReInvestment(int width, int height) {
        super(width, height);
    }

    public BasePopupForReInvestment(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BasePopupForReInvestment(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public BasePopupForReInvestment(Context context) {
        super(context);
    }

    public BasePopupForReInvestment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePopupForReInvestment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BasePopupForReInvestment(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Example: with lastClickTime at 5000 ms, a click at 5600 is dropped (600 < 1000), and one at
     * 6100 passes and becomes the new reference time.
     */
    @Override
    public final void onClick(View v) {
        // 1秒内的重复点击忽略
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            lastClickTime = SystemClock.elapsedRealtime();
            onDebouncedClick(v);
        }
    }

    /**
     * Empty hook for subclasses; does nothing unless overridden.
     */
    protected void onDebouncedClick(View v) {

    }
}
