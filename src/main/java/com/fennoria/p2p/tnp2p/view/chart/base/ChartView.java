/*
 * Abstract Android view that every chart here builds on: it reads axis and style settings from XML
 * attributes, passes incoming data to a ChartDataManager picked by chartType, and stores the axis
 * values that manager sends back through onChartUpdated. The flow is setChartData, then the
 * manager's setData, then onChartUpdated, then refreshChart. All of this runs synchronously, and
 * the last step happens only once rect exists. Subclasses supply the geometry in updateLayout on
 * size changes, the drawing in refreshChart, and point selection in selectAt and related methods.
 * While the view is interactive, a drag inside the plot keeps ancestors and the SwipyRefreshLayout
 * from taking the gesture, and lifting the finger releases them.
 */
package com.fennoria.p2p.tnp2p.view.chart.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public abstract class ChartView extends View implements ChartDataManager.ChartUpdateListener, ChartDataAccess {

    public final static int DEFAULT_PADDING = 35;
    protected final String className = getClass().getSimpleName();
    protected final int minIndex = 0;
    protected final int defaultStep = 1;
    protected int maxCount = 25; //Default max count of data ranges on X-axis
    private int configuredMaxCount; //maxCount as read from XML, before any shrink by the manager
    protected int startIndex = 1; //Default start index on X-axis
    protected int stepCount = 2; //Default label step on X-axis
    protected double scale;
    protected Paint painter;
    protected List<String> xLabels;
    protected int yMin;
    protected int yMax;
    /**
     * Padded Y span from the manager's getYRange. For example, yMin 200, yMax 1000 and yUnit 200
     * give a span of 800, which divides evenly by 200, so the result is 800 + 100 = 900.
     */
    protected int yRange;
    protected int yUnit;
    /**
     * Set only by the array form of onChartUpdated. There it holds the gaps between neighbouring X
     * marks, and stepCount keeps its previous value.
     */
    protected int[] yValues;
    protected List<String> yLabels;
    protected RectF rect;

    //Attributes
    protected String axisTitleX;
    protected String axisTitleY;
    protected String unitText; //unit of Y
    /**
     * Optional; when set, it is disabled during a drag and re-enabled on up or cancel.
     */
    protected SwipyRefreshLayout refreshLayout;
    protected float xSpacing;
    protected float ySpacing;
    protected PointF touchPoint;

    protected float textSize;
    protected int textColor;
    protected int lineColor;
    protected boolean interactive;
    protected String tooltipFormat = null;
    protected int selectedIndex = 0;
    protected ValueSelectListener selectedChangeListener;
    private String legendLabel;

    /**
     * Created lazily by the first non-empty setChartData, so the chartType in effect at that
     * moment decides its class for the life of the view.
     */
    protected ChartDataManager dataManager;
    /**
     * Read from attribute index 0. A value of 1 selects MonthlyChartDataManager; any other value
     * selects the plain ChartDataManager.
     */
    protected int chartType;
    // true from a touch inside rect until the finger is lifted
    private boolean touching;

    /**
     * All constructors go through init. With null attrs, obtainStyledAttributes returns the
     * defaults, so every field still gets its fallback value.
     */
    public ChartView(Context context) {
        super(context);
        init(null, 0);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Init
     *
     * @param attrs
     * @param defStyle
     */
    protected void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        readAttributes(attrs, defStyle);
        // Must run after readAttributes, because the paint's text size and the interaction setup
        // both use values read from XML.
        initPaint();
        setupInteraction(interactive);
    }

    public ValueSelectListener getOnSelectedDataChanged() {
        return selectedChangeListener;
    }

    public void setOnSelectedDataChanged(ValueSelectListener l) {
        this.selectedChangeListener = l;
    }

    /**
     * Read XML attributes
     *
     * @param attrs
     * @param defStyle
     */
    protected void readAttributes(AttributeSet attrs, int defStyle) {
        // Attributes are read by position in the XYChartView styleable array, so reordering that
        // declaration changes which value lands in which field.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.XYChartView, defStyle, 0);
        chartType = a.getInt(0, 0);
        setIsInteractive(a.getBoolean(1, true));
        // The fallback size is 12dp converted to pixels for this device.
        textSize = a.getDimension(4, AppFormatUtils.
                dipToPx(getContext().getResources(), 12.0f));
        lineColor = a.getColor(5, ContextCompat.getColor(getContext(), R.color.blue_6));
        maxCount = a.getInt(7, 25);
        // Kept apart from maxCount because onChartUpdated overwrites maxCount with the manager's
        // shrunken value. For example, with a configured value of 25 and a startIndex of 1, a
        // 10-item list makes maxCount 10. A later 30-item list must still be offered 25, not 10.
        configuredMaxCount = maxCount;
        startIndex = a.getInt(8, 1);
        stepCount = a.getInt(9, 2);
        yUnit = a.getInt(10, 200);
        axisTitleX = a.getString(13);
        axisTitleY = a.getString(14);
        unitText = a.getString(11);
        legendLabel = a.getString(11);
        // The TypedArray must be recycled once every value has been copied out.
        a.recycle();
    }

    /**
     * Init paint
     */
    protected void initPaint() {
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        textColor = ContextCompat.getColor(getContext(), R.color.menu_text_normal);
        painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setColor(textColor);
        painter.setTextSize(textSize);
    }

    /**
     * Get current data
     *
     * @return
     */
    public List<BaseTermRateModel> getChartData() {
        // Returns null until the first non-empty setChartData creates the manager.
        return this.dataManager != null ? dataManager.getData() : null;
    }

    /**
     * Receive data and assign data
     *
     * @param data
     */
    public void setChartData(List<BaseTermRateModel> data) {
        // ChartDataManager's min and max scans start from data.get(0), so a null or empty list is
        // dropped here and the chart keeps its previous data.
        if (data == null || data.size() == 0) {
            return;
        }

        if (this.dataManager == null) {
            dataManager = createDataManager(chartType);
        }

        // Passes the configured maxCount and the view's current axis settings. The manager may
        // shrink maxCount and calls back onChartUpdated before this returns.
        this.dataManager.setData(data, configuredMaxCount, startIndex, stepCount, yUnit);
    }

    /**
     * Create data manager
     * 方法返回数据管理对象 ChartDataManager
     *
     * @param type XML 属性 chartType
     * @return Chart Data Manager
     */
    public ChartDataManager createDataManager(int type) {
        ChartDataManager dm = null;
        switch (type) {
            case 1:
                dm = new MonthlyChartDataManager();
                break;
            default:
                dm = new ChartDataManager();
                break;
        }

        // Registering the view as listener is what routes the manager's results back into
        // onChartUpdated.
        dm.setListener(this);
        return dm;
    }

    /**
     * Lets subclasses tell whether a finger is currently down, having started inside rect.
     */
    protected boolean isTouching() {
        return touching;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public void setIsInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSwipyRefreshLayout(SwipyRefreshLayout layout) {
        refreshLayout = layout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false when the view is not interactive. Under Android's rules, returning false
        // from ACTION_DOWN stops the rest of that gesture being delivered here.
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                if (isInteractive()) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }

                    // Walks up every ancestor, not just the direct parent, so no scrolling
                    // container further up can intercept the drag.
                    ViewParent parent = getParent();
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                        parent = parent.getParent();
                    }

                    handled = true;
                }
                // moving also updates the selection like a touch down
            }
            case MotionEvent.ACTION_DOWN: {
                if (isInteractive()) {
                    // Touches outside the plot area change no selection but are still consumed
                    // while the view is interactive.
                    if (event.getX() >= rect.left &&
                            event.getX() <= rect.right &&
                            event.getY() >= rect.top &&
                            event.getY() <= rect.bottom) {

                        if (this.touchPoint == null) {
                            this.touchPoint = new PointF();
                        }

                        touching = true;
                        // The subclass maps the touch coordinates to a data point; the redraw then
                        // shows the new selection.
                        this.selectAt(event.getX(), event.getY());
                        invalidate();
                    }

                    handled = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Cleared even when the view is not interactive, so a gesture never leaves the
                // flag stuck on.
                touching = false;
                if (isInteractive()) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }

                    ViewParent parent = getParent();
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        parent = parent.getParent();
                    }

                    handled = true;
                }
                break;
            }
            // Falls through to return false, so outside touches are not consumed.
            case MotionEvent.ACTION_OUTSIDE:
                break;

            default: {
                //view still handle default touch event, but need to release parents
                if (isInteractive()) {
                    ViewParent parent = getParent();
                    while (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                        parent = parent.getParent();
                    }
                    handled = true;
                }
                break;
            }
        }

        return handled;
    }


    /**
     * The stepIndex argument receives the manager's getXRange(), which is maxCount minus
     * startIndex. For example, a maxCount of 10 with a startIndex of 1 gives 9. While rect is
     * null, the values are only stored and no refresh happens.
     */
    public void onChartUpdated(int maxCount, int startIndex, int stepIndex, int stepCount, List<String> xLabels, int yMax, int yMin, int yRange, int yUnit, List<String> yLabels) {
        this.maxCount = maxCount;
        this.startIndex = startIndex;
        this.stepIndex = stepIndex;
        this.stepCount = stepCount;
        this.xLabels = xLabels;
        this.yMax = yMax;
        this.yMin = yMin;
        this.yRange = yRange;
        this.yUnit = yUnit;
        this.yLabels = yLabels;

        if (rect != null) {
            refreshChart();
        }
    }

    /**
     * Array form, called by MonthlyChartDataManager. The fourth argument carries the month gaps
     * into yValues, and stepCount is left untouched.
     */
    public void onChartUpdated(int maxCount, int startIndex, int stepIndex, int[] yValues, List<String> xLabels, int yMax, int yMin, int yRange, int yUnit, List<String> yLabels) {
        this.maxCount = maxCount;
        this.startIndex = startIndex;
        this.stepIndex = stepIndex;
        this.yValues = yValues;
        this.xLabels = xLabels;
        this.yMax = yMax;
        this.yMin = yMin;
        this.yRange = yRange;
        this.yUnit = yUnit;
        this.yLabels = yLabels;

        if (rect != null) {
            refreshChart();
        }
    }

    protected int stepIndex;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Hands the new size to the subclass so it can recompute its geometry before the next
        // draw.
        updateLayout();
    }

    /**
     * Called on touch down and move with coordinates already checked to lie inside rect.
     */
    public abstract void selectAt(float x, float y);

    public abstract void selectPoint(PointF point);

    public abstract void setCurrentIndex(int index);

    /**
     * Called once from init with the XML flag. A later setIsInteractive call only changes the
     * field and does not call this again.
     */
    protected abstract void setupInteraction(boolean isInteractive);

    protected abstract void updateLayout();

    /**
     * Called after each data update, but only once rect has been set.
     */
    protected abstract void refreshChart();

    /**
     * Stored through setOnSelectedDataChanged; when it fires is up to the subclasses.
     */
    public interface ValueSelectListener {

        /**
         * Notifies user that current selected data point index is changed
         *
         * @param view
         * @param index    Current index
         * @param value    Current value
         * @param fromUser
         */
        void onValueSelected(View view, int index, int value, boolean fromUser);
    }
}
