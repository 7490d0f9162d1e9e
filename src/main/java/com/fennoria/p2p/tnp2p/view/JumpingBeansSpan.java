/*
 * A superscript span that makes its text bob up and down on a looping animation. The animator is
 * built lazily the first time the text is measured or drawn, with half the paint's ascent as the
 * peak shift and a start delay of index times delay, so neighbouring spans jump in turn. Each tick
 * stores the new shift and invalidates the TextView, which redraws and picks the shift up through
 * updateDrawState. The view is held weakly and the span stops itself once the view is gone.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

    private WeakReference<TextView> viewRef;
    private int startDelay;
    private int duration;
    private int baselineShift;
    private ValueAnimator animator;
    private float amplitude;

    /**
     * @param view      the view which draw this text
     * @param duration  the time duration when one character animating
     * @param index     the start position of the animation, for calculation start delay
     * @param delay     the time duration after previous character animation start
     * @param amplitude the fraction of each cycle spent jumping
     */
    public JumpingBeansSpan(TextView view, int duration, int index, int delay, float amplitude) {
        viewRef = new WeakReference<>(view);
        // Example: index 3 and delay 100 give a 300 ms start delay.
        this.startDelay = index * delay;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        startAnimation(tp);
        tp.baselineShift = baselineShift;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        startAnimation(tp);
        tp.baselineShift = baselineShift;
    }

    private void startAnimation(TextPaint tp) {
        if (animator == null) {
            // The cast applies before the division; ascent is negative, so the shift raises the
            // text, e.g. an ascent of -30.0 gives -15.
            baselineShift = (int) tp.ascent() / 2;
            // Each cycle goes from 0 up to the peak shift and back to 0.
            animator = ValueAnimator.ofInt(0, baselineShift, 0);
            animator.setDuration(duration).setStartDelay(startDelay);
            animator.setInterpolator(new CosineInterpolator(amplitude));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView view = viewRef.get();
        if (view != null) {
            if (isViewAttached(view)) {
                baselineShift = (int) animation.getAnimatedValue();
                view.invalidate();
            } else {
                // While the view is detached the shift is left unchanged and the animation rewinds
                // to its start.
                animation.setCurrentPlayTime(0);
                animation.start();
            }
        } else {
            stop();
        }
    }

    private boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getParent() != null;
        }
    }

    /**
     * Cancels the loop and clears the weak reference; it runs here when the view has been
     * collected.
     */
    void stop() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        if (viewRef.get() != null) {
            viewRef.clear();
        }
    }

    private class CosineInterpolator implements Interpolator {

        private float amplitude;

        public CosineInterpolator(float amplitude) {
            // The absolute value makes a negative argument act like its positive counterpart.
            this.amplitude = Math.abs(amplitude);
        }

        @Override
        public float getInterpolation(float x) {
            if (x <= amplitude) {
                // For x up to amplitude this rises from 0 to 1, and 1 maps back to the end value
                // 0, so the jump fills that fraction of the cycle and the text rests after; with
                // amplitude 0.5, x = 0.25 gives cos(1.5π)/2 + 0.5 = 0.5, the peak.
                return (float) (Math.cos((1 + x / amplitude) * Math.PI) / 2.0f) + 0.5f;
            }
            return 1.0f;
        }
    }
}
