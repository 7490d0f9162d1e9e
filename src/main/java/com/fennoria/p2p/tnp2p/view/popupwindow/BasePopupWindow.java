/*
 * Abstract popup base whose constructors all apply the same setup: outside touches close it, the
 * backdrop is translucent black, and width and height both match the parent. When a content view
 * already exists, clicks on it close the window too. setOutsideTouchable is overridden to attach
 * the same click-to-close subscription whenever touchability is turned on while a content view is
 * set. Subclasses provide initView, initListener and initData, which this class never calls
 * itself, and use findView to look up children.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

/**
 * 弹出窗口的基类。
 *
 */
public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow() {
        super();
        // The constructors that take no content view still set the flags and size, but no click
        // subscription is attached at this point.
        setupOutsideTouch();
    }

    public BasePopupWindow(View contentView) {
        super(contentView);
        setupOutsideTouch();
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setupOutsideTouch();
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setupOutsideTouch();
    }

    public BasePopupWindow(Context context) {
        super(context);
        setupOutsideTouch();
    }

    public BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupOutsideTouch();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupOutsideTouch();
    }

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupOutsideTouch();
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
        setupOutsideTouch();
    }


    /**
     * 设置成可以点击外边地方就消失的
     */
    private void setupOutsideTouch() {
        // This goes through the override below, so its content-view check runs here as well.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x65000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Only the constructors that are given a content view get past this check.
        if (getContentView() != null && isOutsideTouchable()) {
            // 点击内容区域时关闭弹窗
            RxView.clicks(getContentView()).subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Any click on the content view, not only outside it, closes the
                                // window.
                                BasePopupWindow.this.dismiss();
                            }
                        });
        }
    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Unchecked cast: the caller's target type decides T. A mismatched type fails with
     * ClassCastException at the assignment, and a missing content view throws
     * NullPointerException.
     */
    protected <T extends View> T findView(int id) {
        return (T) getContentView().findViewById(id);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        // The outside-touch flag is set first, whatever the argument.
        super.setOutsideTouchable(touchable);
        // 如果touchable为true，点击内容区域时关闭弹窗
        if (touchable && getContentView() != null) {
            RxView.clicks(getContentView()).subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                BasePopupWindow.this.dismiss();
                            }
                        });
        }
    }
}
