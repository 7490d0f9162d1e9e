/*
 * Shows the current user's avatar on its own screen, reusing the set-avatar title. The image comes
 * from the URL in the user model's extended info, with the default head image when there is none.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
/**
 * 查看大头像页面
 */

public class ShowBigHeaderActivity extends BaseSecondActivity {
    private ImageView headImage;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_setting_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_header);
    }

    @Override
    protected void initViews() {
        super.initViews();
        headImage = (ImageView) findView(R.id.user_header);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        UserModel userModel = UserModelManager.getInstance().getUser();

        // 设置头像
        if (userModel.userExtendInfoVo != null && !TextUtils.isEmpty(userModel.userExtendInfoVo.headImageUrl)) {
            // Unlike the set-avatar screen, this load passes no placeholder; the default image is
            // used only when no URL is stored.
            ImageUtils.loadImage(this, userModel.userExtendInfoVo.headImageUrl, headImage);
        } else {
            headImage.setImageResource(R.mipmap.ic_default_head);
        }
    }
}
