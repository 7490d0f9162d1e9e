package com.fennoria.p2p.tnp2p.view.chart.base;

import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;

import java.util.List;

/**
 * Data access implemented by ChartView.
 */
public interface ChartDataAccess {

    /**
     * Returns null until data has been set.
     */
    List<BaseTermRateModel> getChartData();

    /**
     * Receive data and assign data
     *
     * @param data
     */
    void setChartData(List<BaseTermRateModel> data);

}
