package com.fennoria.p2p.tnp2p.view.chart.base;

import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CurveChart Data Manager
 *
 */

public class ChartDataManager implements ChartLayoutProvider {

    public final static int DEFAULT_START_INDEX = 1; //Default start index on X-axis
    public static final int DEFAULT_STEP_COUNT = 2;
    public static final int DEFAULT_STEP = 1;
    public final static int DEFAULT_MAX_COUNT = 25; //Default max count of data ranges on X-axis
    public static final int TEN_THOUSAND = 10000;
    public static final float DEFAULT_RATIO = 0.02f;

    public final String className = getClass().getSimpleName();

    protected List<BaseTermRateModel> dataList = null;
    protected int startIndex = DEFAULT_START_INDEX; //Default start index on X-axis
    protected int maxCount = DEFAULT_MAX_COUNT; //Default max count of data ranges on X-axis
    protected int stepCount = DEFAULT_STEP_COUNT; //Default label step on X-axis
    protected int yMin = 0; //Default min value on Y-axis
    protected int yMax = 0; //Default max value on Y-axis
    protected int yUnit = 200;

    private ChartDataManager.ChartUpdateListener listener;

    public void setListener(ChartDataManager.ChartUpdateListener listener) {
        this.listener = listener;
    }

    public ChartDataManager.ChartUpdateListener getListener() {
        return this.listener;
    }

    @Override
    public void setData(List<BaseTermRateModel> data) {
        this.dataList = data;
        // Caps the X range at 25. A list of 10 items gives maxCount 10.
        if (this.dataList.size() < DEFAULT_MAX_COUNT) {
            this.maxCount = this.dataList.size();
        } else {
            this.maxCount = DEFAULT_MAX_COUNT;

        }

        yMax = computeYMax(data);
        yMin = computeYMin(data);
        notifyListener();
    }

    @Override
    public void setData(List<BaseTermRateModel> data, int maxCount, int startIndex, int stepCount, int yUnit) {
        this.maxCount = maxCount;
        this.startIndex = startIndex;
        this.stepCount = stepCount;
        this.yUnit = yUnit;

        this.dataList = data;
        // Shrinks the axis to the data. With maxCount 25, startIndex 1 and 10 items, 10 < 25, so
        // maxCount becomes 1+10-1 = 10 and the axis spans 1..10.
        if (this.dataList.size() < this.maxCount - this.startIndex + 1) {
            this.maxCount = this.startIndex + this.dataList.size() - 1;

        }

        yMax = computeYMax(data);
        yMin = computeYMin(data);
        notifyListener();
    }

    public void notifyListener() {
        if (this.listener != null) {
            this.listener.onChartUpdated(this.maxCount, this.startIndex, this.getXRange(), this.stepCount, this.getXLabels(), this.yMax, this.yMin, this.getYRange(), this.yUnit, this.getYLabels());
        }
    }

    @Override
    public List<BaseTermRateModel> getData() {
        return this.dataList;
    }

    /**
     * Compute Max value on Y-axis
     *
     * @param data Current data
     * @return Max value on Y-axis
     */
    protected int computeYMax(List<BaseTermRateModel> data) {
        // data must be non-empty, since element 0 is read without a check.
        int yMax = data.get(0).getY();
        int count = data.size();
        for (int ii = 1; ii < count; ii++) {
            yMax = data.get(ii).getY() > yMax ? data.get(ii).getY() : yMax;
        }

        //Compute Y unit and ceil to next level
        return (yMax / yUnit + 1) * yUnit;
    }

    /**
     * Compute Min value on Y-axis
     *
     * @param data Current data
     * @return Min value on Y-axis
     */
    protected int computeYMin(List<BaseTermRateModel> data) {
        int yMin = data.get(0).getY();
        int count = data.size();
        for (int ii = 1; ii < count; ii++) {
            yMin = data.get(ii).getY() < yMin ? data.get(ii).getY() : yMin;
        }

        //Round down to a multiple of the Y unit
        return (yMin / yUnit) * yUnit;
    }

    /**
     * Get X-axis Labels
     *
     * @return
     */
    @Override
    public List<String> getXLabels() {

        List<String> labels = new ArrayList<String>();
        // stepCount must be positive or this loop never ends. Start 1, step 2 and max 25 give
        // 1,3,...,25.
        for (int list = this.startIndex; list <= this.maxCount; list += this.stepCount) {
            labels.add(String.valueOf(list));
        }

        return labels;
    }

    /**
     * Get Y-axis Labels
     *
     * @return
     */
    @Override
    public List<String> getYLabels() {
        List<String> labels = new ArrayList<String>();
        for (int m = yMin; m <= yMax; m += yUnit) {
            // Integer division by 100 before formatting, so 400 is labelled 4.
            labels.add(String.valueOf(AppFormatUtils.formatNumber(m / 100)));
        }

        return labels;
    }

    public int getXRange() {
        return this.maxCount - this.startIndex;
    }

    /**
     * Y span plus headroom. With min 400, max 600 and unit 200 the diff is 200, which divides
     * evenly, so the result is 300. Both bounds are multiples of yUnit when yUnit is unchanged, so
     * the half-unit branch is the usual one.
     */
    public int getYRange() {
        int unit = yMax - yMin;
        if (unit % yUnit == 0) {
            return unit + yUnit / 2;
        }

        return unit + yUnit;
    }

    public interface ChartUpdateListener {

        void onChartUpdated(int maxCount, int startIndex, int endIndex, int stepCount, List<String> axisLabels, int yMax, int yMin, int range, int unit, List<String> yLabels);

        void onChartUpdated(int maxCount, int startIndex, int endIndex, int[] stepCount, List<String> axisLabels, int yMax, int yMin, int range, int unit, List<String> yLabels);
    }
}
