package com.fennoria.p2p.tnp2p.util.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Picture view of the avatar zoom screen (PhotoZoomActivity): the picture can be moved and pinched
 * under a frame with the aspect of the wanted output size; {@link #clip()} cuts out what lies in
 * the frame, scaled to that size.
 */
public class ClipImageView extends AppCompatImageView {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    private int outputWidth = 600;
    private int outputHeight = 600;
    private float lastX;
    private float lastY;
    private boolean placed;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Size in pixels of the clipped picture; the frame takes its aspect.
     */
    public void setImageSize(int width, int height) {
        if (width > 0 && height > 0) {
            outputWidth = width;
            outputHeight = height;
        }
        placed = false;
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        placed = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placed = false;
    }

    /**
     * The frame is centred, as wide as 90% of the view (or as high, if the aspect asks for it), and
     * the picture is first scaled so that it just covers the frame.
     */
    private void placeImage() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float frameWidth = getWidth() * 0.9f;
        float frameHeight = frameWidth * outputHeight / outputWidth;
        if (frameHeight > getHeight() * 0.9f) {
            frameHeight = getHeight() * 0.9f;
            frameWidth = frameHeight * outputWidth / outputHeight;
        }
        frame.set((getWidth() - frameWidth) / 2, (getHeight() - frameHeight) / 2,
                (getWidth() + frameWidth) / 2, (getHeight() + frameHeight) / 2);
        float scale = Math.max(frameWidth / drawable.getIntrinsicWidth(), frameHeight / drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - drawable.getIntrinsicWidth() * scale / 2,
                frame.centerY() - drawable.getIntrinsicHeight() * scale / 2);
        setImageMatrix(matrix);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            placeImage();
        }
        super.onDraw(canvas);
        if (placed) {
            Path mask = new Path();
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CCW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the move from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The picture may not be made smaller than the frame nor moved out of it.
     */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null || !placed) {
            return;
        }
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        if (bounds.width() < frame.width() || bounds.height() < frame.height()) {
            float grow = Math.max(frame.width() / bounds.width(), frame.height() / bounds.height());
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        if (bounds.left > frame.left) {
            dx = frame.left - bounds.left;
        } else if (bounds.right < frame.right) {
            dx = frame.right - bounds.right;
        }
        if (bounds.top > frame.top) {
            dy = frame.top - bounds.top;
        } else if (bounds.bottom < frame.bottom) {
            dy = frame.bottom - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * The part of the picture inside the frame, scaled to the output size; null without a picture.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        if (!placed) {
            placeImage();
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        Bitmap result = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix toOutput = new Matrix(matrix);
        toOutput.postTranslate(-frame.left, -frame.top);
        if (frame.width() > 0) {
            toOutput.postScale(outputWidth / frame.width(), outputHeight / frame.height());
        }
        canvas.drawBitmap(source, toOutput, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
