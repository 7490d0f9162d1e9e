/*
 * Shows a count passed in through INTENT_DATA, a tabbed pager of records, and an exchange button
 * that opens MaDouExchangeActivity for a result. When the exchange returns RESULT_OK, a
 * RefreshMdel event is posted on the default EventBus, and the count and button state are
 * refreshed from the returned INTENT_DATA. finish passes the latest count back to this screen's
 * caller, but only if an exchange changed it.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.RecordPagerAdapter;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.MaDouExchangeActivity;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import org.greenrobot.eventbus.EventBus;

public class MaDouDetailsActivity extends BaseSecondActivity {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private TextView countText;
    private View exchangeButton;

    /**
     * Kept in step with countText, which finish parses back into an int.
     */
    private int madouCount;

    public static final int REQUEST_CODE_EXCHANGE = 1010;
    public static final String REFRESH_EVENT = "MADOU_REFRESH_EVENT";
    /**
     * Set once a returned count has been applied; finish reports a result only when this is true.
     */
    boolean dataChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madou_details);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives 0, which leaves the exchange button disabled in initListeners.
        madouCount = intent.getIntExtra("INTENT_DATA", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabIndicator = (TabPageIndicator) findView(R.id.act_madou_details_sliding_tabs);
        viewPager = (ViewPager) findView(R.id.act_madou_details_viewpager);
        countText = (TextView) findView(R.id.act_madou_details_count);
        exchangeButton = findView(R.id.act_madou_details_exchange);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        countText.setText("" + madouCount);
        viewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);

        // The listener is cleared as well as the button being disabled, so no exchange can start
        // while the count is zero or below.
        if(madouCount>0){
            exchangeButton.setEnabled(true);
            exchangeButton.setOnClickListener(this);
        }else{
            exchangeButton.setEnabled(false);
            exchangeButton.setOnClickListener(null);
        }
    }

    @Override
    public void onViewClick(View view){
        super.onViewClick(view);
        int viewId = view.getId();
        if(viewId == exchangeButton.getId()){
            Intent intent = new Intent(this, MaDouExchangeActivity.class);
            intent.putExtra("INTENT_DATA", madouCount);
            startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
        }else if(viewId==getRightTextView().getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/topic/user.html"));

        }
    }

    @Override
    public void finish(){
        if(dataChanged){
            Intent intent = new Intent();
            // countText only ever holds an integer taken from madouCount, so parsing it gives the
            // same value back. For example, after an exchange returns 35, the caller receives 35.
            intent.putExtra("INTENT_DATA", Integer.valueOf(countText.getText().toString()));
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_EXCHANGE && resultCode == RESULT_OK) {

            // The event is posted on every RESULT_OK from the exchange, even when no new count
            // comes back.
            EventBus.getDefault().post(new RefreshMdel());
            int newCount = intent.getIntExtra("INTENT_DATA", -1);
            // -1 marks a missing extra; in that case the count, dataChanged and the button state
            // all stay as they were.
            if (newCount != -1) {
                madouCount = newCount;
                countText.setText("" + madouCount);
                dataChanged = true;

                // Same rule as in initListeners: for example, a returned count of 0 disables the
                // button and removes its listener.
                if(madouCount>0){
                    exchangeButton.setEnabled(true);
                    exchangeButton.setOnClickListener(this);
                }else{
                    exchangeButton.setEnabled(false);
                    exchangeButton.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        String title = getIntent().getStringExtra("INTENT_TITLE");
        if(TextUtils.isEmpty(title)){
            setTitleText("麻豆");
        }else{
            setTitleText(title);
        }

        setTitleBarBackground(R.color.green_1);
        setStatusBarColorRes(R.color.green_1);
        setTitleTextColor(Color.WHITE);
        setLeftArrowImage(R.mipmap.ic_arrow_left_white);

        setRightTextView(getString(R.string.common_use_rule), this, Color.WHITE);
    }
}
