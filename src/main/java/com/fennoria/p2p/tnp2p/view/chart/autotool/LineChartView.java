/*
 * Draws a line chart of term-rate data inside a padded plot rectangle: grid lines, the polyline
 * with optional dots, axis labels, a shaded area up to the selected point with a marker and
 * tooltip, and finally background and border. updateLayout computes that rectangle and calls
 * refreshChart, which maps each data item's x and y to pixels through xSpacing and ySpacing and
 * fills points, linePath and fillPath, placing touchPoint on the item at selectedIndex. selectAt
 * snaps a touch to the nearest plotted point and rebuilds fillPath, while setCurrentIndex clamps
 * an index and rebuilds the paths through refreshPath. The drawing methods only read this shared
 * state, so it must be built before a frame is drawn.
 */
package com.fennoria.p2p.tnp2p.view.chart.autotool;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.chart.base.ChartView;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends ChartView {

    // 是否显示坐标线的数据点
    private boolean showPoints;

    /**
     * Polyline through every plotted point in screen coordinates; reset and rebuilt by
     * refreshChart and refreshPath.
     */
    private Path linePath = new Path();
    /**
     * Screen positions of the plotted points in drawing order, including the bottom-left corner
     * when startIndex is 0; selectAt searches them and the fill paths close back to the first
     * entry.
     */
    private List<PointF> points = new ArrayList<PointF>();

    /**
     * Shared by drawLine, drawMarker and drawBorder, each of which sets style and color before
     * drawing because the others leave it changed.
     */
    private Paint linePaint;
    private Paint markerPaint;
    private Paint gridPaint;

    private float strokeWidth;
    private float gridStrokeWidth;
    /**
     * Plot-area size in pixels, taken from rect in refreshChart and divided into pixels per x step
     * and per y unit.
     */
    private float chartWidth, chartHeight;

    private int axisColor, shaderColor, backgroundColor, referenceLineColor, pointColor;

    /**
     * When true the grid draws a line every half yUnit; otherwise it draws a line every full
     * yUnit.
     */
    private boolean gridCentered;

    /**
     * Radius of the filled marker dot; the outer ring is 3 px larger and the tooltip sits two
     * radii above the point.
     */
    private float pointRadius;

    /**
     * Closed area under the line from the first point to the selected point, filled with
     * shaderColor.
     */
    private Path fillPath = new Path();

    public LineChartView(Context context) {
        super(context);
        init(null, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The three-argument constructor has already run init, so init runs again here with the
        // same defaults.
        init(attrs, 0);
    }

    @Override
    protected void readAttributes(AttributeSet attrs, int defStyle){
        super.readAttributes(attrs,defStyle);
        // Values are read by position in the XYChartView styleable; the defaults are no dots,
        // centered grid, 1dp stroke, 25 as maxCount, 1 as startIndex, 2 as stepCount and 200 as
        // yUnit.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.XYChartView, defStyle, 0);
        showPoints = typedArray.getBoolean(2,false);
        gridCentered = typedArray.getBoolean(3,true);
        strokeWidth = typedArray.getDimension(6,AppFormatUtils.dipToPx(getContext().getResources(), 1f));
        maxCount = typedArray.getInt(7, 25);
        startIndex = typedArray.getInt(8, 1);
        stepCount = typedArray.getInt(9, 2);
        yUnit = typedArray.getInt(10, 200);
        // Fixed at 3dp plus one pixel, not read from attributes.
        pointRadius = AppFormatUtils.dipToPx(getContext().getResources(), 3f) + 1;
        typedArray.recycle();
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        // 坐标线
        axisColor = ContextCompat.getColor(getContext(), R.color.blue_chartview_coordinate_line);
        // 坐标阴影
        shaderColor = ContextCompat.getColor(getContext(), R.color.blue_chartview_coordinate_shader);
        // 背景颜色
        backgroundColor = ContextCompat.getColor(getContext(), R.color.blue_chartview_coordinate_background);
        // 参考线
        referenceLineColor = ContextCompat.getColor(getContext(), R.color.blue_chartview_coordinate_reference_line);

        pointColor = ContextCompat.getColor(getContext(), R.color.blue_6);

        textColor = ContextCompat.getColor(getContext(), R.color.menu_text_normal);

        gridStrokeWidth = 1f;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(referenceLineColor);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        // Starts the selection on the last data item: the data loop reads list positions 0 through
        // maxCount minus startIndex, which is 24 with the defaults. This relies on maxCount and
        // startIndex already being read.
        selectedIndex = maxCount - startIndex;
    }

    @Override
    protected void setupInteraction(boolean create) {
        // drawMarker dereferences markerPaint, so it must be created before a touch is drawn.
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec, true);
        // Height is always 40% of the measured width, e.g. 1000 px wide gives 400 px high; the
        // height spec is ignored.
        setMeasuredDimension(width, (int) (width * 0.4));
    }

    /**
     * Determines the size of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @param isWidth     True if measureSpec is width, false if height
     * @return The size of the view, honoring constraints from measureSpec
     */
    private int measureSize(int measureSpec,  boolean isWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        // EXACTLY returns the spec size; AT_MOST takes the larger of minimum and spec for width,
        // so the view fills the offered width, but the smaller for height; UNSPECIFIED returns the
        // suggested minimum plus padding.
        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            result = (isWidth ? getSuggestedMinimumWidth()
                    : getSuggestedMinimumHeight())
                    + padding;
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                if (isWidth) {
                    result = Math.max(result, specSize);
                } else {
                    result = Math.min(result, specSize);
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers paint in call order, so later calls draw over earlier ones inside rect.
        drawGrid(canvas);
        drawLine(canvas);
        // 绘制坐标轴文字
        drawAxisLabels(canvas);
        // 绘制选中的区域
        drawMarker(canvas);
        // 绘制背景以及边框
        drawBorder(canvas);
    }

    @Override
    protected void updateLayout(){
        rect = new RectF();
        // Leaves three text heights on the left for y labels, e.g. textSize 30 and stroke 3 with
        // no padding give a left edge of 93.
        rect.left = getPaddingLeft() + textSize * 3f + strokeWidth;
        rect.right = getWidth() - getPaddingRight() - strokeWidth;
        // 如果单位不为空则在右侧需要留出一定空余
        if(!TextUtils.isEmpty(unitText))
            rect.right -= painter.measureText(unitText);
        rect.top = getPaddingTop() + strokeWidth;
        // Leaves 1.5 text heights below the plot for the x labels, which are drawn at 1.2 text
        // heights under rect.bottom.
        rect.bottom = getHeight() - getPaddingBottom() - strokeWidth - (float) (textSize * 1.5);
        // Paths depend on rect, so they are rebuilt whenever the layout changes and data exists.
        if (dataManager != null)
            refreshChart();
    }

    /**
     * 绘制坐标轴文字
     */
    private void drawAxisLabels(Canvas canvas) {
        // Both lists are set by refreshChart, so nothing is drawn before the first refresh.
        if (xLabels != null && yLabels != null) {
            // 绘制x坐标轴的描述
            int labelWidth = xLabels.size();
            float textWidth = 0;
            float startX = rect.left;
            float textX = 0;
            int tempTextWidth = 0;
            for (int i = 0; i < labelWidth; i++) {
                textWidth = painter.measureText(xLabels.get(i));
                // With startIndex 0 the first label is skipped before startX advances, so the next
                // label takes the rect.left position.
                if (startIndex == 0 && i == 0)
                    continue;
                // The gap to the next label is chartType 1: yValues[i] steps, reusing the last
                // entry past the array end; otherwise stepCount steps. E.g. stepCount 2 and
                // xSpacing 37.5 give 75 px.
                switch (chartType) {
                    case 1:
                        if (yValues != null) {
                            if (i < yValues.length) {
                                tempTextWidth = (int) (yValues[i] * xSpacing);
                            } else {
                                tempTextWidth = (int) (yValues[yValues.length - 1] * xSpacing);
                            }
                        }
                        break;
                    default:
                        tempTextWidth = (int) (stepCount * xSpacing);
                        break;
                }

                // Each label is centered horizontally on its tick position.
                textX = startX - textWidth / 2;
                canvas.drawText(xLabels.get(i), textX, rect.bottom + textSize * 1.2f, painter);
                startX += tempTextWidth;
            }
            // 绘制x坐标轴单位
            if(!TextUtils.isEmpty(unitText)){
                // startX minus the last gap is the last label's center, so adding half its width
                // puts the unit text right after that label.
                canvas.drawText(unitText, textWidth / 2 + ( startX - tempTextWidth), rect.bottom + textSize * 1.2f, painter);
            }
            // 绘制y坐标轴的描述
            labelWidth = yLabels.size();
            for (int i = 0; i < labelWidth; i++) {
                // 左侧留出一定空余
                textWidth = 1.1f * painter.measureText(yLabels.get(i));
                // Label i sits at yUnit times i value units above the bottom; the quarter text
                // size nudges the baseline so the text centers on that height.
                canvas.drawText(yLabels.get(i), rect.left - textWidth, rect.bottom - yUnit * i * ySpacing + textSize / 4f, painter);
            }
        }
    }

    /**
     * 绘制分割x坐标轴的参考线
     */
    private void drawGrid(Canvas canvas) {
        // Nothing is drawn until yMax is positive, which also keeps the integer divisions
        // meaningful.
        if (yMax > 0) {
            // y坐标轴的最大高度等级
            int step;
            int length;
            if (gridCentered) {
                // E.g. yMax 1000 and yUnit 200 give 1000*2/200-1 = 9 lines spaced 100 value units
                // apart, stopping one half step short of the top.
                length = yMax * 2 / yUnit - 1;
                step = (int) (ySpacing * yUnit / 2f);
            }else{
                length = yMax / stepCount;
                // The step is truncated to whole pixels, so lines drift from the exact value
                // positions as i grows.
                step = (int) (ySpacing * yUnit);
            }
            // 为了不绘制x坐标轴的参考线，从1开始
            for (int i = 1; i <= length; i++) {
                canvas.drawLine(rect.left, rect.bottom - i * step, rect.right, rect.bottom - i * step, gridPaint);
            }
        }
    }

    /**
     * 绘制背景以及边框
     */
    private void drawBorder(Canvas canvas) {
        linePaint.setStyle(Paint.Style.FILL);
        // 绘制背景
        linePaint.setColor(backgroundColor);
        canvas.drawRect(rect, linePaint);
        linePaint.setStyle(Paint.Style.STROKE);
        // 绘制边框
        linePaint.setColor(axisColor);
        canvas.drawRect(rect, linePaint);
    }

    /**
     * 绘制折线
     */
    private void drawLine(Canvas canvas) {
        if (dataManager != null) {
            linePaint.setStyle(Paint.Style.FILL);

            // Dots and the line are both drawn with pointColor; the lineColor set in initPaint has
            // been replaced by drawBorder before this runs again.
            linePaint.setColor(pointColor);
            // Dots use a fixed 1dp radius, not pointRadius.
            float width = AppFormatUtils.dipToPx(getContext(), 1f);

            if(showPoints && points != null) {
                for(int i = 0, count = points.size(); i < count; ++i) {
                    PointF point = points.get(i);
                    canvas.drawCircle(point.x, point.y, width, linePaint);
                }
            }

            // Same paint and color, switched to stroke for the polyline.
            linePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(linePath, linePaint);
        }
    }

    /**
     * 绘制选中区域
     */
    private void drawMarker(Canvas canvas) {
        if (touchPoint != null) {
            // While touching: an outline ring, the shaded area, a filled dot, the tooltip and
            // crosshair lines; otherwise only the shaded area.
            if (isTouching()) {
                markerPaint.setStyle(Paint.Style.STROKE);
                markerPaint.setStrokeWidth(1f);
                canvas.drawCircle(touchPoint.x, touchPoint.y, pointRadius + 3, markerPaint);
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(shaderColor);
                canvas.drawPath(fillPath, linePaint);
                // Restores full opacity because the crosshair step at the end of this branch
                // leaves the paint at alpha 100.
                markerPaint.setAlpha(255);
                markerPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(touchPoint.x, touchPoint.y, pointRadius, markerPaint);

                if (!TextUtils.isEmpty(tooltipFormat)) {
                    markerPaint.setTextSize(textSize);
                    // 标注点的描述文字
                    float tooltipWidth = markerPaint.measureText(tooltipFormat);

                    // 如果点击的点距离右端的距离不足文字的一半，那么文字应该只呈现一部分，不会超出整个控件的宽度
                    if (getWidth() - touchPoint.x < tooltipWidth / 2) {
                        canvas.drawText(tooltipFormat, getWidth() - tooltipWidth * 1.2f, touchPoint.y - pointRadius * 2, markerPaint);
                    } else {
                        canvas.drawText(tooltipFormat, touchPoint.x - tooltipWidth / 2, touchPoint.y - pointRadius * 2, markerPaint);
                    }
                }

                markerPaint.setAlpha(100);
                // Crosshair lines span the whole plot rect through the selected point at reduced
                // opacity.
                canvas.drawLine(rect.left, touchPoint.y, rect.right, touchPoint.y, markerPaint);
                canvas.drawLine(touchPoint.x, rect.top, touchPoint.x, rect.bottom, markerPaint);
            } else {
                // Without points the fill path was never built, so nothing is shaded.
                if(points == null || points.size() <= 0) return;
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(shaderColor);
                canvas.drawPath(fillPath, linePaint);
            }

        }
    }

    @Override
    public void selectAt(float x, float y) {
        // touchPoint is written in place below, so refreshChart must have created it first.
        if(points == null || points.size() <= 0) return;
        PointF curPoint = new PointF();
        PointF nextPoint = new PointF();

        // The fill is rebuilt to follow the line only as far as the touched segment.
        fillPath.reset();

        for(int i = 0, c = points.size(); i < c - 1; ++i) {
            // The loop stops at the first segment that ends at or right of the touch, leaving
            // curPoint and nextPoint as that segment's ends; if the touch lies past every segment
            // they stay at the last pair, so the final point is selected.
            curPoint = points.get(i);
            nextPoint = points.get(i + 1);
            if(i == 0)
                fillPath.moveTo(curPoint.x, curPoint.y);
            else
                fillPath.lineTo(curPoint.x, curPoint.y);
            if(nextPoint.x >= x)
                break;
        }

        // 选取距离触摸位置更近的点
        if((x - curPoint.x) > (nextPoint.x - x)) {
            touchPoint.x = nextPoint.x;
            touchPoint.y = nextPoint.y;
        } else {
            touchPoint.x = curPoint.x;
            touchPoint.y = curPoint.y;
        }

        // The outline runs from the selected point down to the bottom, left along the bottom, and
        // back to the first point, so the shaded region ends exactly under the selection.
        fillPath.lineTo(touchPoint.x, touchPoint.y);
        fillPath.lineTo(touchPoint.x, rect.bottom);
        fillPath.lineTo(rect.left, rect.bottom);
        fillPath.lineTo(points.get(0).x, points.get(0).y);
        fillPath.close();

        selectPoint(touchPoint);
    }


    @Override
    public void selectPoint(PointF point) {
        // Without a listener the tooltip text is left unchanged as well.
        if (selectedChangeListener == null) {
            return;
        }
        List<BaseTermRateModel> datas = getChartData();
        if (datas != null) {
            // Reverses refreshChart's x mapping into a step offset used directly as the list
            // position, e.g. an offset of 3.9 steps rounds to 4.
            int index = Math.round((point.x - rect.left) / xSpacing);
            int value = datas.get(index).getY();
            Logger.debug(className, "x:" + (index + 1) + "\ny:" + value);

            // Stored values are divided by 100 for display, e.g. 650 is formatted from 6.5 into
            // the common_percent pattern.
            tooltipFormat = String.format(getContext().getString(R.string.common_percent), AppFormatUtils.formatNumber(value / 100f));

            // Reports a 1-based position and marks the change as coming from a touch.
            selectedChangeListener.onValueSelected(this, index + 1, value, true);
        }
    }

    /**
     * get x desc
     */
    private List<String> getXDescs(){
        List<String> descs = new ArrayList<>();
        // axisTitleX is used as a format pattern with one placeholder per label; when empty the
        // label list itself is returned, not a copy.
        if(!TextUtils.isEmpty(axisTitleX)){
            for(String item : xLabels){
                descs.add(String.format(axisTitleX, item));
            }
        }else{
            descs = xLabels;
        }
        return descs;
    }

    private List<String> getYDescs(){
        List<String> descs = new ArrayList<>();

        if(!TextUtils.isEmpty(axisTitleY)){
            // 已添加单位
            String dynamicSuffix = axisTitleY.replace("%s%", ".*");

            for(String item : yLabels){
                // 如果当前尾数已包含动态添加的尾数，则不再重复添加
                if(StringUtils.matches(item, dynamicSuffix)) {
                    // If any label already matches, the original labels are returned whole and any
                    // formatted entries already built are dropped.
                    return yLabels;
                }
                descs.add(String.format(axisTitleY, item));
            }
        }else{
            descs = yLabels;
        }
        return descs;
    }

    /**
     * 构建折线封闭图形到Path中
     */
    @Override
    protected void refreshChart() {
        chartHeight = rect.bottom - rect.top;
        chartWidth = rect.right - rect.left;
        if (dataManager != null && getChartData() != null) {
            xLabels = getXDescs();
            // stepIndex steps span the plot width, e.g. 900 px over 24 steps is 37.5 px per step.
            xSpacing = chartWidth / stepIndex;

            yLabels = getYDescs();
            // Pixels per value unit measured against yMax, e.g. 400 px over 1000 gives 0.4 px per
            // unit.
            ySpacing = chartHeight / yMax;

            List<BaseTermRateModel> datas = getChartData();
            if (datas != null) {
                points.clear();
                linePath.reset();
                fillPath.reset();
                int end = maxCount;
                float startX, startY;
                // startIndex 0 anchors the line and fill at the bottom-left corner, so the first
                // data point is joined to it instead of starting a new contour.
                if (startIndex == 0) {
                    // the start point is the left bottom
                    points.add(new PointF(rect.left, rect.bottom));
                    linePath.moveTo(rect.left, rect.bottom);
                    fillPath.moveTo(rect.left, rect.bottom);
                }
                // Reads list positions 0 through maxCount minus startIndex, so the data needs at
                // least that many plus one items (25 with the defaults).
                for (int i = startIndex; i <= end; i++) {
                    int index = datas.get(i - startIndex).getX();
                    int value = datas.get(i - startIndex).getY();
                    startX = rect.left + (index - startIndex) * xSpacing;
                    // The value axis is offset by yMin, so yMin sits at rect.bottom.
                    startY = rect.bottom - (value - yMin) * ySpacing;
                    if (linePath.isEmpty()) {
                        linePath.moveTo(startX, startY);
                    } else {
                        linePath.lineTo(startX, startY);
                    }

                    // 生成阴影的范围
                    if (fillPath.isEmpty()) {
                        fillPath.moveTo(startX, startY);
                    } else if ((i - startIndex) <= selectedIndex) {
                        fillPath.lineTo(startX, startY);
                    }

                    // Points the marker at the selected item; selectedIndex must fall inside the
                    // loop range or touchPoint may still be null for the closing steps below.
                    if((i - startIndex) == selectedIndex) {
                        // 当前选中的点
                        if(touchPoint == null) {
                            touchPoint = new PointF();
                        }
                        touchPoint.x = startX;
                        touchPoint.y = startY;
                    }

                    points.add(new PointF(startX, startY));
                }
                // Closes the fill down under the selected point, left along the bottom and back to
                // the first point.
                fillPath.lineTo(touchPoint.x, rect.bottom);
                fillPath.lineTo(rect.left, rect.bottom);
                fillPath.lineTo(points.get(0).x, points.get(0).y);
                fillPath.close();
                // selectedIndex also indexes the data list directly for the reported value.
                int index = datas.get(selectedIndex).getX();
                int value = datas.get(selectedIndex).getY();


                String value2 = AppFormatUtils.formatNumber(value/100f);
                tooltipFormat = String.format(getContext().getString(R.string.common_percent), value2);

                if(selectedChangeListener != null) {
                    // Reported with the flag false to mark a programmatic selection, unlike
                    // selectPoint.
                    selectedChangeListener.onValueSelected(this, index + 1, value, false);
                }
                invalidate();
            }
        }
    }

    @Override
    public void setCurrentIndex(int index) {
        selectedIndex = index;
        selectedIndex = index;

        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // Clamps to the range 0 to stepIndex, e.g. -3 becomes 0 and 30 becomes 24 when stepIndex
        // is 24.
        if (selectedIndex > stepIndex) {
            selectedIndex = stepIndex;
        }

        if(selectedChangeListener != null) {
            if (dataManager != null) {
                // The listener only fires when the data list holds an item at the clamped index.
                if (dataManager.getData() != null && dataManager.getData().size() > selectedIndex) {
                    selectedChangeListener.onValueSelected(this, selectedIndex + 1, ((BaseTermRateModel) dataManager.getData().get(selectedIndex)).getY(), false);
                }
            }
        }
        // Only the paths are rebuilt; spacing and labels from the last refreshChart are reused.
        refreshPath();
    }

    /**
     * Rebuilds points, linePath, fillPath, touchPoint and the tooltip exactly as refreshChart
     * does, but uses the current rect, xSpacing and ySpacing without recomputing them or notifying
     * the listener, so refreshChart must have run first.
     */
    public void refreshPath(){
        float startX, startY;
        if (dataManager != null && getChartData() != null) {
            List<BaseTermRateModel> datas = getChartData();
            points.clear();
            linePath.reset();
            fillPath.reset();
            int end = maxCount;
            if (startIndex == 0) {
                // the start point is l,b
                points.add(new PointF(rect.left, rect.bottom));
                linePath.moveTo(rect.left, rect.bottom);
                fillPath.moveTo(rect.left, rect.bottom);
            }
            int y = 0;
            for (int i = startIndex; i <= end; i++) {
                int index = datas.get(i - startIndex).getX();
                y = datas.get(i - startIndex).getY();
                startX = rect.left + (index - startIndex) * xSpacing;
                startY = rect.bottom - (y - yMin) * ySpacing;
                if (linePath.isEmpty()) {
                    linePath.moveTo(startX, startY);
                } else {
                    linePath.lineTo(startX, startY);
                }

                // 生成阴影的范围
                if (fillPath.isEmpty()) {
                    fillPath.moveTo(startX, startY);
                } else if ((i - startIndex) <= selectedIndex) {
                    // As in refreshChart, the fill stops following the line after the selected
                    // item.
                    fillPath.lineTo(startX, startY);
                }

                if((i - startIndex) == selectedIndex) {
                    // 当前选中的点
                    if(touchPoint == null) {
                        touchPoint = new PointF();
                    }
                    touchPoint.x = startX;
                    touchPoint.y = startY;
                }

                points.add(new PointF(startX, startY));
            }
            // Same closing outline as refreshChart: down at the selected x, along the bottom, back
            // to the first point.
            fillPath.lineTo(touchPoint.x, rect.bottom);
            fillPath.lineTo(rect.left, rect.bottom);
            fillPath.lineTo(points.get(0).x, points.get(0).y);
            fillPath.close();
            datas.get(selectedIndex).getX();
            int value = datas.get(selectedIndex).getY();

            String value2 = AppFormatUtils.formatNumber(value/100f);
            // Tooltip shows the selected value divided by 100 in the common_percent pattern.
            tooltipFormat = String.format(getContext().getString(R.string.common_percent), value2);

            invalidate();
        }
    }

}
