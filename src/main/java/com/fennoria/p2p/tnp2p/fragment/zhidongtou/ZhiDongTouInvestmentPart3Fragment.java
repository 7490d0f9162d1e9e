/*
 * Lists the individual investments made under a plan. newInstance packs the results list, a
 * product id and a plan investment id into the arguments. onActivityCreated unpacks all three
 * before binding, so the fields are set before any click listener is attached. The list uses
 * InvestmentResultsAdapter with separate empty and content item layouts, and the item taps and the
 * see-all view both get listeners built around this fragment.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.zhidongtou.InvestmentResultsAdapter;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;

import java.util.ArrayList;

public class ZhiDongTouInvestmentPart3Fragment extends Fragment {

    private static final String PLAN_INVESTMENT_ID_KEY = "planInvestmentId";
    /**
     * Read from the arguments; null if newInstance was given a null list.
     */
    ArrayList<InvestmentByPlanInvestmentResultsModel> investmentResults;
    private ListView listView;

    /**
     * productId and planInvestmentId are package-visible and filled from the arguments in
     * onActivityCreated.
     */
    long productId;
    long planInvestmentId;
    private static final String PRODUCT_ID_KEY = "mProductId";

    public static ZhiDongTouInvestmentPart3Fragment newInstance(long productId, long planInvestmentId,
                                                          ArrayList<InvestmentByPlanInvestmentResultsModel> investmentResults) {
        ZhiDongTouInvestmentPart3Fragment fragment = new ZhiDongTouInvestmentPart3Fragment();
        // 传递参数
        Bundle bundle = new Bundle();
        // Three values go under three separate keys, and onActivityCreated reads each back with
        // the same key.
        bundle.putParcelableArrayList("INTENT_DATA", investmentResults);
        bundle.putLong(PRODUCT_ID_KEY, productId);
        bundle.putLong(PLAN_INVESTMENT_ID_KEY, planInvestmentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_zhidongtou_investment_part3, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        investmentResults = getArguments().getParcelableArrayList("INTENT_DATA");
        productId =getArguments().getLong(PRODUCT_ID_KEY);
        planInvestmentId=getArguments().getLong(PLAN_INVESTMENT_ID_KEY);
        initViews();
        bindList();
    }

    private void initViews() {
        listView = findView(R.id.fra_zhidongtou_part3_listview);
    }

    private void bindList() {
        // The adapter gets an empty-state item layout and a content item layout along with the
        // list.
        listView.setAdapter(new InvestmentResultsAdapter(getActivity(), investmentResults,
                R.layout.item_zhidongtou_part3_empty, R.layout.item_zhidongtou_part3_content));
        listView.setOnItemClickListener(new ItemClickListener(this));

        // The see-all view is looked up the same way as the list, so it has to exist in this
        // layout or the activity's.
        View seeAll = findView(R.id.fra_auto_tool_see_all);
        seeAll.setOnClickListener(new SeeAllClickListener(this));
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
