/*
 * Slides a view along one axis, built through chained setters that store settings and return the
 * same instance. The values are kept in dp. start() converts them to pixels with the target's
 * context into a new array, then builds a fresh ObjectAnimator from that array on each call.
 * setTarget must be called before start(), because the conversion needs the view's context.
 */
package com.fennoria.p2p.tnp2p.view.anim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class TranslateAnimator {

    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    public static final int INFINITE = -1;

    /**
     * ObjectAnimator calls setTranslationX or setTranslationY on the view. These shift the view
     * from its laid-out position without changing its layout.
     */
    public static final String TRANSLATION_X = "TranslationX";
    public static final String TRANSLATION_Y = "TranslationY";

    private String tag;
    private View target;
    private int duration;
    private int repeatCount;
    private float[] values;
    private String propertyName;
    private Animator.AnimatorListener listener;

    public TranslateAnimator() {
        tag = getClass().getSimpleName();
        duration = 3600;
        repeatCount = -1;
        // By default the view moves up 100 dp, because negative translationY points toward the
        // top.
        propertyName = TRANSLATION_Y;
        values = new float[]{0.0f, -100.0f};
        listener = null;
    }

    public static TranslateAnimator create() {
        return new TranslateAnimator();
    }

    public TranslateAnimator setTarget(@NonNull View v) {
        this.target = v;
        return this;
    }

    public void start() {
        if (target == null) {
            throw new NullPointerException("View cant be null!");
        }

        // values are given in dp and converted to px into a separate array
        float[] pxValues = new float[values.length];
        for (int i = 0, len = values.length; i < len; i++) {
            // The stored dp values stay untouched, so calling start() again gives the same result.
            pxValues[i] = AppFormatUtils.dipToPx(target.getContext(), values[i]);
        }
        // Gets the pixel array; passing values here would treat dp as pixels.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, pxValues);

        animator.setDuration(duration);
        // -1 is ValueAnimator.INFINITE, so by default the slide repeats without end and jumps back
        // to the first value on each repeat.
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }


    public TranslateAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TranslateAnimator setRepeatCount(int count) {
        this.repeatCount = count;
        return this;
    }

    /**
     * Takes TRANSLATION_X or TRANSLATION_Y. The dp values apply to whichever axis is named.
     */
    public TranslateAnimator setProperty(String property) {
        this.propertyName = property;
        return this;
    }

    /**
     * The caller's array is kept; start() does not rewrite it.
     */
    public TranslateAnimator setValues(float... value) {
        this.values = value;
        return this;
    }

    public TranslateAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }
}
