/*
 * Confirmation screen whose single button closes it. finish is overridden so that leaving through
 * finish also opens MyInvestmentNewActivity.
 */
package com.fennoria.p2p.tnp2p.activity.zhidongtou;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.myInvestment.MyInvestmentNewActivity;
import com.fennoria.p2p.tnp2p.util.IntentUtils;

public class QuitRequestSuccessActivity extends BaseSecondActivity{

    private Button confirmButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit_request_success);
    }

    @Override protected void initViews() {
        super.initViews();
        confirmButton = (Button) findView(R.id.bt_transferapplysuccess);
    }

    @Override protected void initListeners() {
        super.initListeners();
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.bt_transferapplysuccess:
                finish();
                break;
        }
    }

    /**
     * Every finish call first closes this screen and then starts MyInvestmentNewActivity, whether
     * it comes from the button or another caller such as default back handling. null is passed as
     * the last argument to IntentUtils.createIntent.
     */
    @Override public void finish() {
        super.finish();
        startActivity(IntentUtils.createIntent(QuitRequestSuccessActivity.this, MyInvestmentNewActivity.class, null));
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setTitleText("申请退出");
    }
}
