/*
 * Read-only display of the real name and identity number stored on the current user. The
 * user-center row opens it once the user is authenticated.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;

public class ValidatedRealNameActivity extends BaseSecondActivity {

    private TextView nameText;
    private TextView identityText;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validated_real_name);
    }

    /**
     * Reuses the act_user_center_no_validate and act_user_center_phone ids for the name and
     * identity fields of this layout.
     */
    @Override protected void initViews() {
        super.initViews();
        nameText = (TextView) findView(R.id.act_user_center_no_validate);
        identityText = (TextView) findView(R.id.act_user_center_phone);
    }

    /**
     * Values are filled here from the shared user. An empty name or identity number leaves the
     * layout's default text in place.
     */
    @Override protected void initListeners() {
        super.initListeners();
        UserModel user = UserModelManager.getInstance().getUser();
        if (!TextUtils.isEmpty(user.name)) {
            nameText.setText(user.name);
        }
        if (!TextUtils.isEmpty(user.identityNumber)) {
            identityText.setText(user.identityNumber);
        }
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_real_name);
    }
}
