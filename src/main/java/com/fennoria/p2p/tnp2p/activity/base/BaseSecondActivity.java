/*
 * Base class for secondary screens that can be swiped away: every content view is wrapped in the
 * title bar and then in a SwipeDismissLayout. Swipe progress moves the layout sideways, a
 * completed swipe finishes the activity with a shrink-fade exit, and a cancelled swipe animates it
 * back to zero offset. Unless a left arrow view already exists, the title bar's left image becomes
 * a back arrow that finishes the activity.
 */
package com.fennoria.p2p.tnp2p.activity.base;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.view.SwipeDismissLayout;

public abstract class BaseSecondActivity extends BaseTitleBarActivity {

    private SwipeDismissLayout swipeLayout;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent so the view can be handed to setContentView(View), which
        // builds the swipe wrapper.
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    /**
     * Passing true enables the swipe layout.
     */
    public void setSwipeEnabled(boolean enabled) {
        // swipeLayout is only created in setContentView, so this must be called after the content
        // is set.
        swipeLayout.setEnabled(enabled);
    }

    @Override
    public void setContentView(android.view.View view) {
        swipeLayout = new SwipeDismissLayout(this);
        android.view.View titleBar = wrapWithTitleBar(view);
        // Window fitting is turned off while the title bar is added to the swipe layout and turned
        // back on afterwards.
        titleBar.setFitsSystemWindows(false);
        swipeLayout.addView(titleBar);
        titleBar.setFitsSystemWindows(true);
        // Goes through the delegate because this class overrides setContentView(View); calling
        // that here would recurse into this method.
        getDelegate().setContentView(swipeLayout);
        swipeLayout.setOnDismissedListener(new SwipeDismissLayout.OnDismissedListener() {
            @Override
            public void onDismissed(SwipeDismissLayout layout) {
                finish();
                // No enter animation is used; the leaving screen shrinks and fades out.
                overridePendingTransition(0, R.anim.abc_shrink_fade_out_from_bottom);
            }
        });

        swipeLayout.setOnSwipeProgressChangedListener(new SwipeDismissLayout.OnSwipeProgressChangedListener() {
            @Override
            public void onSwipeProgressChanged(SwipeDismissLayout layout, float progress, float translate) {
                ViewCompat.setTranslationX(layout, translate);
            }

            @Override
            public void onSwipeCanceled(SwipeDismissLayout layout) {
                // animate the layout back to its resting position
                ValueAnimator animator = ValueAnimator.ofFloat(ViewCompat.getTranslationX(layout), 0);
                // For example, a swipe released at 300 px makes the layout glide from 300 back to
                // 0 over 500 ms.
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float i = (float) animation.getAnimatedValue();
                        ViewCompat.setTranslationX(swipeLayout, i);
                    }
                });
                animator.start();
            }
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    public void initTitleBar() {
        // Installs the default back arrow only when no left arrow view is provided, so subclasses
        // that supply one keep their own.
        if (getLeftArrowView() == null) {
            ImageView imageView = getTitleBar().getLeftImageView();
            imageView.setImageResource(R.mipmap.ic_arrow_left_black);
            imageView.setOnClickListener(new BackClickListener(this));
        }
    }

    final void onBackClicked(android.view.View view) {
        finish();
    }
}
