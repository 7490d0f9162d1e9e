/*
 * Shows a paged list of investment subjects for one product and lets the user pick some. Each
 * request carries productId and pageNo. Refreshes and item taps go to helper listeners, which
 * share the list, adapter, counters and prompt through package-private fields. The confirm button
 * records the number chosen in analytics and returns remainAmount to the caller.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.SubjectAdapter;
import com.fennoria.p2p.tnp2p.model.InvestmentSubjectJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentSubjectModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择项目
 */

public class ChooseSubjectActivity extends BaseSecondActivity {

    PullToRefreshListView subjectListView;
    Button confirmButton;
    ArrayList<InvestmentSubjectModel> subjectList;
    SubjectAdapter subjectAdapter;
    PromptView promptView;

    /**
     * Starts at 0 and is sent with every request; requestSubjects only reads it.
     */
    int pageNo;
    int selectedCount;
    double remainAmount;
    private long productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choosesubject);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Stays 0 when the intent has no "id" extra.
        productId = getIntent().getLongExtra("id", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();

        promptView = (PromptView) findView(R.id.prompt);
        subjectListView = (PullToRefreshListView) findView(R.id.lv_choosesubject);
        confirmButton = (Button) findView(R.id.bt_choosesubject);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Both pull directions are enabled, but the list bounces only from the bottom.
        subjectListView.setMode(PullToRefreshBase.Mode.BOTH);
        subjectListView.setBounceOnlyFromBottom(true);
        subjectListView.setOnRefreshListener(new SubjectRefreshListener(this));
        subjectListView.setOnItemClickListener(new SubjectItemClickListener(this));
        confirmButton.setOnClickListener(this);

        // The prompt shows its loading state before the first page is requested.
        promptView.showLoading();
        requestSubjects();
    }

    void requestSubjects() {
        HttpUtils.request(TAG, InvestmentSubjectJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().subjectListParams(productId, pageNo), new SubjectListCallback(this));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == confirmButton.getId()){
            // If building the event fails, only the tracking is skipped; the result is still
            // returned below.
            try {
                JSONObject json = new JSONObject();
                json.put("用户选择项目数" , selectedCount);
                ZhugeSDK.getInstance().track(getApplicationContext(), "手动选择-确认组合", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            // Returned under "remain" with RESULT_OK for the caller's onActivityResult.
            intent.putExtra("remain",remainAmount);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("选择标的");
    }
}
