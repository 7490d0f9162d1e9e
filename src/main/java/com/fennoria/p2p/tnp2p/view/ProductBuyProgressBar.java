/*
 * A horizontal progress bar that draws a centred text label over itself and animates its fill.
 * setFinishedProgress runs a one-second animation from 0 to the target, updating both the bar's
 * progress and a private copy that drawText reads. setIsEnable swaps the progress drawable and
 * chooses how the label is drawn. When enabled, the label is drawn in the text colour and again
 * into an off-screen bitmap, where a white rectangle as wide as the filled part is drawn with
 * SRC_IN, so only the filled part of the label turns white.
 */
package com.fennoria.p2p.tnp2p.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ProductBuyProgressBar extends ProgressBar {

    /**
     * Default label until setText is called.
     */
    private String text = "购买";
    private int textColor;
    private boolean enabled;
    /**
     * Given in dp and converted to pixels in init.
     */
    private static final float textSize = 17;
    private static final float textPadding = 5; // dp
    private int maxProgress = 100;
    private int progress;
    private ValueAnimator animator;

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private Context context;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Until this is called, enabled stays false and only the plain label is drawn.
     */
    public void setIsEnable(boolean enabled) {
        this.enabled = enabled;
        if (enabled == true) {
            setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.shape_product_buy_pb));
        } else {
            setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.shape_fillet_corners_stroke_common));
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setCurrentProgress(int progress) {
        setFinishedProgress(progress);
    }

    public void setFinishedProgress(final int finishedProgress) {
        // Values outside 0..getMax() are ignored and leave a running animation untouched; with the
        // default max of 100, 120 does nothing.
        if (finishedProgress > getMax() || finishedProgress < 0) {
            return;
        }
        if (animator != null) {
            // Cancelling first keeps two animators from writing progress at once.
            animator.cancel();
        }
        // Always starts from 0, so each call replays the fill from empty.
        animator = ValueAnimator.ofInt(0, finishedProgress);
        animator.setDuration(1000);
        animator.addUpdateListener((ValueAnimator animation) -> {
            progress = (int) animation.getAnimatedValue();
            setProgress(progress);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    public ProductBuyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ProductBuyProgressBar(Context context) {
        // Passing the horizontal style attribute makes a bar built in code horizontal.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        init();
    }

    private void init() {
        setIndeterminate(false);
        setIndeterminateDrawable(ContextCompat.getDrawable(context, android.R.drawable.progress_indeterminate_horizontal));
        setMax(maxProgress);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(AppFormatUtils.dipToPx(context, textSize));
        paint.setTypeface(Typeface.MONOSPACE);
        // SRC_IN keeps the new colour only where the mask already has pixels, that is, on the
        // glyphs.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private void drawText(Canvas canvas) {
        paint.setColor(textColor);
        if (enabled == true) {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // computeTextOffset(0, c, 5) works out to c + px/2 - 5, where px is 5 dp in pixels;
            // with px 10 and a text centre of 30 the label starts 30 px left of the middle.
            float x = getWidth() / 2 - computeTextOffset(0, bounds.centerX(), textPadding);
            // The bounds' centre y is negative above the baseline, so subtracting it puts the
            // glyphs' middle on the view's middle.
            float y = getHeight() / 2 - bounds.centerY();
            canvas.drawText(text, x, y, paint);
            // The mask matches the view size and is drawn over the label, so the coloured copy
            // shows wherever no white covers it.
            Bitmap bitMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskBitmapCanvas = new Canvas(bitMask);
            maskBitmapCanvas.drawText(text, x, y, paint);
            paint.setXfermode(xfermode);
            paint.setColor(Color.WHITE);
            // Integer arithmetic on a fixed scale of 100: a width of 300 and progress 40 give a
            // 120 px white part.
            maskBitmapCanvas.drawRect(new RectF(0, 0, getWidth() * progress / 100, getHeight()), paint);
            canvas.drawBitmap(bitMask, 0, 0, null);
            // Clearing the transfer mode keeps the next frame's plain label from being drawn with
            // SRC_IN.
            paint.setXfermode(null);
        } else {
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            float x = getWidth() / 2 - computeTextOffset(0, bounds.centerX(), textPadding);
            float y = getHeight() / 2 - bounds.centerY();
            canvas.drawText(text, x, y, paint);
        }
    }

    private float computeTextOffset(float start, float center, float padding) {
        return (AppFormatUtils.dipToPx(context, padding) + start + center * 2) / 2 - start - padding;
    }
}
