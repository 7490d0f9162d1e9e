/*
 * A scratch card that draws an underlay bitmap, optional prize text, then a cover bitmap on top.
 * Finger strokes collected in scratchPath are painted into the cover bitmap through maskCanvas.
 * The erase paint uses DST_IN with alpha 0, which clears cover pixels along the path so the layers
 * beneath show through. maskCanvas is created in onSizeChanged, so a size must be set before the
 * first draw. A listener must be set before touches; it gets false after every event while the
 * content is hidden, and true when a tap lands on the link text.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class ScratchCardView extends AppCompatImageView {

    private Paint erasePaint;
    private Path scratchPath;
    private Canvas maskCanvas;
    private Bitmap coverBitmap;
    private Bitmap underlayBitmap;
    private int viewWidth, viewHeight;
    private boolean contentVisible = false;
    private Float touchStart, touchEnd;
    private String centerText = "";
    private String titleText;
    private String linkText;
    private Paint textPaint;
    private ScratchListener scratchListener;
    private boolean scratchEnabled = false;
    private int linkX = 0, linkY = 0;
    private Context context;

    public ScratchCardView(Context context) {
        this(context, null);
        this.context = context;
    }

    public ScratchCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public ScratchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBitmaps();
    }

    private void initBitmaps() {
        // The decoded bitmaps are copied into mutable ARGB_8888 form because a Canvas can only
        // draw into a mutable bitmap, and the cover needs an alpha channel to be cleared.
        coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_guaka_out)
                .copy(Bitmap.Config.ARGB_8888, true);
        underlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_fg_guaka_in)
                .copy(Bitmap.Config.ARGB_8888, true);

        erasePaint = new Paint();

        erasePaint.setAntiAlias(true);  //抗锯齿
        // DST_IN keeps the destination scaled by the source alpha. With alpha 0, every pixel under
        // the 100 px stroke becomes transparent.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        erasePaint.setAlpha(0x00);        // 透明
        erasePaint.setStrokeWidth(100f);    //刮刮卡宽度
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);   //圆角
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT);

        scratchPath = new Path();

        titleText = "恭喜获得";
        linkText = "查看>";

    }

    @SuppressLint("DrawAllocation")
    @Override
    @RequiresApi(api = 26)
    protected void onDraw(Canvas canvas) {
        // 画底层内容
        canvas.drawBitmap(underlayBitmap, 0, 0, null);

        if (contentVisible) {

            textPaint.setTextSize(AppFormatUtils.dipToPx(context, 14));
            textPaint.setColor(context.getResources().getColor(R.color.common_text_black));
            // Text width is estimated as character count × text size. For example, a 600 px view
            // with 4 characters at 42 px gives x = (600 - 168) / 2 = 216. The lines sit at fixed
            // pixel offsets from the centre: -50, +70 and +160.
            canvas.drawText(titleText, (viewWidth - titleText.length() * AppFormatUtils.dipToPx(context, 14)) / 2, viewHeight / 2 - AppFormatUtils.dipToPx(context, 14) / 2 - 50, textPaint);

            textPaint.setTextSize(AppFormatUtils.dipToPx(context, 18));
            textPaint.setColor(context.getResources().getColor(R.color.orange_7));
            canvas.drawText(centerText, (viewWidth - centerText.length() * AppFormatUtils.dipToPx(context, 18)) / 2, viewHeight / 2 - AppFormatUtils.dipToPx(context, 18) / 2 + 70, textPaint);

            textPaint.setTextSize(AppFormatUtils.dipToPx(context, 14));
            textPaint.setColor(context.getResources().getColor(R.color.blue_4));
            // The link position is stored so onTouchEvent can hit-test it; the hit area follows
            // the most recent draw.
            linkX = (int) ((viewWidth - linkText.length() * AppFormatUtils.dipToPx(context, 14)) / 2);
            linkY = (int) (viewHeight / 2 - AppFormatUtils.dipToPx(context, 14) / 2 + 160);
            canvas.drawText(linkText, linkX, linkY, textPaint);
        }

        canvas.drawBitmap(coverBitmap, 0, 0, null);
        // The path is burned into the cover after the cover is shown, so a stroke appears on the
        // next draw. Earlier strokes stay cleared even though the path is reset on each press.
        maskCanvas.drawPath(scratchPath, erasePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        viewWidth = w;
        viewHeight = h;
        // Wraps the original cover bitmap; the bitmap itself is not resized to the new view size.
        maskCanvas = new Canvas(coverBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scratchPath.reset();
                scratchPath.moveTo(x, y);
                touchStart = x;
                touchEnd = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the parent from taking the gesture while the user scratches.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                float dx = Math.abs(touchStart - x);
                float dy = Math.abs(touchEnd - y);
                // A point is added only after a move of 3 px on either axis, which limits the
                // number of path segments.
                if (dx >= 3 || dy >= 3) {
                    scratchPath.lineTo(x, y);
                    touchStart = x;
                    touchEnd = y;
                }

                break;
            case MotionEvent.ACTION_UP:

                getParent().requestDisallowInterceptTouchEvent(false);

                float dx1 = Math.abs(touchStart - x);
                float dy1 = Math.abs(touchEnd - y);
                // The link hit area runs from 40 px left of linkX to three characters' width plus
                // 40 px beyond it. At 42 px per character that ends at linkX + 166.
                int linkEndX = (int) (linkX + AppFormatUtils.dipToPx(context, 14) * 3 + 40);

                // 抬起点落在“查看”文字区域内视为点击
                if (contentVisible && dx1 <= 20 && dy1 <= 20
                        && linkY - 20 < event.getY() && event.getY() < linkY + 20
                        && linkX - 40 < event.getX() && event.getX() < linkEndX) {
                    scratchListener.onScratched(true);
                }
                break;
        }
        // The view is invalidated after every event so the erased area keeps appearing while the
        // user scratches.
        invalidate();
        if (!contentVisible) {
            scratchListener.onScratched(false);
        }
        return true;
    }

    public void setCanVisibContent(boolean canVisib) {
        // Does not invalidate; the change shows on the next draw.
        this.contentVisible = canVisib;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setOnTouchListener(ScratchListener scratchListener) {
        this.scratchListener = scratchListener;
    }

    public interface ScratchListener {
        void onScratched(boolean linkClicked);
    }
}
