/*
 * Shows the current user's profile picture at full size, loaded from the head image URL through
 * ImageUtils, or the default head image when there is none. It is opened by tapping the header on
 * SettingHeaderActivity and uses the same title string as that screen.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
public class ShowBigHeaderActivity extends BaseSecondActivity {

    private ImageView headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_header);
    }

    @Override
    protected void initViews() {
        super.initViews();
        headerView = findView(R.id.user_header);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        UserModel user = UserModelManager.getInstance().getUser();

        // A missing extended info object and an empty URL both lead to the default image.
        if (user.userExtendInfoVo != null && !TextUtils.isEmpty(user.userExtendInfoVo.headImageUrl))
            ImageUtils.load(this, user.userExtendInfoVo.headImageUrl, headerView);
        else {
            headerView.setImageResource(R.mipmap.ic_default_head);
        }
    }


    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_setting_header);
    }
}
