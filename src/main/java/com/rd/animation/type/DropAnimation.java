/*
 * Animates a drop shape by feeding width, height and radius integers into one shared
 * AnimationValue and handing it to the listener on each update. setDropValues rebuilds the
 * AnimatorSet only when one of its five inputs differs from the stored ones. Width runs for the
 * full duration alongside the first halves of height and radius, which then reverse over the
 * second half. setProgress scrubs the set by hand, mapping a progress fraction times duration onto
 * each child's play time. Child durations are copied from duration when the set is built, so
 * setDuration must come before setDropValues to take effect.
 */
package com.rd.animation.type;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rd.core.controller.listener.ValueUpdateListener;
import com.rd.core.data.model.AnimationValue;

import java.util.ArrayList;

public class DropAnimation extends BaseAnimation<AnimatorSet> {

    private enum AnimationType {
        Width,
        Height,
        Radius
    }

    /**
     * One instance is reused for every update, so the listener receives the same object each time,
     * holding the latest three values.
     */
    private AnimationValue shapeValue;

    private int startWidth;
    private int endWidth;

    private int startHeight;
    private int endHeight;

    private int radius;

    public DropAnimation(@NonNull ValueUpdateListener listener) {
        super(listener);
        this.shapeValue = new AnimationValue();
    }

    @NonNull
    @Override
    public AnimatorSet createAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        return set;
    }

    @Override
    public DropAnimation setProgress(float progress) {
        if (animatorSet != null) {
            // Example: a duration of 500 and a progress of 0.6 give a progressTime of 300.
            long progressTime = (long) (progress * duration);

            // Children before the one lasting the full duration are treated as first-phase and get
            // the raw time. Each child after it has its own duration subtracted. Example: with
            // duration 500 and progressTime 300, a first-phase half animator is clamped to 250,
            // width plays at 300, and a later reverse animator plays at 300 − 250 = 50.
            boolean firstAnimation = true;
            for (ValueAnimator animator : (ArrayList<ValueAnimator>) (ArrayList) animatorSet.getChildAnimations()) {
                long animDuration = animator.getDuration();
                long playTime = progressTime;

                if (!firstAnimation) {
                    playTime -= animDuration;
                }

                // A negative time means the second phase has not started. Example: a progressTime
                // of 100 gives a reverse animator 100 − 250, so it is skipped.
                if (playTime < 0) {
                    continue;
                }

                // Clamping holds finished animators at their end value instead of overrunning.
                if (playTime >= animDuration) {
                    playTime = animDuration;
                }

                // Play time is set only on animators that have values to evaluate.
                if (animator.getValues() != null && animator.getValues().length > 0) {
                    animator.setCurrentPlayTime(playTime);
                }

                if (firstAnimation && animDuration >= duration) {
                    firstAnimation = false;
                }
            }
        }

        return this;
    }

    @Override
    public DropAnimation setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public DropAnimation setDropValues(int startWidth, int endWidth, int startHeight, int endHeight, int radius) {
        if (isChanged(startWidth, endWidth, startHeight, endHeight, radius)) {

            animatorSet = createAnimatorSet();

            this.startWidth = startWidth;
            this.endWidth = endWidth;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            this.radius = radius;

            // The drop narrows its radius to two thirds at mid-animation. Example: a radius of 30
            // gives 20.
            int endRadius = (int) (radius / 1.5);

            long duration = this.duration;
            // Integer division drops an odd millisecond. Example: 501 gives halves of 250.
            long durationHalf = duration / 2;

            ValueAnimator widthAnimation = createAnimator(startWidth, endWidth, duration, AnimationType.Width);
            ValueAnimator heightAnimation = createAnimator(startHeight, endHeight, durationHalf, AnimationType.Height);
            ValueAnimator radiusAnimation = createAnimator(radius, endRadius, durationHalf, AnimationType.Radius);

            ValueAnimator hAnimReverse = createAnimator(endHeight, startHeight, durationHalf, AnimationType.Height);
            ValueAnimator rAnimReverse = createAnimator(endRadius, radius, durationHalf, AnimationType.Radius);

            // Both reverse animators start once heightAnimation ends, that is, after half the
            // duration, while width continues to the end.
            animatorSet.play(heightAnimation)
                    .with(radiusAnimation)
                    .with(widthAnimation)
                    .before(hAnimReverse)
                    .before(rAnimReverse);
        }

        return this;
    }

    private ValueAnimator createAnimator(int from, int to, long duration, final AnimationType type) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onValueUpdated(animation, type);
            }
        });

        return animator;
    }

    /**
     * Stored fields start at zero, so a first call whose five inputs are all zero reports no
     * change and builds no set.
     */
    private boolean isChanged(int startWidth, int endWidth, int startHeight, int endHeight, int radius) {
        if (this.startWidth != startWidth) {
            return true;
        } else if (this.endWidth != endWidth) {
            return true;
        } else if (this.startHeight != startHeight) {
            return true;
        } else if (this.endHeight != endHeight) {
            return true;
        } else if (this.radius != radius) {
            return true;
        }

        return false;
    }

    /**
     * The animated value is an Integer because every child is built with ValueAnimator.ofInt.
     */
    private void onValueUpdated(@NonNull ValueAnimator animation, @NonNull AnimationType type) {
        int value = (int) animation.getAnimatedValue();

        switch (type) {
            case Width:
                shapeValue.setWidth(value);
                break;

            case Height:
                shapeValue.setHeight(value);
                break;

            case Radius:
                shapeValue.setRadius(value);
                break;
        }

        if (listener != null) {
            listener.onValueChanged(shapeValue);
        }
    }
}
