/*
 * Animates a view's horizontal or vertical scale, built through chained setters that store
 * settings and return the same instance. start() sets the view's pivot from the stored fractions
 * and the view's current size, then builds a new ObjectAnimator on each call. The view must be
 * laid out first, since an unmeasured view reports width and height of 0. setTarget must come
 * before start().
 */
package com.fennoria.p2p.tnp2p.view.anim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleAnimator {
    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    public static final int INFINITE = -1;
    /**
     * ObjectAnimator maps these names to the view's setScaleX and setScaleY.
     */
    public static final String SCALE_X = "ScaleX";
    public static final String SCALE_Y = "ScaleY";


    private String tag;
    private View target;
    private int duration;
    private int repeatCount;
    private float[] values;
    private String propertyName;
    private float pivotXScale;
    private float pivotYScale;
    private Animator.AnimatorListener listener;

    public ScaleAnimator(){
        tag = getClass().getSimpleName();
        duration = 3600;
        repeatCount = -1;
        propertyName = SCALE_X;
        // Going from 1 to -1 on ScaleX shrinks the view to zero width halfway and ends mirrored
        // left to right.
        values = new float[]{1.0f, -1.0f};
        // 0.5 on both axes scales about the view's centre.
        pivotXScale = 0.5f;
        pivotYScale = 0.5f;
        listener = null;
    }

    public ScaleAnimator setTarget(@NonNull View v){
        this.target = v;
        return this;
    }

    public static ScaleAnimator create(){
        return new ScaleAnimator();
    }

    public void start(){
        if (target == null){
            throw new NullPointerException("View cant be null!");
        }

        float width = target.getWidth();
        float height = target.getHeight();
        // Example: a 300 x 80 view with fractions (0, 1) scales about (0, 80), its bottom-left
        // corner.
        target.setPivotX(pivotXScale * width);
        target.setPivotY(pivotYScale * height);

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null){
            animator.addListener(listener);
        }
        animator.start();
    }

    public ScaleAnimator setDuration(int duration){
        this.duration = duration;
        return this;
    }

    public ScaleAnimator setRepeatCount(int count){
        this.repeatCount = count;
        return this;
    }

    /**
     * The name goes to ObjectAnimator unchanged. Passing SCALE_Y animates height instead, while
     * the default values stay 1 to -1.
     */
    public ScaleAnimator setProperty(String property){
        this.propertyName = property;
        return this;
    }

    public ScaleAnimator setValues(float... value){
        this.values = value;
        return this;
    }

    // scaleX | scaleY : [0-1], center = 0.5
    public ScaleAnimator setPivotScale(float scaleX, float scaleY){
        // 0 and 1 are both accepted; only values outside that range throw. Both checks run before
        // either field is written, so a failed call changes nothing.
        if (scaleX > 1.0f || scaleX < 0.0f){
            throw new IllegalArgumentException("scaleX must >0f and <1.0f");
        }

        if (scaleY > 1.0f || scaleY < 0.0f){
            throw new IllegalArgumentException("scaleY must >0f and <1.0f");
        }

        this.pivotXScale = scaleX;
        this.pivotYScale = scaleY;
        return this;
    }

    public ScaleAnimator setListener(Animator.AnimatorListener listener){
        this.listener = listener;
        return this;
    }
}
