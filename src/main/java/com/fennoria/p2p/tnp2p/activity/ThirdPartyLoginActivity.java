/*
 * Lets a user who arrived through a third-party login choose between registering a new account and
 * linking to an existing one. The third-party data from the intent is passed along in both cases.
 * Registering opens LoginBeforeActivity, and linking returns result 1011 to the caller. A
 * logged-in user who comes back to this screen is sent away at once in onResume.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

public class ThirdPartyLoginActivity extends BaseSecondActivity {
    public static final String THIRD_PARTY_LOGIN_DATA_KEY = "THIRD_PARTY_LOGIN_DATA";
    private Button registerButton;
    private Button relateButton;
    private ThirdPartyLoginDataModel thirdPartyData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Null if the launching intent has no THIRD_PARTY_LOGIN_DATA extra; it is then forwarded
        // as null.
        thirdPartyData = getIntent().getParcelableExtra(THIRD_PARTY_LOGIN_DATA_KEY);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning after a completed login or registration closes this
        // screen.
        if (UserModelManager.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        int id = v.getId();
        // Compares against resource ids directly, because both buttons use this activity as their
        // click listener.
        if (id == R.id.third_party_to_register) {
            Intent intent=new Intent(this,LoginBeforeActivity.class);
            // The data goes under LoginActivity's registration-relate key, and this screen stays
            // open below LoginBeforeActivity.
            intent.putExtra(LoginActivity.Companion.getThirdPartyRegRelateKey(),thirdPartyData);
            startActivity(intent);
        } else if (id == R.id.third_party_to_relate) {
            Intent intent=new Intent();
            intent.putExtra(LoginActivity.Companion.getThirdPartyRelateKey(),thirdPartyData);
            // Result code 1011 hands the data back under the relate key, and the screen closes
            // right away.
            setResult(1011,intent);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        registerButton = (Button) findView(R.id.third_party_to_register);
        relateButton = (Button) findView(R.id.third_party_to_relate);

    }

    @Override
    protected void initListeners() {
        super.initListeners();

        registerButton.setOnClickListener(this);
        relateButton.setOnClickListener(this);
    }
}
