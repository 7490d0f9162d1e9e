/*
 * Draws a horizontal bar as an outlined rounded background with a filled rounded progress rect
 * inside, vertically centred in the view. setFinishedProgress sets the target and starts a
 * one-second ValueAnimator that walks currentProgress from 0 up to it. Each frame redraws the view
 * and reports to the optional listener. Both rects are recomputed from the view size and padding
 * on every onDraw. Colours, sizes, max and target survive configuration changes through a Bundle.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class AnimationProgressBar extends View {

    private final String TAG = getClass().getSimpleName();
    /**
     * The default preferred with of this view
     */
    private final int layoutWidth = -1;

    /**
     * The default preferred Height of this view
     */
    private final int layoutHeight = -1;

    /**
     * Height of progressbar background
     */
    private final int defaultProgressBarHeight;

    /**
     * Stroke Width of progressbar background
     */
    private final int defaultStrokeWidth;

    /**
     * Padding of Diameter's progressbar
     */
    private final int defaultProgressPadding;

    /**
     * Maximum progress, defaults to 100
     */
    private int max = 100;

    /**
     * Default initial progress to 0
     */
    private int currentProgress = 0;
    /**
     * the current finished progress...
     */
    private int finishedProgress = 0;

    /**
     * Both rects are rewritten on each draw, so their zero start values never reach the canvas.
     */
    private RectF backgroundRect = new RectF(0, 0, 0, 0);
    private RectF progressRect = new RectF(0, 0, 0, 0);

    /**
     * Paint showing background
     */
    private Paint backgroundPaint;

    /**
     * Paint showing progress
     */
    private Paint progressPaint;

    /**
     * Whether the progress is animated
     */
    private boolean animation = true;

    /**
     * Kept so that a new call to setFinishedProgress can cancel the run that is still going.
     */
    private ValueAnimator animator = null;

    /**
     * Listener for number progress bar
     */
    private OnProgressListener progressListener;

    /**
     * Corner radii
     */
    private float cornerRadius = AppFormatUtils.dipToPx(getContext(), 5);
    /**
     * Both radii are replaced with half of their rect's height on each draw; the 5dp values only
     * hold before the first draw.
     */
    private float progressCornerRadius = AppFormatUtils.dipToPx(getContext(), 5);

    /**
     * These keys must match between onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String KEY_SAVED_INSTANCE = "saved_instance";
    private static final String KEY_PROGRESS_BAR_HEIGHT = "progresbar_height";
    private static final String KEY_PROGRESS_PADDING = "progressbar_padding";
    private static final String KEY_PROGRESS_BAR_COLOR = "progressbar_color";
    private static final String KEY_PROGRESS_COLOR = "progress_color";
    private static final String KEY_PROGRESS_MAX = "progress_max";
    private static final String KEY_PROGRESS_FINISHED = "progress_finished";
    private static final String KEY_PROGRESS_IS_ANIMATION = "progress_is_animaiton";

    /**
     * Filled from XML attributes in the constructor and changed later by the setters.
     */
    private int backgroundColor;
    private int progressColor;
    private float progressBarHeight;
    private float progressStrokeWidth;
    private float progressPadding;

    public AnimationProgressBar(Context context) {
        this(context, null);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberProgressBarStyle);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultProgressBarHeight = AppFormatUtils.dipToPx(getContext(), 10);
        defaultStrokeWidth = AppFormatUtils.dipToPx(getContext(), 1);
        // Integer division of the pixel value, so a 1dp of 3px gives 1 and a 1dp of 1px gives 0.
        defaultProgressPadding = AppFormatUtils.dipToPx(getContext(), 1) / 2;

        // Theme attributes are read with defStyleAttr as the default style, and the array is
        // recycled once every value has been copied out.
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AnimationProgressBar,
                defStyleAttr, 0);

        // Both colours default to white, so a bar with no colour attributes set shows white on
        // white.
        backgroundColor = attributes.getColor(R.styleable.AnimationProgressBar_progressbar_background_color, Color.WHITE);
        progressColor = attributes.getColor(R.styleable.AnimationProgressBar_progressbar_color, Color.WHITE);
        progressBarHeight = attributes.getDimension(R.styleable.AnimationProgressBar_progressbar_height, defaultProgressBarHeight);
        progressStrokeWidth = attributes.getDimension(R.styleable.AnimationProgressBar_progressbar_stroke_width, defaultStrokeWidth);
        progressPadding = attributes.getDimension(R.styleable.AnimationProgressBar_progressbar_padding, defaultProgressPadding);
        max = attributes.getInteger(R.styleable.AnimationProgressBar_max, 100);
        finishedProgress = attributes.getInteger(R.styleable.AnimationProgressBar_progress_value, 0);
        animation = attributes.getBoolean(R.styleable.AnimationProgressBar_progress_animation, true);
        // setMax must run before setFinishedProgress, which rejects any target above getMax(); a
        // target of 150 with max="200" would otherwise be dropped against the old max of 100.
        setMax(max);
        setFinishedProgress(finishedProgress);
        attributes.recycle();

        // Paints are built only after the colours and padding have been read, because they copy
        // those values.
        initPaints();
    }

    public void setOnProgressBarListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth;
        int measureHeight;

        measureWidth = measureSize(widthMeasureSpec, true);
        measureHeight = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * With EXACTLY the spec size is used. Otherwise the result is the suggested minimum plus
     * padding; under AT_MOST the width grows to the full available size while the height is capped
     * at it.
     */
    private int measureSize(int measureSpec, boolean isWidth) {
        int result = 0;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        int padding;
        if (isWidth) {
            padding = getPaddingLeft() + getPaddingRight();
        } else {
            padding = getPaddingTop() + getPaddingBottom();
        }
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == View.MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw progressbar
        updateBackgroundRect();
        // The background rect must be computed first, because the progress rect and cornerRadius
        // are derived from it.
        updateProgressRect();
        drawBackground(canvas);
        drawProgress(canvas);

    }


    //draw background
    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
    }

    private void drawProgress(Canvas canvas) {
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    private void updateProgressRect() {
        // Example with width 200, no view padding, stroke 1, progressPadding 1, progress 50 of
        // 100: left = (0+1)+1+1 = 3, right = (200-2-2)*50/100 + 0 + 1 = 99. The getters return
        // float, so the whole expression is float and no integer division occurs.
        progressRect.left = backgroundRect.left + getProgressStrokeWidth() + getProgressPadding();
        progressRect.right = (getWidth() - getPaddingLeft() - getPaddingRight() - getProgressPadding() * 2.0f - getProgressStrokeWidth() * 2.0f) * currentProgress / max + getPaddingLeft() + getProgressPadding();
        progressRect.top = backgroundRect.top + getProgressPadding() + getProgressStrokeWidth();
        progressRect.bottom = backgroundRect.bottom - getProgressStrokeWidth() - getProgressPadding();
        progressCornerRadius = (progressRect.bottom - progressRect.top) / 2.0f;
        // Once any progress exists, the fill is widened to at least one corner diameter. With
        // cornerRadius 4 a very small value still shows an 8px-wide pill instead of a sliver.
        if (currentProgress > 0 && (progressRect.right - progressRect.left) < cornerRadius * 2) {
            progressRect.right = progressRect.left + cornerRadius * 2;
        }
    }

    private void updateBackgroundRect() {
        backgroundRect.left = getPaddingLeft() + getProgressStrokeWidth();
        // Centres the bar vertically and insets it by the stroke. With view height 40, bar height
        // 10 and stroke 1: top = 20-5+1 = 16, bottom = 24, so cornerRadius = 4.
        backgroundRect.top = getHeight() / 2.0f - progressBarHeight / 2.0f + getProgressStrokeWidth();
        backgroundRect.right = getWidth() - getPaddingRight() - getProgressStrokeWidth();
        backgroundRect.bottom = getHeight() / 2.0f + progressBarHeight / 2.0f - getProgressStrokeWidth();
        cornerRadius = (backgroundRect.bottom - backgroundRect.top) / 2.0f;
    }


    /**
     * The background paint draws only an outline with round caps. The progress paint keeps the
     * default fill style, so the progress rect is drawn solid.
     */
    private void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(progressPadding);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
    }

    public int getProgressBarColor() {
        return backgroundColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getFinishedProgress() {
        return finishedProgress;
    }




    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getMax() {
        return max;
    }


    public float getProgressBarHeight() {
        return progressBarHeight;
    }

    public float getProgressPadding() {
        return progressPadding;
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public boolean getProgressIsAnimation() {
        return this.animation;
    }

    public void setProgressBarColor(int progressBarColor) {
        this.backgroundColor = progressBarColor;
        backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(this.progressColor);
        invalidate();
    }


    public void setProgressBarHeight(float progressBarHeight) {
        this.progressBarHeight = progressBarHeight;
        invalidate();
    }

    public void setProgressPadding(float progressPadding) {
        this.progressPadding = progressPadding;
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
        invalidate();
    }

    /**
     * Values below 0 or above finishedProgress are ignored, so the drawn progress never passes the
     * target.
     */
    public void setCurrentProgress(int progress) {

        if (progress <= getFinishedProgress() && progress >= 0) {

            this.currentProgress = progress;
            invalidate();

        }

    }


    public void setProgressIsAnimation(boolean isAnimation) {

        this.animation = isAnimation;

    }

    /**
     * A target above max or below 0 is ignored. Otherwise the animation always restarts from 0,
     * not from the current value, and lasts 1000 ms.
     */
    public void setFinishedProgress(int finishedProgress) {

        if (finishedProgress > getMax() || finishedProgress < 0) {
            return;
        }

        this.finishedProgress = finishedProgress;

        // A new animator is created each call; a previous one is cancelled first.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, this.finishedProgress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // ofInt produces Integer values, which makes the cast hold.
                int value = (Integer) valueAnimator.getAnimatedValue();

                setCurrentProgress(value);

                if (null != progressListener) {

                    // The listener is called on every animation frame with the current value and
                    // max.
                    progressListener.onProgressChanged(value, getMax());
                }
            }
        });
        animator.start();

    }

    /**
     * Values of zero or below are ignored, which keeps max usable as the divisor in
     * updateProgressRect.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent's state is nested under KEY_SAVED_INSTANCE, so that it can be handed back to
        // super on restore.
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVED_INSTANCE, super.onSaveInstanceState());
        bundle.putFloat(KEY_PROGRESS_BAR_HEIGHT, getProgressBarHeight());
        bundle.putFloat(KEY_PROGRESS_PADDING, getProgressPadding());
        bundle.putInt(KEY_PROGRESS_BAR_COLOR, getProgressBarColor());
        bundle.putInt(KEY_PROGRESS_COLOR, getProgressColor());
        bundle.putInt(KEY_PROGRESS_MAX, getMax());
        bundle.putInt(KEY_PROGRESS_FINISHED, getFinishedProgress());
        bundle.putBoolean(KEY_PROGRESS_IS_ANIMATION, getProgressIsAnimation());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked here; any other state object goes straight to the parent.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_INSTANCE));
            this.progressBarHeight = bundle.getFloat(KEY_PROGRESS_BAR_HEIGHT);
            this.progressPadding = bundle.getFloat(KEY_PROGRESS_PADDING);
            this.backgroundColor = bundle.getInt(KEY_PROGRESS_BAR_COLOR);
            this.progressColor = bundle.getInt(KEY_PROGRESS_COLOR);
            this.max = bundle.getInt(KEY_PROGRESS_MAX);
            this.finishedProgress = bundle.getInt(KEY_PROGRESS_FINISHED);
            this.currentProgress = bundle.getInt(KEY_PROGRESS_IS_ANIMATION);
            // Paints are rebuilt with the restored colours, and setFinishedProgress replays the
            // animation from 0 up to the restored target.
            initPaints();
            setMax(max);
            setFinishedProgress(finishedProgress);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Implementations are called from the animator's update callback.
     */
    public interface OnProgressListener {
        void onProgressChanged(int currentProgress, int maxProgress);
    }

}
