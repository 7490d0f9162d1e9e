/*
 * Variant of ChartDataManager whose X axis uses a fixed list of month marks instead of evenly
 * stepped indices. It reports the gaps between the marks to the listener through the array form of
 * onChartUpdated.
 */
package com.fennoria.p2p.tnp2p.view.chart.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Monthly Chart
 */

public class MonthlyChartDataManager extends ChartDataManager {

    /**
     * Fixed X marks; the labels come only from this array, whatever the data size, startIndex or
     * stepCount.
     */
    int[] months = new int[]{1, 6, 12, 18, 24, 30, 36, 42, 48};


    public MonthlyChartDataManager() {
    }

    /**
     * Get X-axis Labels
     *
     * @return
     */
    @Override
    public List<String> getXLabels() {
        int max = months.length;
        List<String> labels = new ArrayList<String>();
        for (int item : months) {
            labels.add(String.valueOf(item));
        }

        return labels;
    }

    @Override
    public void notifyListener() {
        if (this.getListener() != null) {
            this.getListener().onChartUpdated(this.maxCount, this.startIndex, this.getXRange(), this.computeMonthDeltas(), this.getXLabels(), this.yMax, this.yMin, this.getYRange(), this.yUnit, this.getYLabels());
        }
    }

    /**
     * Compute the month difference between neighbouring X-axis items
     *
     * @return step list
     */
    private int[] computeMonthDeltas() {
        // Produces one gap per neighbouring pair, so the array is one shorter than months. For the
        // nine marks this gives {5, 6, 6, 6, 6, 6, 6, 6}.
        int max = months.length;
        int[] deltas = new int[max - 1];
        for (int ii = 0; ii < (max - 1); ii++) {
            deltas[ii] = months[ii + 1] - months[ii];
        }

        return deltas;
    }
}
