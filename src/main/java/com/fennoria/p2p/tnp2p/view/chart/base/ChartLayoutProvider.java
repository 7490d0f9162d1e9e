/*
 * Contract for a chart data manager: it takes a data list with optional axis settings, derives the
 * X and Y labels and ranges from it, and pushes them to a listener through notifyListener.
 */
package com.fennoria.p2p.tnp2p.view.chart.base;

import com.fennoria.p2p.tnp2p.model.product.intelligent.BaseTermRateModel;

import java.util.List;

/**
 * 统计图数据接口
 *
 */

public interface ChartLayoutProvider {

    List<String> getXLabels();

    List<String> getYLabels();

    public List<BaseTermRateModel> getData();

    public void setData(List<BaseTermRateModel> dataList);

    public void setData(List<BaseTermRateModel> dataList, int maxCount, int startIndex, int stepCount, int yUnit);

    public int getXRange();

    public int getYRange();

    public void notifyListener();


}
