// Stand-in for PageIndicatorView (com.rd, not on Maven Central): base of the indicator animations.
package com.rd.animation.type;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import com.rd.core.controller.listener.ValueUpdateListener;

public abstract class BaseAnimation<T extends Animator> {
    public static final int DEFAULT_ANIMATION_TIME = 350;

    protected long duration = DEFAULT_ANIMATION_TIME;
    protected ValueUpdateListener listener;
    protected T animatorSet;

    public BaseAnimation(@NonNull ValueUpdateListener listener) {
        this.listener = listener;
        animatorSet = createAnimatorSet();
    }

    @NonNull
    public abstract T createAnimatorSet();

    public abstract BaseAnimation setProgress(float progress);

    public BaseAnimation setDuration(long duration) {
        this.duration = duration;
        if (animatorSet instanceof ValueAnimator) {
            animatorSet.setDuration(duration);
        }
        return this;
    }
}
