/*
 * Rotates a view about one axis, built through chained setters that store settings and return the
 * same instance. start() first places the view's pivot and then builds a new ObjectAnimator on
 * each call. The pivot is kept as a fraction of the view's size and turned into pixels only in
 * start(), from the size the view has at that moment. So start() belongs after layout: before
 * layout, width and height are 0 and the pivot lands on the top-left corner.
 */
package com.fennoria.p2p.tnp2p.view.anim.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RotateAnimator {
    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    public static final int INFINITE = -1;

    /**
     * ObjectAnimator calls setRotationX or setRotationY on the view for these names.
     */
    public static final String ROTATION_X = "rotationX";
    public static final String ROTATION_Y = "rotationY";

    private String tag;
    private View target;
    private int duration;
    private int repeatCount;
    private float[] values;
    private String propertyName;
    private float pivotXScale;
    private float pivotYScale;
    private Animator.AnimatorListener listener;

    public RotateAnimator(){
        tag = getClass().getSimpleName();
        duration = 3600;
        repeatCount = -1;
        propertyName = ROTATION_Y;
        // By default the view turns 270 degrees about its vertical axis.
        values = new float[]{0.0f, 270.0f};
        // 0.5 on both axes puts the pivot at the view's centre.
        pivotXScale = 0.5f;
        pivotYScale = 0.5f;
        listener = null;
    }

    public RotateAnimator setTarget(@NonNull View v){
        this.target = v;
        return this;
    }

    public static RotateAnimator create(){
        return new RotateAnimator();
    }

    public void start(){
        if (target == null){
            throw new NullPointerException("View cant be null!");
        }

        // Example: a 200 x 100 view with the default 0.5 fractions gets its pivot at (100, 50).
        float width = target.getWidth();
        float height = target.getHeight();
        // The pivot is written on the view itself, so it stays after the animation and also
        // applies to later scaling of the same view.
        target.setPivotX(width * pivotXScale);
        target.setPivotY(height * pivotYScale);

        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setDuration(duration);
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (listener != null){
            animator.addListener(listener);
        }
        animator.start();
    }

    public RotateAnimator setDuration(int duration){
        this.duration = duration;
        return this;
    }

    public RotateAnimator setRepeatCount(int count){
        this.repeatCount = count;
        return this;
    }

    /**
     * The string goes to ObjectAnimator as given, and ROTATION_X or ROTATION_Y are the names meant
     * for it.
     */
    public RotateAnimator setProperty(String property){
        this.propertyName = property;
        return this;
    }

    public RotateAnimator setValues(float... value){
        this.values = value;
        return this;
    }

    // scaleX | scaleY : [0-1], center = 0.5
    public RotateAnimator setPivotScale(float scaleX, float scaleY){
        // Both bounds are inclusive, so 0 puts the pivot on the left or top edge and 1 on the
        // right or bottom edge. Checks run before any field changes, so a call that throws keeps
        // the old pivot.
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

    public RotateAnimator setListener(Animator.AnimatorListener listener){
        this.listener = listener;
        return this;
    }
}
