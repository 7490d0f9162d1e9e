/*
 * Draws a half-circle dial whose needle picks one entry from the chart data: each data index maps
 * to an angle, with the middle index pointing straight up, earlier indices to the left and later
 * ones to the right. updateLayout sizes the rings, pivot and needle from the view width and then
 * calls refreshChart, which splits the data count into left and right segment counts and per-step
 * angles; drawing and touch handling read the geometry these fill in. A touch goes through
 * selectAt, which turns the finger position into currentAngle, and then selectPoint, which snaps
 * that angle to an index and reports the rate to the selection listener. setCurrentIndex, which
 * the animator in setCurrentIndexWithAnimation also drives, sets the index directly. onDraw
 * repaints everything from the shared currentAngle, selectedIndex and geometry fields.
 */
package com.fennoria.p2p.tnp2p.view.chart;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.chart.base.ChartView;

import java.util.List;

@NBSInstrumented
public class DashBoardView extends ChartView {
    /**
     * Alpha of 40 out of 255 for the background gradient paint, so the gradient is drawn mostly
     * transparent.
     */
    private static final int DEFAULT_ALPHA = 0x28;

    private float horizontalPadding;
    private float verticalPadding;

    //绘制弧的最小宽度,few dips
    private float strokeWidth;
    //中间弧的宽度
    private float bandWidth;
    //中间弧相对外层弧的位置的偏移
    private float bandInset;

    private int trackColor;
    private int labelColor;

    /**
     * Degrees per index to the right of the top index, sweepAngle / halfSegments; for example,
     * sweepAngle 95.74 and halfSegments 18 give about 5.32.
     */
    protected double stepAngle;
    protected double halfStepAngle;

    /**
     * Rate labels for the bottom corners; drawLabels skips them while they are empty.
     */
    private String minInterestText = "";
    private String maxInterestText = "";
    private int pivotRadius;//中心轴半径
    private float currentAngle = 0f; // 当前指针角度
    private boolean animating;
    /**
     * Half the dial's swing in degrees, measured from the top to either end; it is set in
     * updateLayout and is the clamp for currentAngle and the base of both step angles.
     */
    private float sweepAngle;
    private Paint backgroundPaint;//整个view的画笔

    private Paint trackPaint;//弧底色画笔

    private Paint progressPaint;//弧进度及指针画笔

    private int initialIndex;

    private RectF innerRect;

    /**
     * center is the middle of the outer square; pivot is the needle axis, raised above it;
     * needleDirection is the needle vector from the pivot, pointing straight up before rotation.
     */
    private PointF center, pivot, arcStart, arcEnd, needleDirection;
    private Point touchPoint;

    private Bitmap arrowBitmap;

    private int arrowWidth = 0, arrowHeight = 0;

    private float arcRadius;
    private float needleLength;

    /**
     * Index leftSegments sits at the top of the dial; indices below it lie to the left and those
     * up to leftSegments + halfSegments lie to the right, so that sum is the last valid data
     * index.
     */
    protected int halfSegments;
    protected int leftSegments;
    protected double leftStepAngle;
    /**
     * 180 / leftSegments; drawLabels uses it as a horizontal offset when placing the min and max
     * labels.
     */
    protected float leftStepDegrees;
    // the selected rate, as shown in the centre of the dial
    private String centerText;


    public DashBoardView(Context context) {
        super(context);
    }

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void readAttributes(AttributeSet attrs, int defStyleAttr) {
        super.readAttributes(attrs, defStyleAttr);
        // Styled values come from the XYChartView attribute set; when they are absent, the stroke
        // width defaults to 1dp and the band width and inset to 5dp. The TypedArray is recycled
        // before returning.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.XYChartView, defStyleAttr, 0);

        horizontalPadding = a.getDimension(15, 0);
        verticalPadding = a.getDimension(16, 0);

        strokeWidth = a.getDimension(17, AppFormatUtils.dipToPx(getContext().getResources(), 1f));
        bandWidth = a.getDimension(18, AppFormatUtils.dipToPx(getContext().getResources(), 5f));
        bandInset = a.getDimension(19, AppFormatUtils.dipToPx(getContext().getResources(), 5f));
        initialIndex = a.getInteger(21, 0);

        a.recycle();
    }

    @Override
    protected void initPaint() {
        super.initPaint();

        trackColor = ContextCompat.getColor(getContext(), R.color.grey_18);
        labelColor = ContextCompat.getColor(getContext(), R.color.grey_19);
        pivotRadius = AppFormatUtils.dipToPx(getContext(), 9f);

        backgroundPaint = new Paint();
        backgroundPaint.setAlpha(DEFAULT_ALPHA);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(lineColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        // pivotRadius is in pixels and the stroke is a third of it by integer division; for
        // example, 28 px gives 9.
        progressPaint.setStrokeWidth(pivotRadius / 3);

        // The arrow bitmap is decoded once here; updateLayout reads its size and drawArrow draws
        // it, so both expect this to have run first.
        arrowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), R.mipmap.ic_dashboard_arrow);

    }

    @Override
    protected void setupInteraction(boolean pressed) {

    }

    /**
     * Returns the selected data index as a float; the angle helpers compare it against the segment
     * counts.
     */
    public float getCurrentX() {
        return selectedIndex;
    }

    /**
     * 设置当前index
     */
    public void setCurrentIndexWithAnimation() {
        int nextIndex = initialIndex;
        // The animating flag keeps a second call from starting another animation while one is
        // still running.
        if (!animating) {
            // The animator finds setCurrentIndex from the property name and calls it with int
            // values moving from 0 up to 47 and then to 35 over 1.6 seconds; each call clamps the
            // value, moves the needle and notifies the listener.
            ObjectAnimator translationAnimator = ObjectAnimator.ofInt(this, "CurrentIndex",
                    0,
                    47,
                    35);
            translationAnimator.setDuration(1600).start();

            translationAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Sets the index programmatically and reports it to the listener with a 1-based index and
     * false, whereas selectPoint passes true for touches.
     */
    @Override
    public void setCurrentIndex(int currentX) {
        this.selectedIndex = currentX;
        // Out-of-range values are clamped to 0..leftSegments + halfSegments; for example, with 36
        // entries (17 + 18) a value of 47 becomes 35.
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        if (selectedIndex > this.leftSegments + this.halfSegments) {
            selectedIndex = this.leftSegments + this.halfSegments;
        }

        currentAngle = (float) getCurrentDegress();
        if (selectedChangeListener != null) {
            BaseTermRateModel selectModel = (BaseTermRateModel) dataManager.getData().get(selectedIndex);
            selectedChangeListener.onValueSelected(this, selectedIndex + 1, selectModel.getY(), false);
        }

        invalidate();
    }

    /**
     * Maps selectedIndex to a needle angle in degrees, 0 at the top and negative to the left. With
     * leftSegments 17 and halfSegments 18, index 0 gives -17 * leftStepAngle = -sweepAngle, index
     * 17 gives 0, and index 35 gives 18 * stepAngle = sweepAngle. Using separate step sizes lets
     * both halves span the full sweep even when their counts differ.
     */
    public double getCurrentDegress() {
        if (getCurrentX() < this.leftSegments) {
            return -(this.leftSegments - getCurrentX()) * this.leftStepAngle;
        } else if (getCurrentX() == this.leftSegments) {
            return 0;
        } else {
            return (getCurrentX() - this.leftSegments) * this.stepAngle;
        }

    }

    /**
     * Converts a needle angle into the sweep of an arc drawn from -180, the left end: -sweepAngle
     * gives 0, 0 gives 90 and sweepAngle gives 180.
     */
    public float toSweepAngle(float angle) {
        return angle / sweepAngle * 90f + 90f;
    }

    /**
     * Applies the same mapping as getCurrentDegress to any index; drawArcs uses it to place each
     * tick.
     */
    public double indexToDegrees(int index) {
        if (index < this.leftSegments) {
            return -(this.leftSegments - index) * this.leftStepAngle;
        } else if (index == this.leftSegments) {
            return 0;
        } else {
            return (index - this.leftSegments) * this.stepAngle;
        }
    }

    /**
     * Example with leftSegments 17 and stepAngle about 5.32: -40 rounds to -8 and gives index 9,
     * while 90 rounds to 17 and gives 34.
     */
    public int degreesToIndex(double degree) {
        int index;
        if (degree == 0) {
            index = this.leftSegments;
        } else {
            // The inverse mapping always divides by stepAngle, even for negative angles, although
            // indexToDegrees uses leftStepAngle on the left. When leftSegments and halfSegments
            // differ, an angle on the left can round to a neighbouring index. The result is
            // clamped to 0..leftSegments+halfSegments, the last data index.
            index = (int) (Math.round(degree / this.stepAngle) + this.leftSegments);
        }
        if (index < 0) {
            index = 0;
        }
        if (index > this.leftSegments + this.halfSegments) {
            index = this.leftSegments + this.halfSegments;
        }
        return index;
    }

    /**
     * 设置最小利率
     */
    public void setMinIntest(String min) {
        this.minInterestText = min;
        invalidate();
    }

    /**
     * 设置最大利率
     */
    public void setMaxInterest(String max) {
        this.maxInterestText = max;
        invalidate();
    }

    @Override
    protected void updateLayout() {
        // The arrow size must be known first, because the outer square starts 1.2 arrow heights
        // below the top padding to leave room for the arrow above the dial.
        if (arrowBitmap != null) {
            arrowWidth = arrowBitmap.getWidth();
            arrowHeight = arrowBitmap.getHeight();
        }
        // 最大外部环的位置
        if (rect == null) {
            rect = new RectF();
        }
        rect.left = getPaddingLeft() + horizontalPadding;
        rect.right = getWidth() - getPaddingRight() - horizontalPadding;
        rect.top = getPaddingTop() + verticalPadding + 1.2f * arrowHeight;
        // The outer rect is a square as tall as it is wide; only its upper half is drawn, as arcs
        // from -180 to 0 degrees.
        rect.bottom = rect.top + (rect.right - rect.left);

        // The gradient runs from lineColor at the bottom edge to white at mid-height, and CLAMP
        // keeps everything above mid-height white.
        Shader mShader = new LinearGradient(0, getHeight(), 0, getHeight() / 2,
                lineColor,
                Color.WHITE,
                Shader.TileMode.CLAMP);
        backgroundPaint.setShader(mShader);

        // 中间环的位置
        if (innerRect == null) {
            innerRect = new RectF();
        }
        innerRect.left = rect.left + bandInset;
        innerRect.top = rect.top + bandInset;
        innerRect.right = rect.right - bandInset;
        innerRect.bottom = rect.bottom - bandInset;

        // 中心点位置(最大弧的中心点位置)
        if (center == null) {
            center = new PointF();
        }
        center.x = (rect.left + rect.right) / 2;
        center.y = (rect.bottom + rect.top) / 2;

        // 指针原点位置
        if (pivot == null) {
            pivot = new PointF();
        }
        pivot.x = center.x;
        // The pivot sits textSize + pivotRadius above the arc centre, which leaves room for the
        // caption drawn below it.
        pivot.y = center.y - textSize - pivotRadius;

        // 中间弧半径
        arcRadius = (innerRect.right - innerRect.left - bandWidth) / 2;
        // The needle, pointing straight up from the raised pivot, ends exactly on the centreline
        // of the middle band's stroke, arcRadius + bandWidth/2 from the centre. sweepAngle below
        // is asin((arcRadius - needleLength) / arcRadius) in degrees plus 90; for example,
        // arcRadius 100 and needleLength 90 give asin(0.1) ≈ 5.74, so sweepAngle ≈ 95.74 and the
        // needle can dip slightly below horizontal on each side.
        needleLength = arcRadius - (center.y - pivot.y) + bandWidth / 2;
        // 弧扫描角度的一半
        sweepAngle = (float) (Math.asin((arcRadius - needleLength) / (arcRadius)) * 180 / Math.PI + 90);

        // 弧的起始点和终止点
        if (arcStart == null) {
            arcStart = new PointF();
        }
        arcStart.x = (float) -Math.sqrt(2 * arcRadius * needleLength - arcRadius * arcRadius);
        arcStart.y = (arcRadius - needleLength);

        if (arcEnd == null) {
            arcEnd = new PointF();
        }
        arcEnd.x = -arcStart.x;
        arcEnd.y = arcStart.y;

        if (needleDirection == null) {
            needleDirection = new PointF();
        }
        needleDirection.x = (0);
        needleDirection.y = (-needleLength);

        if (touchPoint == null) {
            touchPoint = new Point();
        }
        touchPoint.x = 0;
        touchPoint.y = 0;

        // refreshChart divides the sweepAngle computed above into steps, so it has to run last.
        refreshChart();
    }

    @Override
    public void selectAt(float x, float y) {
        // Only touches above the square's centre line count; a touch below it leaves the previous
        // angle in place.
        if (y > (rect.top + rect.bottom) / 2) {
            return;
        }

        // 跟踪手指滑动位置,将手指当成指针的最顶部原点,同时跟随移动到指定位置
        if (touchPoint == null) {
            touchPoint = new Point();
        }
        touchPoint.x = (int) x;
        touchPoint.y = (int) y;

        if (super.touchPoint.x == center.x) {
            // 指针在依附原点位置
            currentAngle = 0;
        } else {
            // theta is the angle between the pivot-to-finger vector and the upright needle vector,
            // found from their dot product divided by both lengths; because acos only returns
            // 0..180, the finger's side of the pivot sets the sign afterwards. For example, a
            // finger level with the pivot on its right gives a dot product of 0, theta 90 and
            // currentAngle +90.
            float vx = (x - pivot.x), vy = (y - pivot.y);
            float vnx = (needleDirection.x - 0), vny = (needleDirection.y - 0);

            // 求方向向量p,q的夹角
            float theta = (float) (Math.acos(
                    (vx * vnx + vy * vny)
                                /
                            (Math.sqrt(vx * vx + vy * vy) * Math.sqrt(vnx * vnx + vny * vny)))
                                * 180 / Math.PI);

            // A finger below the pivot line can give a theta above sweepAngle, and clamping it
            // keeps the needle at the ends of the dial.
            if (theta > sweepAngle) {
                theta = sweepAngle;
            }

            // 指针在两边的弧的区间范围内
            if (x > pivot.x) {
                // 第一象限的夹角范围
                currentAngle = theta;
            } else {
                // 第二象限的夹角范围
                currentAngle = -theta;
            }
        }

        // 更新需要展示的内容
        selectPoint(null);
    }

    /**
     * Snaps currentAngle to the nearest data index, formats the centre text from that entry's rate
     * divided by 100, reports the result with a 1-based index and true, and stores the index for
     * drawing. Without a listener or data it does nothing.
     */
    @Override
    public void selectPoint(PointF point) {
        if (this.selectedChangeListener == null) {
            return;
        }

        List<BaseTermRateModel> models = getChartData();
        if (models == null) {
            return;
        }

        // currentAngle itself stays unsnapped, so the coloured arcs follow the finger while the
        // needle, drawn from selectedIndex, moves in steps.
        int index = degreesToIndex(currentAngle); // 计算移动距离的角度
        BaseTermRateModel selectModel = models.get(index);
        // 利率圆圈中展示的内容
        centerText = String.format(getContext().getString(R.string.common_percent), AppFormatUtils.formatNumber(selectModel.getY() / 100f));

        this.selectedChangeListener.onValueSelected(this, index + 1, selectModel.getY(), true);
        selectedIndex = index;
        invalidate();
    }

    @Override
    protected void refreshChart() {
        // Without data the dial falls back to one segment per side, so each step is the whole
        // sweepAngle and the needle rests at the far left, -sweepAngle.
        if (dataManager == null || dataManager.getData() == null) {
            leftSegments = 1;
            halfSegments = 1;
            leftStepAngle = sweepAngle / leftSegments;
            stepAngle = sweepAngle / halfSegments; //每个月的角度
            leftStepDegrees = (180f / leftSegments);
            halfStepAngle = (180f / halfSegments);
            selectedIndex = 0;
            currentAngle = -sweepAngle;
            invalidate();
            return;
        }

        // Splits n entries around the top index: the n - 1 steps are halved, and the extra step
        // goes to the right when the count is odd. For example, 36 entries give 35 steps,
        // leftSegments 17 and halfSegments 18, while 37 entries give 18 and 18.
        leftSegments = dataManager.getData().size() - 1;
        halfSegments = 0;
        // With a single entry leftSegments is 0, and nothing here is recomputed, so the angles and
        // step sizes keep their earlier values.
        if (leftSegments > 0) {
            if (leftSegments % 2 != 0) { //奇数
                leftSegments = leftSegments / 2;
                halfSegments = leftSegments + 1;
            } else { //偶数
                leftSegments = leftSegments / 2;
                halfSegments = leftSegments;
            }
            leftStepAngle = sweepAngle / leftSegments;
            stepAngle = sweepAngle / halfSegments;
            leftStepDegrees = (float) (180f / leftSegments);
            halfStepAngle = (float) (180f / halfSegments);
            currentAngle = (float) getCurrentDegress();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = measureDimension(widthMeasureSpec, true);
        // The height fits the half circle: half the drawable width, plus vertical padding on both
        // sides, two text lines and 1.2 arrow heights. For example, a width of 600 with no view
        // padding and horizontalPadding 20 gives 280 plus those extras.
        int desiredHeight = (int) ((desiredWidth - getPaddingRight() - getPaddingLeft() - 2 * horizontalPadding) / 2f + verticalPadding * 2 + textSize * 2 + 1.2 * arrowHeight);
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * Under EXACTLY it returns the spec size; otherwise it starts from the suggested minimum plus
     * padding, which is already the result for UNSPECIFIED.
     */
    private int measureDimension(int measureSpec, boolean width) {
        int result = 0;

        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int padding = width ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                int suggestedSize = width ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
                suggestedSize += padding;
                // For an AT_MOST measure spec, the width takes the larger and
                // the height the smaller of suggestedSize and specSize.
                result = width ? Math.max(suggestedSize, specSize) : Math.min(suggestedSize, specSize);
            } else {
                // UNSPECIFIED: use the suggested size
                int suggestedSize = width ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
                result = suggestedSize + padding;
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the translucent gradient is painted after the arrow and over it, the
        // needle covers the arcs, and the labels are drawn last on top.
        drawArrow(canvas);
        drawBackground(canvas);
        drawArcs(canvas);
        drawNeedle(canvas);
        drawLabels(canvas);
    }

    private void drawArrow(Canvas canvas) {
        // The arrow is centred on the dial inside the gap that updateLayout left above the outer
        // square.
        canvas.drawBitmap(arrowBitmap, center.x - arrowWidth / 2, rect.top - 1.2f * arrowHeight, progressPaint);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);
    }

    private void drawArcs(Canvas canvas) {
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        // 大弧
        trackPaint.setStrokeWidth(strokeWidth);
        // The grey track covers the whole top half: it starts at -180, the left end, and a sweep
        // of 180 reaches the right end.
        canvas.drawArc(rect, -180f, 180 , false, trackPaint);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // The coloured overlay takes its sweep from toSweepAngle(currentAngle), so it grows from
        // the left end up to the selected position.
        canvas.drawArc(rect, -180f, toSweepAngle(currentAngle), false, progressPaint);

        // 中间弧
        trackPaint.setStrokeWidth(bandWidth);
        canvas.drawArc(innerRect, -180f, 180, false, trackPaint);
        progressPaint.setStrokeWidth(bandWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(innerRect, -180f, toSweepAngle(currentAngle), false, progressPaint);

        // 画圆圈中展示的内容
        for (int i = 0; i <= this.leftSegments + this.halfSegments; i++) {
            // Ticks and labels are drawn for index 0 and for every index whose 1-based number is a
            // multiple of 12, for example 0, 11, 23 and 35 with 36 entries.
            if(i == 0 || (i+1) % 12 == 0) {
                canvas.save();
                canvas.translate(center.x, center.y);
                // After the canvas is moved to the centre and rotated by the arc angle, the
                // negative x axis points at this index's spot on the arc, so the tick and label
                // are drawn along it.
                canvas.rotate(toSweepAngle((float) indexToDegrees(i)));
                progressPaint.setStrokeWidth(AppFormatUtils.dipToPx(getContext(), 2f));
                // The tick runs from needleLength out to the inner edge of the middle band,
                // arcRadius - bandWidth/2 from the centre.
                canvas.drawLine(-needleLength, 0, -arcRadius + bandWidth / 2, 0, progressPaint);
                String content = String.format(getContext().getString(R.string.common_term_month2), i + 1);
                float length = painter.measureText(content);
                Path path = new Path();
                path.reset();
                // The text path runs across the tick, one textSize closer to the centre than
                // needleLength, and is centred on it using half the measured text width.
                path.moveTo(-needleLength + textSize, length / 2 + 0f);
                path.lineTo(-needleLength + textSize, 0f - length / 2);
                // Labels before the selection, or within 6 indices of it, take lineColor and the
                // rest are grey; for example, with selectedIndex 20, indices 11 and 23 are
                // coloured and 35 is not.
                if (Math.abs(selectedIndex - i) < 6 || i < selectedIndex) {
                    painter.setColor(lineColor);
                } else {
                    painter.setColor(trackColor);
                }
                canvas.drawTextOnPath(content, path, 0f, 0f, painter);
                canvas.restore();
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        // 预期年华收益率
        String yuQi = getContext().getString(R.string.common_yuQiNianHuaShouYiLv);
        float leftLength = painter.measureText(yuQi);
        painter.setColor(labelColor);
        // The caption is centred on the dial half a text size below the centre line, and the
        // painter colour is then set back to lineColor for the rate labels.
        canvas.drawText(yuQi, center.x - leftLength / 2, center.y + 0.5f * textSize, painter);
        painter.setColor(lineColor);

        if (!TextUtils.isEmpty(minInterestText)) {
            // 最小利率
            float minIntestLength = painter.measureText(minInterestText);
            // Both rates sit 1.8 text sizes below the centre: the min label is centred on a span
            // of bandWidth + leftStepDegrees + bandInset measured from the square's left edge, and
            // the max label mirrors it from the right edge.
            canvas.drawText(minInterestText,
                    rect.left + ((bandWidth + leftStepDegrees + bandInset) - minIntestLength) / 2,
                    center.y + 1.8f * textSize, painter);
        }
        if (!TextUtils.isEmpty(maxInterestText)) {
            // 最大利率
            float maxIntestLength = painter.measureText(maxInterestText);
            canvas.drawText(maxInterestText,
                    rect.right - (((bandWidth) + leftStepDegrees + bandInset) / 2) - maxIntestLength / 2,
                    center.y + 1.8f * textSize, painter);
        }
    }

    private void drawNeedle(Canvas canvas) {
        canvas.save();
        canvas.translate(pivot.x, pivot.y);
        float leftLength = (float) getCurrentDegress();
        // The needle angle is the selected index's angle nudged by 0.3 degrees per step on the
        // inner half of each side. For example, with leftSegments 17 and halfSegments 18, index 10
        // moves by -(17 - 10) * 0.3 = -2.1, and index 20 (3 steps right, within 9) moves by (20 -
        // 18) * 0.3 = 0.6; outer indices such as 5 are not nudged.
        if (this.getCurrentX() >= this.leftSegments / 2 && this.getCurrentX() < this.leftSegments) {
            leftLength = leftLength + (-(this.leftSegments - this.getCurrentX()) * 0.3f);
        } else if (this.getCurrentX() == this.leftSegments) {
            leftLength = leftLength + 0;
        } else if (this.getCurrentX() > this.leftSegments && (this.getCurrentX() - this.leftSegments) <= this.halfSegments / 2 && this.getCurrentX() - this.leftSegments < this.halfSegments) {
            leftLength = leftLength + ((this.getCurrentX() - this.halfSegments) * 0.3f);
        }
        // Positive degrees rotate clockwise, and needleDirection points straight up, so a positive
        // angle swings the needle to the right.
        canvas.rotate(leftLength); //角度旋转
        float lineWidth = AppFormatUtils.dipToPx(getContext(), 1f);

        // 内部圆圈
        trackPaint.setStyle(Paint.Style.FILL);
        // Both paints switch to FILL here; drawArcs sets STROKE again at its start, so the arcs
        // are still outlined on the next frame.
        progressPaint.setStyle(Paint.Style.FILL);
        // Drawn back to front: a grey disc of radius 1.2 pivot radii, the thin full-length needle,
        // a half-length needle four times thicker, then the coloured hub and a grey dot two thirds
        // its size.
        canvas.drawCircle(0, 0, pivotRadius * 1.2f, trackPaint);

        // 指针
        progressPaint.setStrokeWidth(lineWidth);
        canvas.drawLine(0, 0, needleDirection.x, needleDirection.y, progressPaint);
        progressPaint.setStrokeWidth(lineWidth * 4);
        canvas.drawLine(0, 0, needleDirection.x / 2, needleDirection.y / 2, progressPaint);

        // 指针轴外层圆
        canvas.drawCircle(0, 0, pivotRadius, progressPaint);
        // 指针轴内圆
        canvas.drawCircle(0, 0, pivotRadius * 2 / 3, trackPaint);

        canvas.restore();
    }
}
