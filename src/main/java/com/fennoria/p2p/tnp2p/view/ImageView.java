/*
 * An AppCompatImageView that adds ripple touch feedback through a RippleManager from the material
 * library. The manager is created lazily, once per view, and set up from the constructor
 * attributes or from a later style resource. Clicks are routed by installing the manager itself as
 * the real click listener and giving it the caller's listener. Touch events reach both the
 * superclass and the manager.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rey.material.widget.RippleManager;

public class ImageView extends AppCompatImageView {
    private RippleManager rippleManager;


    public ImageView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }


    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }


    public ImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, 0);
    }


    public ImageView(Context context, AttributeSet attrs, int defStyle,
                     int defStyleSecondary) {
        // The fourth argument is not passed to super; it reaches only the ripple setup.
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, defStyleSecondary);
    }


    private void init(Context context, AttributeSet attrs, int defStyle,
                      int defStyleSecondary) {

        createRipple(context, attrs, defStyle, defStyleSecondary);
    }


    public void applyRippleStyle(int resId) {
        // Restyles after construction with no attributes and no default style attribute, only the
        // resource id as the secondary default style.
        createRipple(getContext(), null, 0, resId);
    }


    private void createRipple(Context context,
                              AttributeSet attrs,
                              int defStyle,
                              int defStyleSecondary) {
        RippleManager rippleManager = getRippleManager();
        rippleManager.onCreate(this, context, attrs, defStyle, defStyleSecondary);
    }


    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        Drawable d = getBackground();
        // An existing ripple stays the outer drawable and a plain drawable becomes its inner
        // background; a new ripple, or a view without one, goes to the superclass.
        if (d instanceof com.rey.material.drawable.RippleDrawable &&
                !(drawable instanceof com.rey.material.drawable.RippleDrawable))
            ((com.rey.material.drawable.RippleDrawable) d).setBackgroundDrawable(drawable);
        else
            super.setBackgroundDrawable(drawable);
    }


    protected RippleManager getRippleManager() {
        if (this.rippleManager == null) {
            synchronized (RippleManager.class) {
                if (this.rippleManager == null)
                    this.rippleManager = new RippleManager();
            }
        }

        return this.rippleManager;
    }


    @Override
    public void setOnClickListener(View.OnClickListener l) {
        RippleManager manager = getRippleManager();
        // The manager calls back here with itself, and that branch stores it with the superclass;
        // any other listener is handed to the manager first, so the manager is never given itself
        // as the listener.
        if (l == manager) {
            super.setOnClickListener(l);
            return;
        }

        manager.setOnClickListener(l);
        setOnClickListener(manager);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        // The superclass runs first so normal click handling happens; the event counts as consumed
        // if either one consumed it.
        return getRippleManager().onTouchEvent(this, event) || b;

    }
}
