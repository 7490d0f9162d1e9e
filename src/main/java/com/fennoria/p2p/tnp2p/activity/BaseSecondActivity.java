/*
 * Title-bar activity whose wrapped content sits inside a SwipeDismissLayout. Swiping the page away
 * finishes the activity, and the backdrop fades as the swipe progresses. Content from either
 * setContentView overload is wrapped with a title bar once and handed to the AppCompat delegate.
 * The left title text is wired to finish().
 */
package com.fennoria.p2p.tnp2p.activity;

import android.graphics.Color;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.my.view.PercentLinearLayout;
import com.fennoria.p2p.tnp2p.view.SwipeDismissLayout;
import com.fennoria.p2p.tnp2p.view.titlebar.TitleBar;

abstract public class BaseSecondActivity extends BaseTitleBarActivity {

    SwipeDismissLayout swipeLayout;

    @Override
    public void setContentView(int layoutResId) {
        // Inflates without a parent and routes to the View overload below, so a layout id gets the
        // same swipe wrapping.
        setContentView(getLayoutInflater().inflate(layoutResId, null, false));
    }

    @Override
    public void setContentView(View view) {
        // Each call creates a new SwipeDismissLayout, which replaces the one returned by
        // getSwipeLayout.
        swipeLayout = new SwipeDismissLayout(this);
        view = wrapWithTitleBar(view);
        android.support.v4.view.bd.b(view, false);
        swipeLayout.addView(view);
        android.support.v4.view.bd.b(swipeLayout, true);
        final AppCompatDelegate delegate = getDelegate();
        // Goes to the delegate directly instead of super.setContentView, because
        // BaseTitleBarActivity's override would wrap the view in a second title bar.
        delegate.setContentView(swipeLayout);
        swipeLayout.setOnDismissedListener(new SwipeDismissLayout.OnDismissedListener() {
            @Override
            public void onDismissed(SwipeDismissLayout layout) {
                BaseSecondActivity.this.finish();
            }
        });

        swipeLayout.setOnSwipeProgressChangedListener(new SwipeDismissLayout.OnSwipeProgressChangedListener() {
            @Override
            public void onSwipeProgressChanged(SwipeDismissLayout layout, float progress, float translate) {
                // Alpha falls from 0xcc as the swipe grows: progress 0 gives 204, 0.5 gives 102
                // and 1 gives 0.
                int color = (int) (0xcc - progress * 0xcc);
                // The first child of the content root is the view whose background is dimmed.
                View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                parent.setBackgroundColor(Color.argb(color, 0, 0, 0));
            }
        });
    }

    @Override
    final protected View inflateLayout(int layoutId) {
        return wrapWithTitleBar(getLayoutInflater().inflate(layoutId, null, false));
    }

    @Override
    final protected View wrapWithTitleBar(View view) {
        // Content keeps its own LinearLayout params if it has any; otherwise it fills the space
        // below the title bar.
        PercentLinearLayout mainLayout = new PercentLinearLayout(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mainLayout.setFitsSystemWindows(true);
        }
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(this);
        PercentLinearLayout.LayoutParams lp = new PercentLinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title bar takes 7% of the layout height, about 134 px on a 1920 px tall layout.
        lp.getPercentLayoutInfo().heightPercent = 0.07F;
        titleBar.setLayoutParams(lp);
        mainLayout.addView(titleBar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (linearParams == null) {
            linearParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        view.setLayoutParams(linearParams);
        mainLayout.addView(view);
        ViewGroup.LayoutParams plp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(plp);
        return mainLayout;
    }

    /**
     * 获取根节点
     */
    public View getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Runs after each content change. A later setLeftText call with a null listener replaces
        // this finish handler.
        getLeftTextView().setOnClickListener(v -> finish());
    }
}
