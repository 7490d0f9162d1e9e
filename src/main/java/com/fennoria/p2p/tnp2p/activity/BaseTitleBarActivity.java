/*
 * Wraps each content view in a vertical PercentLinearLayout topped by a TitleBar. It implements
 * BaseActivity's title and right-button hooks against that bar. setContentView inflates or
 * receives the view, wraps it and passes it to BaseActivity, which then runs initViews and
 * initListeners. The right text and right image slots exclude each other, and subclasses must
 * implement refreshOnResume, which runs on every resume.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.my.view.PercentLinearLayout;
import com.rey.material.widget.TextView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.view.titlebar.TitleBar;

abstract public class BaseTitleBarActivity extends BaseActivity {

    /**
     * Reassigned by every wrapWithTitleBar call, so it refers to the bar of the latest wrapped
     * view.
     */
    protected TitleBar titleBar;
    protected TextView leftText, rightText;
    private View leftView;

    @Override
    public void setContentView(int layoutResId) {
        // Calls BaseActivity's View overload rather than this class's, so the layout is wrapped
        // exactly once.
        super.setContentView(inflateLayout(layoutResId));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapWithTitleBar(view));
    }

    protected View inflateLayout(int layoutId) {
        return wrapWithTitleBar(getLayoutInflater().inflate(layoutId, null, false));
    }

    protected View wrapWithTitleBar(View view) {
        PercentLinearLayout mainLayout = new PercentLinearLayout(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mainLayout.setFitsSystemWindows(true);
        }
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        PercentLinearLayout.LayoutParams lp = new PercentLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.getPercentLayoutInfo().heightPercent = 0.07F;
        titleBar.setLayoutParams(lp);
        mainLayout.addView(titleBar);
        // Records whether the view had params before addView, since addView gives a view without
        // params LinearLayout defaults. Only in that case are they replaced with MATCH_PARENT on
        // both axes.
        ViewGroup.LayoutParams originalParams = view.getLayoutParams();
        mainLayout.addView(view);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (originalParams == null) {
            linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(linearParams);
        ViewGroup.LayoutParams plp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(plp);
        return mainLayout;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        com.d.b.a_2.a(TAG, "onAttachFragment");
    }

    public final TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBarBackgroundRes(@ColorRes int resId) {
        // Also removes the bar's divider line, and the same happens with
        // setTitleBarBackgroundColor.
        getTitleBar().setBackgroundResource(resId);
        getTitleBar().removeView(getTitleBar().getDivideLine());
    }

    public void setTitleBarBackgroundColor(@ColorInt int color) {
        getTitleBar().setBackgroundColor(color);
        getTitleBar().removeView(getTitleBar().getDivideLine());
    }

    @Override
    public void setTitleText(String text) {
        ((android.widget.TextView) findView(R.id.titlebar_title)).setText(text);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((android.widget.TextView) findView(R.id.titlebar_title)).setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    public String getTitleText() {
        return ((android.widget.TextView) findView(R.id.titlebar_title)).getText().toString();
    }

    public void setTitleTextColor(int color) {
        ((android.widget.TextView) findView(R.id.titlebar_title)).setTextColor(color);
    }

    /**
     * 获取左边文字控件
     */
    public android.widget.TextView getLeftTextView() {
        // Looked up once and cached in leftText.
        if (leftText == null) {
            leftText = (com.rey.material.widget.TextView) findView(R.id.titlebar_left_txt);
        }
        return leftText;
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(int resId) {
        setLeftText(getString(resId));
    }

    public void setLeftText(int resId, View.OnClickListener listener) {
        setLeftText(getString(resId), listener);
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String text) {
        // Passing null clears any click listener, including the finish handler set by
        // BaseSecondActivity.
        setLeftText(text, null);
    }

    /**
     * set left text str
     */
    public void setLeftText(String text, View.OnClickListener listener) {
        getLeftTextView().setText(text);
        getLeftTextView().setOnClickListener(listener);
        getLeftTextView().setVisibility(View.VISIBLE);
    }

    /**
     * 获取右边文字控件
     */
    @Override
    public android.widget.TextView getRightTextView() {
        return getTitleBar().getRightTxtView();
    }

    /**
     * 获取右边图片控件
     */
    @Override
    public ImageView getRightImageView() {
        return getTitleBar().getRightImgView();
    }

    public void setRightText(int textId) {
        setRightText(getString(textId));
    }

    /**
     * 右标题
     */
    public void setRightText(int textId, View.OnClickListener listener) {
        setRightText(getString(textId), listener);
    }

    /**
     * 右标题
     */
    public void setRightText(String text) {
        setRightText(text, null);
    }

    @Override
    public void setRightText(String text, View.OnClickListener listener) {
        getRightTextView().setText(text);
        getRightTextView().setOnClickListener(listener);
        getRightTextView().setVisibility(View.VISIBLE);
        // Text and image share the right slot, so showing the text hides the image; setRightImage
        // does the reverse.
        getRightImageView().setVisibility(View.GONE);
    }

    /**
     * 右图标
     */
    public void setRightImage(int drawableId) {
        setRightImage(drawableId, null);
    }

    /**
     * 右图标
     */
    @Override
    public void setRightImage(int drawableId, View.OnClickListener listener) {
        getRightImageView().setImageResource(drawableId);
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setOnClickListener(listener);
        getRightTextView().setVisibility(View.GONE);
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat.
     */
    public void setRightTextColor(int resId) {
        getRightTextView().setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after BaseActivity's resume work each time the screen resumes.
        refreshOnResume();
    }

    abstract public void refreshOnResume();

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        getTitleBar().setVisibility(View.GONE);
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {
        getTitleBar().setVisibility(View.VISIBLE);
    }

    public View inflateLeftView(int layoutId) {
        // A ViewStub can inflate only once and leaves the hierarchy afterwards, so call this at
        // most once per content view. The result is then found by the titlebar_left_view id.
        ViewStub viewStub = (ViewStub) findViewById(R.id.titlebar_left_viewstub);
        viewStub.setLayoutResource(layoutId);
        viewStub.inflate();
        leftView = findViewById(R.id.titlebar_left_view);
        return leftView;
    }

    /**
     * hide left view
     */
    public void hideLeftView() {
        // Does nothing before inflateLeftView has run.
        if (leftView != null)
            leftView.setVisibility(View.GONE);
    }

}
