/*
 * Shows a message and a list of QQ entries for customer service. Item taps go to
 * QqItemClickListener. The content is fetched from the API manager's text JSON URL as a
 * QuestionHtmlModel and handed to QuestionLoadCallback. The views and qqList are package-private,
 * so the callback and listener, which both receive this activity, can reach them.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.QQModel;
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel;

import java.util.List;

public class UserServicesQQActivity extends BaseSecondActivity {

    TextView messageView;
    ListView qqListView;

    List<QQModel> qqList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userservicesqq);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        messageView = (TextView) findView(R.id.act_about_us_msg);
        qqListView = (ListView) findView(R.id.lv_userservicesqq);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        qqListView.setOnItemClickListener(new QqItemClickListener(this));
        // The load starts only after the item listener is attached, so the list is already wired
        // when a result arrives.
        loadQqList();
    }

    private void loadQqList(){

        subscribeEvent(getApiManager().getTextJsonUrl(), QuestionHtmlModel.class,
                new QuestionLoadCallback(this));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_user_services);
    }
}
