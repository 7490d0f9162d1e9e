/*
 * Builds and starts an alpha animation on a view through chained setters. The constructor or
 * create() fills in defaults, and each setter stores one setting and returns the same instance.
 * start() reads all the settings and makes a new ObjectAnimator on each call. setTarget must be
 * called before start().
 */
package com.fennoria.p2p.tnp2p.view.anim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FadeAnimator {
    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    public static final int INFINITE = -1;
    private String tag;
    private View target;
    private int duration;
    private int repeatCount;
    private float[] values;
    private Animator.AnimatorListener listener;

    public FadeAnimator(){
        tag = getClass().getSimpleName();
        // One cycle lasts this many milliseconds, so the default is 3.6 s per cycle.
        duration = 3600;
        // -1 equals ValueAnimator.INFINITE, so by default the fade never stops. The repeat mode is
        // never set, so each repeat starts again from the first value.
        repeatCount = -1;
        // Goes from fully transparent to fully opaque.
        values = new float[]{0.0f, 1.0f};
        listener = null;
    }

    public FadeAnimator setTarget(@NonNull View v){
        this.target = v;
        return this;
    }

    public static FadeAnimator create(){
        return new FadeAnimator();
    }

    public void start(){
        if (target == null){
            throw new NullPointerException("View cant be null!");
        }

        // ObjectAnimator turns "Alpha" into a call to the view's setAlpha. It steps through the
        // values in order, so three values such as 1, 0, 1 give a fade out and back in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Alpha", values);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null){
            animator.addListener(listener);
        }
        animator.start();
    }

    public FadeAnimator setDuration(int duration){
        this.duration = duration;
        return this;
    }

    public FadeAnimator setRepeatCount(int count){
        this.repeatCount = count;
        return this;
    }

    public FadeAnimator setValues(float... value){
        this.values = value;
        return this;
    }

    public FadeAnimator setListener(Animator.AnimatorListener listener){
        this.listener = listener;
        return this;
    }
}
