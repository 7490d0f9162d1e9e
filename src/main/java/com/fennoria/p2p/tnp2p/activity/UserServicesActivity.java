/*
 * Contact screen with two actions. Tapping the first entry copies a fixed text to the clipboard,
 * choosing the clipboard API by SDK level, and tapping the call entry opens the dialer with the
 * service number from resources. The email text gets a touch listener instead of a click listener,
 * and onTouch leaves that view's touches to the view itself.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;

/**
 * 联系客服
 */
public class UserServicesActivity extends BaseSecondActivity implements View.OnTouchListener{

    private View sinaView, callView;
    private TextView emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userservices);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();

        sinaView = findViewById(R.id.act_about_us_sina);
        callView = findViewById(R.id.act_about_us_call);
        emailView = (TextView) findViewById(R.id.act_about_us_email_2);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        sinaView.setOnClickListener(this);
        callView.setOnClickListener(this);
        emailView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the email view's touch unconsumed, so the TextView handles it
        // normally. Touches from any other view go to the activity's own onTouchEvent, but only
        // emailView has this listener here.
        if (v.getId() == R.id.act_about_us_email_2) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int id = v.getId();
        if (id == sinaView.getId()){
            // SDK_INT above 10 means API 11 or later, where android.content.ClipboardManager and
            // ClipData exist. Older releases only offer android.text.ClipboardManager.setText.
            if (Build.VERSION.SDK_INT > 10) {
                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("example","示例金融");
                cmb.setPrimaryClip(clip);
            }
            else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText("示例金融");
            }
            // The toast is shown after either branch has copied the text.
            showToast("已复制");
        } else if (id == callView.getId()){
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in and does not
            // place the call itself.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(R.string.common_service_phone_num))));
        }
    }

    @Override
    public void initTitleBar() {
        setTitle(R.string.common_user_services);
    }
}
