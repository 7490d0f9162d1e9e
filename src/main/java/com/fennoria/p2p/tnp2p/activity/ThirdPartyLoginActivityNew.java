/*
 * Landing screen after a third-party sign-in that offers either to register a new account or to
 * link an existing one by logging in; the ThirdPartyLoginDataModel from the intent is forwarded to
 * whichever screen opens. In "finish only" mode the link button is hidden and the register button
 * becomes "完成", which just closes. Opening and closing are tracked, and returning to this screen
 * once logged in closes it.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.IntentUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;

public class ThirdPartyLoginActivityNew extends BaseSecondActivity {
    public static final String THIRD_PARTY_LOGIN_DATA_KEY = "THIRD_PARTY_LOGIN_DATA";
    private ThirdPartyLoginDataModel loginData;

    private Button registerButton;
    private Button relateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_login_new);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        registerButton.setOnClickListener(this);
        relateButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.createAll().setEventName(AnalysisEventNames.thirdPartyLoginResumeEvent()).send();
        // A login completed in a screen opened from here ends this one too when it regains focus.
        if (UserModelManager.getInstance().isLogin()) {
            finish();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Every finish, including the automatic one from onResume, sends the finish event.
        EventTracker.createAll().setEventName(AnalysisEventNames.thirdPartyLoginFinishEvent()).send();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loginData = getIntent().getParcelableExtra(THIRD_PARTY_LOGIN_DATA_KEY);
        // The flag is read from an extra whose key is "false"; when it is missing, the normal
        // register/link mode is used.
        finishOnly = getIntent().getBooleanExtra("false", false);

    }

    private boolean finishOnly;

    @Override
    protected void initViews() {
        super.initViews();
        registerButton = findView(R.id.third_party_to_register);
        relateButton = findView(R.id.third_party_to_relate);
        if (finishOnly) {
            relateButton.setVisibility(View.GONE);
            registerButton.setText("完成");
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int viewId = v.getId();
        if (viewId == R.id.third_party_to_register) {

            //注册 跳转注册页面
            if(finishOnly){
                finish();
            }else{

                Intent intent=new Intent(this, RegisterActivity.class);
                intent.putExtra("THIRD_PARTY_REG_RELATE",loginData);
                startActivity(intent);
            }
        } else if (viewId == R.id.third_party_to_relate) {

            //关联账号 跳转登录页面
            Intent intent = IntentUtils.createClearTopIntent(this,LoginActivity.class,null);
            intent.putExtra("Third_PARTY_RELATE",loginData);
            startActivity(intent);
        }

    }
}
