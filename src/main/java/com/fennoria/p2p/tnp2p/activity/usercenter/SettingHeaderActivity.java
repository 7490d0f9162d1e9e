/*
 * Lets the user view or replace the profile picture. The current picture comes from the user's
 * head image URL or falls back to a default. Tapping the header opens a full-size view, and the
 * camera and gallery rows start the ImagePicker. The picker needs activity results forwarded to
 * it. It reports back through the ImagePickerListener callbacks, which show the new picture, a
 * loading dialog during upload and a toast with the outcome.
 */
package com.fennoria.p2p.tnp2p.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.ImageLoadManager;
import com.fennoria.p2p.tnp2p.util.images.ImagePicker;
import com.fennoria.p2p.tnp2p.util.images.ImagePickerListener;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

/**
 * 设置头像
 */
public class SettingHeaderActivity extends BaseSecondActivity implements ImagePickerListener {
    private View userHeaderView;
    private View cameraView;
    private View galleryView;

    private ImageView headerImage;
    private LoadingDialog loadingDialog;

    private ImagePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_header);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Created in init so it exists before any click, with head.jpg as the file name it is
        // given.
        picker = new ImagePicker(this, "head.jpg");
    }

    @Override
    protected void initViews() {
        super.initViews();
        userHeaderView = findViewById(R.id.user_header);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        cameraView = findViewById(R.id.setting_header_from_camera);
        galleryView = findViewById(R.id.setting_header_from_gallery);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        UserModel user = UserModelManager.getInstance().getUser();

        // Falls back to the default head image when there is no extended info or the URL is empty.
        if (user.userExtendInfoVo != null && !TextUtils.isEmpty(user.userExtendInfoVo.headImageUrl))
            ImageLoadManager.getInstance().display(this, user.userExtendInfoVo.headImageUrl, R.mipmap.ic_default_head,
                    headerImage);
        else{
            headerImage.setImageResource(R.mipmap.ic_default_head);
        }

        userHeaderView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        galleryView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the picker never sees the camera or gallery result.
        picker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_setting_header);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.user_header:
                startActivity(new Intent(SettingHeaderActivity.this, ShowBigHeaderActivity.class));
                break;
            case R.id.setting_header_from_gallery:
                // Gallery picking uses ACTION_PICK and the camera uses ACTION_IMAGE_CAPTURE.
                // Handling the result is left to ImagePicker.
                picker.startPick(Intent.ACTION_PICK);
                break;
            case R.id.setting_header_from_camera:
                picker.startPick(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
        }
    }

    @Override
    public Context getPickerContext() {
        return this;
    }

    @Override
    public void onImagePicked(Bitmap photo) {
        // Shows the chosen bitmap right away, before the upload result is known.
        headerImage.setImageBitmap(photo);
    }

    @Override
    public void onUploadStart() {
        // A new dialog is created on each upload start, and the field keeps only the latest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("头像上传中，请稍候……");
        loadingDialog.show();
    }

    @Override
    public void hideUploadDialog() {
        // The null check covers an outcome reported before any upload started.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public void onUploadSuccess() {
        // Both outcome callbacks dismiss the dialog before showing their toast.
        hideUploadDialog();
        ToastHelper.getInstance().show("头像上传成功");
    }

    @Override
    public void onUploadFailed() {
        hideUploadDialog();
        ToastHelper.getInstance().show("头像上传失败");
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }
}
