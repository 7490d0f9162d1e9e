/*
 * Shows three security items; tapping one builds its H5 page URL with ApiRequestBuilder.getH5Url
 * and opens it through SchemeUtils. All three items share this activity as their click listener.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;

import com.app.util.StringUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

public class SecurityActivity extends BaseSecondActivity {
    private View securityItem;
    private View principalItem;

    private View operationItem;
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_security);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // Stays empty when the clicked view matches none of the three items, and the isNotEmpty
        // check below then skips the navigation.
        String path="";
        if (id == securityItem.getId()) {
            path = ApiRequestBuilder.getH5Url("/topic/a-security.html");
        } else if (id == principalItem.getId()) {
            path = ApiRequestBuilder.getH5Url("/security/principal.html");
        } else if (id == operationItem.getId()) {
            path = ApiRequestBuilder.getH5Url("/security/operation.html");
        }
        if(StringUtils.isNotEmpty(path)){
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this,path);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These views are looked up with findViewById, and initListeners needs all three to be
        // non-null.
        securityItem = findViewById(R.id.act_security_security);
        principalItem = findViewById(R.id.act_security_benXiBaoZhangJiHua);
        operationItem = findViewById(R.id.act_security_operation_safety);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        securityItem.setOnClickListener(this);
        principalItem.setOnClickListener(this);
        operationItem.setOnClickListener(this);
    }
}
