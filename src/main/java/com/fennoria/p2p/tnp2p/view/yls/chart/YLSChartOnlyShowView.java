/*
 * Draws a stepped bar chart of tiered rates: a left column of percentage labels, tier numbers
 * under the x axis, and one bar per tier that grows upward while an animation runs. setDatas turns
 * the model list into ChartBar entries and uses the last entry as the total, both for each bar's
 * ratio and for the width of the label column. setXLabel and setYLabel measure their text. All
 * three request layout, and measureHeight sizes the view from the label height, the padding and
 * the data count. onSizeChanged starts a 1.5 s animator whose progress drives onDraw. In onDraw,
 * bar tops are set by index, one label height plus padding apart, not scaled by rate, and bars up
 * to highlightIndex use the active color.
 */
package com.fennoria.p2p.tnp2p.view.yls.chart;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.util.ResourceUtil;
import com.fennoria.p2p.tnp2p.model.TieredCollectionPlanResultModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 注意负数情况
 */
public class YLSChartOnlyShowView extends View {
    private static final String TAG = "YLSChartOnlyShowView";

    /**
     * Groups thousands and always shows two decimals, for example 1234.5 becomes "1,234.50" and
     * 5.5 becomes "5.50".
     */
    private static final String DECIMAL_PATTERN = "#,###,##0.00";

    private static final int GRID_COLOR = Color.parseColor("#cccccc");
    private static final int TEXT_COLOR = Color.parseColor("#999999");

    private static final int ACTIVE_BAR_COLOR = Color.parseColor("#ff6633");
    private static final int INACTIVE_BAR_COLOR = Color.parseColor("#f2f2f2");

    private List<TieredCollectionPlanResultModel> tieredPlans;

    private Paint textPaint;
    private Paint linePaint;
    private Paint barPaint;

    /**
     * Rebuilt on every setDatas; onDraw recomputes each bar's bounds on every frame.
     */
    private ArrayList<ChartBar> bars = new ArrayList<>();

    private String xLabel, yLabel;
    private int xLabelWidth;
    /**
     * Height of one text row. It is taken from whichever of setDatas or setYLabel measures text
     * first and is then kept, and it is the row unit for both measuring and drawing.
     */
    private int labelHeight;
    private int padding;
    /**
     * Width of the last entry's formatted label; it sets how far the y axis sits from the left
     * edge.
     */
    private int valueLabelWidth;
    private int axisHeight;
    private int highlightIndex;
    private int barWidth;

    /**
     * Runs from 0 to 1; onDraw cuts each bar's visible height by the factor (1 -
     * animationProgress).
     */
    private float animationProgress = 0;
    private ValueAnimator animator;

    public YLSChartOnlyShowView(Context context) {
        super(context);
        initPaints();
    }

    public YLSChartOnlyShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public YLSChartOnlyShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @TargetApi(21)
    public YLSChartOnlyShowView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint();
        barPaint.setColor(GRID_COLOR);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(TEXT_COLOR);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dpToPx(getResources(), 10));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // 0.8f dp大小
        linePaint.setTextSize(dpToPx(getResources(), 0.8f));

        // The spacing unit used throughout layout and drawing.
        padding = dpToPx(getResources(), 8);

        animator = ValueAnimator.ofFloat(0f, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame stores the new progress and invalidates the view, so onDraw
                // redraws the bars taller.
                animationProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(1500);
    }

    /**
     * The list must not be empty, because the last element is read as the total; its rate also
     * gives each bar's ratio, for example 0.03 / 0.06 = 0.5. Rates are multiplied by 100 for the
     * labels, so 0.055 is shown as "5.50".
     */
    public void setDatas(List<TieredCollectionPlanResultModel> tieredPlans, int highlightIndex) {
        this.tieredPlans = tieredPlans;
        this.highlightIndex = highlightIndex;
        int dateSize = tieredPlans.size();
        // 做差值的时候，Y轴按照总值做区分
        TieredCollectionPlanResultModel totalRate = tieredPlans.get(dateSize - 1);
        String topNum = formatValue(totalRate.rate * 100);
        Rect valueLabelRect = new Rect();
        // Only the last entry's label is measured, so its width alone sets the left label column.
        textPaint.getTextBounds(topNum, 0, topNum.length(), valueLabelRect);
        valueLabelWidth = valueLabelRect.width();
        // Only set when no height is known yet; later calls keep the first measured height.
        if (labelHeight == 0) {
            labelHeight = valueLabelRect.height();
        }
        bars.clear();
        // X
        for (int i = 0; i < dateSize; i++) {
            TieredCollectionPlanResultModel model = tieredPlans.get(i);
            // ChartBar picks the active color for every index up to and including highlightIndex.
            ChartBar bar = new ChartBar(i, highlightIndex);
            bar.rate = model.rate;
            bar.ratio = bar.rate / totalRate.rate;
            bar.rateLabel = formatValue(model.rate * 100);
            bar.periodLabel = Integer.toString(model.tieredNumber);
            bars.add(bar);
        }
        // A new data count changes the height that measureHeight computes, so layout is requested
        // again.
        requestLayout();
    }

    /**
     * Y轴Label
     */
    public void setYLabel(String label) {
        yLabel = label;
        if (labelHeight == 0) {
            Rect labelRect = new Rect();
            // The label must not be null, since its length is read here.
            textPaint.getTextBounds(yLabel, 0, yLabel.length(), labelRect);
            labelHeight = labelRect.height();
        }
        requestLayout();
    }

    /**
     * X轴label
     */
    public void setXLabel(String label) {
        xLabel = label;
        Rect labelRect = new Rect();
        textPaint.getTextBounds(xLabel, 0, xLabel.length(), labelRect);
        // Used in onDraw to right-align the x label against the padding.
        xLabelWidth = labelRect.width();
        requestLayout();
    }

    // region layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY keeps the given size, AT_MOST caps it at the screen width, and UNSPECIFIED takes the
     * screen width.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED 可以随意选择size
        if (specMode == MeasureSpec.EXACTLY) {
            // Use the width already specified.
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Take the minimum of the size and the desired size
            specSize = Math.min(ResourceUtil.getDisplayMetrics(getContext()).widthPixels, specSize);
        } else {
            specSize = ResourceUtil.getDisplayMetrics(getContext()).widthPixels;
        }
        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // use the exact size
        } else {
            // Example with labelHeight 10, padding 8, three entries and both labels set: the
            // middle part is 26 + 30 + 16 = 72, the result is 72 + 16 + 10 + 16 = 114, and the x
            // label adds 18 for a total of 132.
            int dataCount = tieredPlans == null ? 0 : tieredPlans.size();
            int middlePartHeight = 0;
            if (!TextUtils.isEmpty(yLabel)) {
                middlePartHeight += labelHeight + padding * 2;
            } else {
                middlePartHeight += padding;
            }
            // 每个数据占一行文字高度，相邻数据之间隔一个padding
            middlePartHeight += labelHeight * dataCount + padding * (dataCount - 1);
            int result = middlePartHeight + padding * 2 + labelHeight + padding * 2;
            if (!TextUtils.isEmpty(xLabel)) {
                // 文字高度 + padding
                result += labelHeight + padding;
            }

            if (specMode == MeasureSpec.AT_MOST) {
                // Take the minimum of the size and the desired size
                result = Math.min(result, specSize);
            }
            specSize = result;
        }
        return specSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Starts the grow animation on the first size change. A later size change restarts it from
        // 0 only if it has already finished.
        if (!animator.isRunning()) {
            animator.start();
        }
    }
    // endregion

    int touchOffset = -100;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        touchOffset = -100;
        final int widthSize = canvas.getWidth();
        final int heightSize = canvas.getHeight();

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(TEXT_COLOR);
        // 上边
        int topY = 0;
        // The y label sits at the top left, and it pushes the plot area down by one row plus two
        // paddings.
        if (!TextUtils.isEmpty(yLabel)) {
            canvas.drawText(yLabel, padding, padding + labelHeight, textPaint);
            topY = topY + padding + labelHeight + padding;
        } else {
            // 如果没有yLabel
            topY = topY + padding;
        }
        // 上边不用绘制X轴，所以+labelHeight / 2
        topY = topY + labelHeight / 2;

        int bottomY;
        if (!TextUtils.isEmpty(xLabel)) {
            canvas.drawText(xLabel, canvas.getWidth() - padding - xLabelWidth, heightSize - padding, textPaint);
            // 底部文字再往上偏移，文字的高度 + padding
            bottomY = heightSize - (labelHeight + padding * 2) - (labelHeight + padding);
        } else {
            // Without an x label, two rows are kept below the axis for the tier numbers.
            bottomY = heightSize - labelHeight * 2;
        }

        // 左边： 文字宽度 + padding
        final int leftX = padding + valueLabelWidth + padding;
        final int rightX = widthSize - padding;

        axisHeight = bottomY - topY;
        linePaint.setColor(GRID_COLOR);
        // Y轴
        canvas.drawLine(leftX, topY, leftX, bottomY, linePaint);
        // 底部（X轴）的实线
        canvas.drawLine(leftX, bottomY, rightX, bottomY, linePaint);

        int dataCount = bars == null ? 0 : bars.size();
        // The axes are drawn even without data; only bars, labels and grid lines are skipped.
        if (dataCount == 0) {
            return;
        }

        int dateWidth = rightX - leftX;
        // Leaves one padding before each bar and one after the last bar. For example, a 300 px
        // span with 3 bars and padding 8 gives (300 - 32) / 3 = 89 px bars.
        barWidth = (dateWidth - (dataCount + 1) * padding) / dataCount;

        // 第一个的虚线位置
        int firstDashY = bottomY - 1 - padding * 2 - labelHeight / 2;
        // Bar 0's top sits at firstDashY, and bar i's top is i rows (labelHeight + padding)
        // higher. With labelHeight 10 and padding 8, bar 2 is 36 px taller than bar 0.
        for (int i = dataCount - 1; i >= 0; i--) {
            ChartBar bar = bars.get(i);
            // +1为了图形留出边距
            bar.bounds.left = leftX + barWidth * i + padding * (i + 1);
            if (i == 0) {
                bar.bounds.top = firstDashY;
            } else {
                bar.bounds.top = barY(firstDashY, i);
            }
            bar.bounds.bottom = bottomY - 1;
            bar.bounds.right = bar.bounds.left + barWidth;

            // 数字
            textPaint.setTextAlign(Paint.Align.RIGHT);
            if (i == highlightIndex) {
                textPaint.setColor(ACTIVE_BAR_COLOR);
            } else {
                textPaint.setColor(TEXT_COLOR);
            }
            // The value label is right-aligned just left of the y axis and vertically centered on
            // the bar's top; the highlighted tier's label takes the active color.
            canvas.drawText(bar.rateLabel, leftX - padding, bar.bounds.top + labelHeight / 2, textPaint);

            // 底部标签，每个bottom + padding
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(TEXT_COLOR);
            // The tier number is centered under its bar, one row below the axis.
            canvas.drawText(bar.periodLabel, bar.bounds.right - barWidth/2, bottomY + padding + labelHeight, textPaint);

            linePaint.setColor(INACTIVE_BAR_COLOR);
            // Uses the mirrored index dataCount - i - 1, but because the loop covers every index,
            // there is still one grid line at each bar-top height. For example, with 3 bars, i = 0
            // draws the line at step 2.
            int xLineY = (dataCount - i - 1) == 0 ? firstDashY : barY(firstDashY, dataCount - i - 1);
            // 灰色背景
            canvas.drawLine(leftX, xLineY, widthSize - padding, xLineY, linePaint);
        }

        // The second pass draws the bars after all grid lines and labels, so the bars cover them.
        for (int i = dataCount - 1; i >= 0; i--) {
            ChartBar bar = bars.get(i);
            linePaint.setColor(bar.color);
            // clear
            linePaint.setXfermode(null);
            // Lowers the top toward the bottom by (1 - progress) of the height: at progress 0 the
            // bar is flat, and at 0.5 it is half height. Bounds are recomputed on the next frame,
            // so the shrink never builds up across frames.
            bar.bounds.top = (int) (bar.bounds.top + (bar.bounds.bottom - bar.bounds.top) * (1 - animationProgress));
            // 矩形
            canvas.drawRect(bar.bounds, linePaint);
        }
    }

    /** 获取Y坐标：上边 - 柱子的数量 * （一个柱子高度，labelHeight + padding） */
    private int barY(int topY, int index) {
        // Moves up one row (labelHeight + padding) per index; index 0 returns topY unchanged.
        return topY - index * (labelHeight + padding);
    }

    /**
     * DIP转换成像素
     *
     * @param resources Resources
     * @param dp        转换的值
     * @return 返回像素
     */
    public static int dpToPx(Resources resources, float dp) {
        // Rounds half up through a BigDecimal of the converted value. For example, 0.8 dp at
        // density 2.0 is 1.6 and becomes 2, and 10 dp at density 1.5 becomes 15.
        return new BigDecimal(Double.toString(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()))).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static String formatValue(Object value) {
        // Builds a new DecimalFormat on each call, which uses the default locale's symbols.
        return new DecimalFormat(DECIMAL_PATTERN).format(value);
    }

    /**
     * Per-bar data; onDraw changes bounds in place.
     */
    static class ChartBar {
        public int index;
        public Rect bounds;
        public double rate;
        public String rateLabel;
        public String periodLabel;
        public double ratio;
        public int color;

        public ChartBar(int index, int highlightIndex) {
            this.index = index;
            // Every bar up to the highlighted one is active. A highlightIndex below 0 leaves all
            // bars inactive.
            if (index <= highlightIndex) {
                this.color = ACTIVE_BAR_COLOR;
            } else {
                this.color = INACTIVE_BAR_COLOR;
            }
            bounds = new Rect();
        }
    }
}
