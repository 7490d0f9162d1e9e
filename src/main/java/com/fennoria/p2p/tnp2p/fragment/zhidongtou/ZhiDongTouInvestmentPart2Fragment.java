/*
 * Shows the rate-and-chart part of the plan detail. After the activity is created, it reads the
 * whole result model from its arguments. For INIT plans it removes the chart container; for other
 * statuses it removes the number view, shows the annual rate and attaches a chart tap handler.
 * Chart data is set whenever rate configuration results are present, whatever the status.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.zhidongtou.AutoToolInvestmentShowResultJsonModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.view.chart.autotool.LineChartView;

public class ZhiDongTouInvestmentPart2Fragment extends Fragment {

    /**
     * Package-visible model, read from the arguments in onActivityCreated.
     */
    AutoToolInvestmentShowResultJsonModel resultModel;

    private long investmentId;

    private LineChartView chartView;
    private View chartContainer;
    private TextView rateView;
    private TextView numberView;

    public static ZhiDongTouInvestmentPart2Fragment newInstance(AutoToolInvestmentShowResultJsonModel resultModel) {
        ZhiDongTouInvestmentPart2Fragment fragment = new ZhiDongTouInvestmentPart2Fragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_DATA", resultModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_zhidongtou_investment_part2, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        resultModel = getArguments().getParcelable("INTENT_DATA");
        initViews();
        bindData();
    }

    private void initViews() {
        chartContainer = findView(R.id.fra_zhidongtou_part2_chart);
        rateView = findView(R.id.fra_zhidongtou_part2_rate);
        numberView = findView(R.id.fra_zhidongtou_part2_no);
        chartView = findView(R.id.act_decuce_chart);
    }

    private void removeChartContainer() {
        // If the layout has no chart container, there is nothing to remove.
        if (chartContainer != null) {
            ViewGroup parent = (ViewGroup) chartContainer.getParent();
            parent.removeView(chartContainer);
        }
    }

    private void removeNumberView() {
        ViewGroup parent = (ViewGroup) numberView.getParent();
        parent.removeView(numberView);
    }

    private void bindData() {
        if (resultModel != null) {

            // INIT keeps the number view and drops the chart container; every other status does
            // the reverse.
            if (resultModel.autoToolInvestmentShowResult.status.equals("INIT")) {
                removeChartContainer();

            } else {
                removeNumberView();

                // Example: interestRate 0.085 is scaled to 8.5 before formatting and "%" is
                // appended; the span runs from 0 to length - 1, which covers the number but not
                // the trailing "%".
                String rate = AppFormatUtils.formatNumber(resultModel.autoToolInvestmentShowResult.interestRate * 100.0) + "%";
                rateView.setText(StringUtils.relativeSizeSpan(rate, 0, rate.length() - 1, 2.0F));

                // The chart tap handler is attached only in this branch, where the container was
                // kept.
                chartContainer.setOnClickListener(new ChartClickListener(this));
            }

            // Runs after either branch; a null list leaves the chart without data.
            if (resultModel.autoToolsRateConfigResults != null) {
                chartView.setChartData(resultModel.autoToolsRateConfigResults);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return getView() != null ? (T) getView().findViewById(resId) : findActivityView(resId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findActivityView(int resId) {
        return (T) getActivity().findViewById(resId);
    }
}
