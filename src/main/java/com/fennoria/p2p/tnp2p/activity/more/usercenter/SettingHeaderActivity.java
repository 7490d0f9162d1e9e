/*
 * Lets the user replace their avatar from the camera or the gallery, and opens the enlarged view
 * when the current avatar is tapped. The current avatar is loaded from the user model when
 * listeners are set up. The camera path first requests camera and storage permissions through
 * RxPermissions, while the gallery path goes straight to the AvatarPicker. The picker is created
 * in initData with the file name "head.jpg", receives every onActivityResult, and is given this
 * activity as its AvatarPickerHost for setting the bitmap, finding the avatar view, the activity
 * and the active state. Upload results end in onUploadSucceeded or onUploadFailed, which hide the
 * loading indicator and show a toast.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.images.AvatarPicker;
import com.fennoria.p2p.tnp2p.util.images.AvatarPickerHost;
import com.fennoria.p2p.tnp2p.util.images.ImageUtils;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;

/**
 * 设置头像
 */
public class SettingHeaderActivity extends BaseSecondActivity implements AvatarPickerHost {

    private View fromCameraView;
    private View fromGalleryView;
    private View userHeaderView;

    private ImageView headImage;

    private AvatarPicker photoPicker;

    /**
     * Called from onCreate after the layout is set; replaces the process VM policy with one built
     * from a fresh builder.
     */
    private void setupStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();       
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_setting_header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_header);
        setupStrictMode();
    }

    /**
     * 申请拍照所需的权限
     */
    public void requestCameraPermission() {
        // All three permissions are requested together; the lambda receives a single granted flag
        // for the whole request.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        // With permissions granted, the picker handles the image-capture action.
                        photoPicker.onPick(MediaStore.ACTION_IMAGE_CAPTURE);
                    } else {
                        // 权限被拒绝
                        CustomDialog dialog = new CustomDialog(getActivity2());
                        dialog.setTitle(R.string.permission_title);
                        // The dialog's buttons are handled by the permission click listener
                        // classes, which get both this activity and the dialog.
                        dialog.setNegativeButton(R.string.permission_negative_button, new PermissionNegativeClickListener(this, dialog));
                        dialog.setPositiveButton(R.string.permission_positive_button, new PermissionPositiveClickListener(this, dialog));
                        dialog.setMessageRes(R.string.permission_message_head);
                        // Not cancelable, so the user has to choose one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
    }

    @Override
    protected void initViews() {
        super.initViews();
        userHeaderView = findViewById(R.id.user_header);
        headImage = (ImageView) findViewById(R.id.setting_header_imageview);
        fromCameraView = findViewById(R.id.setting_header_from_camera);
        fromGalleryView = findViewById(R.id.setting_header_from_gallery);
    }

    /**
     * The picker is created here so it exists before any click or activity result; onViewClick,
     * requestCameraPermission and onActivityResult all use it without a null check.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //初始化photoPicker
        photoPicker = new AvatarPicker(this, "head.jpg");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        UserModel userModel = UserModelManager.getInstance().getUser();

        // 设置头像
        if (userModel.userExtendInfoVo != null && !TextUtils.isEmpty(userModel.userExtendInfoVo.headImageUrl)) {
            // A stored avatar URL is loaded with the default head image as placeholder; with no
            // extended info or an empty URL, the default image is set directly.
            ImageUtils.loadImageWithPlaceholder(this, userModel.userExtendInfoVo.headImageUrl, R.mipmap.ic_default_head, headImage);
        } else {
            headImage.setImageResource(R.mipmap.ic_default_head);
        }

        userHeaderView.setOnClickListener(this);
        fromCameraView.setOnClickListener(this);
        fromGalleryView.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);

        switch (view.getId()) {
            case R.id.setting_header_from_camera:
                // The camera goes through the permission request; the gallery below needs no
                // runtime permission here.
                requestCameraPermission();
                break;
            case R.id.setting_header_from_gallery:
                photoPicker.onPick(Intent.ACTION_PICK);
                break;
            case com.fennoria.p2p.tnp2p.R.id.user_header:
                startActivity(new Intent(this, ShowBigHeaderActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the picker decides which ones
        // belong to it.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        headImage.setImageBitmap(bitmap);
    }

    @Override
    public View getAvatarView() {
        return headImage;
    }

    /**
     * Hides the loading indicator before the toast, so the screen is usable again after a
     * successful upload.
     */
    public void onUploadSucceeded() {
        hideLoading();
        ToastHelper.getInstance().show("头像上传成功");
    }

    /**
     * Same as the success path: hides loading, then reports the failure.
     */
    public void onUploadFailed() {
        hideLoading();
        ToastHelper.getInstance().show("头像上传失败");
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isActive() {
        // Active state for the picker is taken from the base class's isRefreshing().
        return isRefreshing();
    }
}
