/*
 * Draws a circular progress ring: a stroked full circle in ringColor, a filled inner disc in
 * centerColor, and a stroked arc in progressColor that starts at twelve o'clock and sweeps
 * clockwise. Progress is kept only as sweepAngle in degrees, so 0..1 maps to 0..360. Setters store
 * the value and call invalidateSelf so the host redraws. The constructor is package-private, so
 * code outside the package goes through Builder.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {
    private final Paint paint;
    public static final String PROPERTY_CIRCLE_SCALE = "circleScale";
    public static final String PROPERTY_PROGRESS = "progress";
    public static final String PROPERTY_RING_COLOR = "ringColor";
    public static final String PROPERTY_CENTER_COLOR = "centerColor";
    public static final String PROPERTY_OUTLINE_COLOR = "outlineColor";
    public static final String DRAWABLE_NAME = "CircularProgressDrawable";
    public static final int FULL_CIRCLE_DEGREES = 360;
    protected int progressColor;
    protected int centerColor;
    protected int ringColor;
    protected final RectF arcBounds;
    protected float sweepAngle = 0.0F;
    protected float centerRatio;
    protected final int strokeWidth;

    CircularProgressDrawable(int strokeWidth, float centerRatio, int ringColor, int progressColor, int centerColor) {
        this.ringColor = ringColor;
        this.progressColor = progressColor;
        this.centerColor = centerColor;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.strokeWidth = strokeWidth;
        this.arcBounds = new RectF();
        this.centerRatio = centerRatio;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        // The radius is worked out in int arithmetic before the cast, so the ring's outer stroke
        // edge meets the shorter side. Example: bounds 200x100 and stroke 10 give 100/2 - 10/2 =
        // 45; an odd stroke of 5 gives 50 - 2 = 48.
        float outerRadius = (float)(Math.min(bounds.height(), bounds.width()) / 2 - this.strokeWidth / 2);
        // The disc radius is a fraction of the ring radius, e.g. 0.75 * 45 = 33.75.
        float centerRadius = this.centerRatio * outerRadius;
        // The insets centre the ring's square: with bounds 200x100 and radius 45, the horizontal
        // inset is (200 - 90) / 2 = 55 and the vertical inset is (100 - 90) / 2 = 5.
        float horizontalInset = ((float)bounds.width() - outerRadius * 2.0F) / 2.0F;
        float verticalInset = ((float)bounds.height() - outerRadius * 2.0F) / 2.0F;
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float)this.strokeWidth);

        this.paint.setColor(this.ringColor);

        canvas.drawCircle((float)bounds.centerX(), (float)bounds.centerY(), outerRadius, this.paint);
        // The disc is drawn after the ring, so where the two overlap the centre colour covers the
        // ring.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.centerColor);
        canvas.drawCircle((float)bounds.centerX(), (float)bounds.centerY(), centerRadius, this.paint);
        // The arc box is the ring circle's square, centred in the drawable bounds, so the arc
        // always lines up with the ring.
        float right = (float)bounds.right - horizontalInset;
        float bottom = (float)bounds.bottom - verticalInset;
        this.paint.setColor(this.progressColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth((float)this.strokeWidth);
        // Round caps make the arc's ends rounded, and they reach a little past the sweep angle.
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.arcBounds.set((float)bounds.left + horizontalInset, (float)bounds.top + verticalInset, right, bottom);
        // -90 degrees is the top of the circle; a positive sweep runs clockwise on the canvas, and
        // useCenter false draws only the arc, not a wedge.
        canvas.drawArc(this.arcBounds, -90.0F, this.sweepAngle, false, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return 1 - this.paint.getAlpha();
    }

    public float getProgress() {
        // Example: a sweep of 90 degrees reads back as 0.25.
        return this.sweepAngle / 360.0F;
    }

    public void setProgress(float progress) {
        this.setProgress(progress, false);
    }

    /**
     * The animated path always starts from 0 rather than the current sweep and runs for 300 ms;
     * for example, setProgress(0.5f, true) moves sweepAngle from 0 to 180 and redraws on each
     * frame. Nothing clamps progress, so values outside 0..1 give sweeps beyond 0..360.
     */
    public void setProgress(float progress, boolean animated) {
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0F, 360.0F * progress}).setDuration(300L);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircularProgressDrawable.this.sweepAngle = ((Float)animation.getAnimatedValue()).floatValue();
                    CircularProgressDrawable.this.invalidateSelf();
                }
            });
            animator.start();
        } else {
            this.sweepAngle = 360.0F * progress;
            this.invalidateSelf();
        }

    }

    public float getCenterRatio() {
        return this.centerRatio;
    }

    public void setCenterRatio(float centerRatio) {
        this.centerRatio = centerRatio;
        this.invalidateSelf();
    }

    public int getRingColor() {
        return this.ringColor;
    }

    public int getProgressColor() {
        return this.progressColor;
    }

    public int getCenterColor() {
        return this.centerColor;
    }

    public void setRingColor(int color) {
        this.ringColor = color;
        this.invalidateSelf();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        this.invalidateSelf();
    }

    public void setCenterColor(int color) {
        this.centerColor = color;
        this.invalidateSelf();
    }

    public static class Builder {
        /**
         * Defaults: the centre disc is three quarters of the ring radius, strokeWidth is 0, and
         * the colors are 0, which as an ARGB int is fully transparent.
         */
        float centerRatio = 0.75F;
        int strokeWidth;
        int ringColor;
        int progressColor;
        int centerColor;

        public Builder() {
        }

        public CircularProgressDrawable.Builder setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public CircularProgressDrawable.Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public CircularProgressDrawable.Builder setProgressColor(int progressColor) {
            this.progressColor = progressColor;
            return this;
        }

        public CircularProgressDrawable.Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public CircularProgressDrawable.Builder setCenterRatio(float centerRatio) {
            this.centerRatio = centerRatio;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this.strokeWidth, this.centerRatio, this.ringColor, this.progressColor, this.centerColor);
        }
    }
}
