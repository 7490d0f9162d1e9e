/*
 * Shows the user's 麻豆 balance, received as the INTENT_DATA int extra, with tabbed detail pages
 * from MadouPagerAdapter and an exchange button. The button is enabled and clickable only while
 * the balance is above 0. Tapping it opens MaDouExchangeActivity for a result. A returned balance
 * updates the text, re-evaluates the button and sets changed. finish then hands the new balance
 * back to the caller with RESULT_OK.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rey.material.widget.TabPageIndicator;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.MadouPagerAdapter;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import org.greenrobot.eventbus.EventBus;

public class MaDouDetailsActivity extends BaseSecondActivity {
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private TextView countText;
    private View exchangeButton;

    /**
     * Current balance. It is 0 when the extra is missing.
     */
    private int count;

    /**
     * Request code that onActivityResult matches to recognise the exchange screen's answer.
     */
    public static final int REQUEST_CODE_EXCHANGE = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_madou_details);
    }

    @Override
    protected void init(Bundle data) {
        super.init(data);
        count = getIntent().getIntExtra("INTENT_DATA", 0);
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

        countText.setText("" + count);

        viewPager.setAdapter(new MadouPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);

        // A balance of 0 or less disables the button and removes its listener, so taps do nothing.
        if (count > 0) {
            exchangeButton.setEnabled(true);
            exchangeButton.setOnClickListener(this);
        } else {
            exchangeButton.setEnabled(false);
            exchangeButton.setOnClickListener(null);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();

        if (id == exchangeButton.getId()) {
            Intent intent = new Intent(this, MaDouExchangeActivity.class);
            intent.putExtra("INTENT_DATA", count);
            startActivityForResult(intent, REQUEST_CODE_EXCHANGE);
        } else if (id == getRightImageView().getId()) {
            SchemeUtils.parseSchemeOrUrl(this,
                    getEncryptor().getUrl("/topic/user.html"));
        }

    }

    /**
     * Set once an exchange returns a new balance. It tells finish to report that balance to the
     * caller.
     */
    boolean changed = false;

    @Override
    public void finish() {
        if (changed) {
            Intent data = new Intent();
            // Reads the balance back from the TextView, which onActivityResult keeps in step with
            // count.
            data.putExtra("INTENT_DATA", Integer.valueOf(countText.getText().toString()));
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EXCHANGE
                && resultCode == RESULT_OK) {
            EventBus.getDefault().d(new RefreshMdel());
            // -1 marks a missing extra and is ignored. Any other value, including 0, becomes the
            // new balance and re-evaluates the button.
            int val = data.getIntExtra("INTENT_DATA", -1);
            if (val != -1) {
                count = val;
                countText.setText("" + count);
                changed = true;

                if (count > 0) {
                    exchangeButton.setEnabled(true);
                    exchangeButton.setOnClickListener(this);
                } else {
                    exchangeButton.setEnabled(false);
                    exchangeButton.setOnClickListener(null);
                }
            }
        }

    }

    @Override
    public void applyStatusBarTint() {
        // Styles the title bar green with white text and a white back arrow, and routes the right
        // image's clicks to onViewClick.
        setTitleText("麻豆");
        setStatusBarColorRes(R.color.green_1);
        setTitleBarBackgroundRes(R.color.green_1);
        setTitleTextColor(Color.WHITE);
        getLeftTextView().setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_arrow_left_white, 0, 0, 0);
        setRightImage(R.mipmap.ic_madou_message, this);
    }
}
