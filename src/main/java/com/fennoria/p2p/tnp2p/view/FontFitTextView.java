/*
 * A TextView that picks its text size so the single-line text width lands just under the available
 * width. Width changes seen in onMeasure or onSizeChanged, and every text change, call
 * fitTextSize. It searches for a size on an Rx computation thread and applies it in pixels on the
 * main thread. lastMeasuredWidth and lastFitWidth skip repeated fits for an unchanged width.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 根据可用宽度自动调整字号的 TextView
 */
public class FontFitTextView extends TextView {

    /**
     * The last width a fit was started for, shared by onMeasure and onSizeChanged so that only a
     * changed width starts a new fit.
     */
    int lastMeasuredWidth;
    /**
     * A separate paint for trial sizes, so that measuring never changes the paint used for
     * display.
     */
    private Paint measurePaint;
    /**
     * The text-area width of the last fit; an unforced fit for the same width returns early.
     */
    private int lastFitWidth;
    /**
     * Spacing values passed to the StaticLayout in measureLayoutWidth.
     */
    private float spacingMultiplier = 1f;
    private float spacingAdd = 0f;

    public FontFitTextView(Context context) {
        super(context);
        initPaint();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        measurePaint = new Paint();
        measurePaint.set(this.getPaint());
    }

    /**
     * Sums the per-character widths, each rounded up, so three characters of 5.2px give 18 rather
     * than 15.6. Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String string) {
        int w = 0;
        if (string == null || string.length() <= 0) {
            return w;
        }
        int len = string.length();
        float[] widths = new float[len];
        paint.getTextWidths(string, widths);
        for (int j = 0; j < len; j++) {
            w += (int) Math.ceil(widths[j]);
        }
        return w;
    }

    /**
     * needupdate forces a new size even when the text-area width matches lastFitWidth. A result of
     * 0 means no change and is ignored when it is applied.
     */
    private void fitTextSize(final boolean needupdate, final String text, final int maxWidth) {
        Observable.just(1).observeOn(Schedulers.computation())
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        return computeFitSize(o);
                    }

                    public Float computeFitSize(Object obj) {
                        final float max = 0.0f;
                        if (maxWidth <= 0) {
                            return max;
                        }
                        // The search starts at 2px and moves in 1px steps.
                        float trySize = 2;
                        int textAreaWidth = maxWidth - getPaddingLeft() - getPaddingRight();
                        if (text.length() == 0 || textAreaWidth <= 0) {
                            return max;
                        }
                        if (!needupdate && lastFitWidth == textAreaWidth) {
                            return max;
                        }
                        lastFitWidth = textAreaWidth;
                        measurePaint.set(getPaint());
                        float currentTextWidth;
                        // 放大或缩小字号，直到文字宽度与可用宽度相差不超过 10dp
                        while (true) {
                            measurePaint.setTextSize(trySize);
                            currentTextWidth = measurePaint.measureText(text);
                            if (currentTextWidth >= textAreaWidth) {
                                trySize -= 1;
                                continue;
                            }
                            if (textAreaWidth - currentTextWidth <= AppFormatUtils.dipToPx(getContext(), 10)) {
                                return trySize;
                            }
                            trySize += 1;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        applyTextSize((Float) o);
                    }

                    // Sizes are applied in raw pixels to match the paint measurements. A zero
                    // result keeps the current size.
                    public void applyTextSize(Float newTextSize) {
                        if (0.0f != newTextSize) {
                            setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                        }
                    }
                });

    }

    private void fitText(String text, int maxWidth) {
        fitTextSize(false, text, maxWidth);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This reads the spec's size, not the measured width, and fits only when it differs from
        // lastMeasuredWidth. The resize that follows a new text size therefore does not start
        // another fit.
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (lastMeasuredWidth != measuredWidth) {
            fitText(getText().toString(), measuredWidth);
            lastMeasuredWidth = measuredWidth;
        }
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getWidth() is 0 before the first layout; computeFitSize then returns 0, and the fit
        // happens later from onMeasure or onSizeChanged.
        fitTextSize(true, text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw,
                                 int oldh) {
        // lastMeasuredWidth is updated before fitting, the reverse of the order in onMeasure.
        if (w != lastMeasuredWidth) {
            lastMeasuredWidth = w;
            fitText(getText().toString(), w);
        }
    }

    /**
     * 测量文字的的长度
     *
     * @param text                 字符串文字
     * @param srcPaint             实际画笔
     * @param currentAvailableSize 当前可用大小
     * @param testSize             预测文字大小
     * @return 测量出来的字符长度
     */
    private float measureLayoutWidth(CharSequence text, TextPaint srcPaint, int currentAvailableSize, float testSize) {
        // Works on a copy of srcPaint, so the trial size never reaches the caller's paint; the
        // result is the single-line width of the text at testSize.
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(testSize);
        StaticLayout staticLayout = new StaticLayout(text, paint, currentAvailableSize, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd, true);
        return paint.measureText(text.toString());
    }


}
