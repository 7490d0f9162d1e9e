/*
 * Lets a user replace their avatar: a popup offers camera or gallery, and the chosen image passes
 * through a zoom screen. It is then previewed as a circle in the host's avatar view and uploaded
 * as multipart data, and the returned image URL is posted to the server and written into the
 * cached user. Control moves through activity results, so the host must be an Activity that
 * forwards onActivityResult here. photoUri carries the image between steps: it is set before the
 * camera starts, replaced by the gallery result, then replaced by the zoom result. All UI feedback
 * goes through the host, and only while it reports itself active.
 */
package com.fennoria.p2p.tnp2p.util.images;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.app.util.FileUtilsKt;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.app.util.StringUtils;
import com.fenlalia.libaray.util.Logger;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ImageJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.UserModel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.GsonFactory;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.MultipartRequest;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.popupwindow.SettingHeaderPopup;

import java.io.File;

public class AvatarPicker implements AvatarPickerListener, SettingHeaderPopup.OnPickListener {

    /**
     * Request codes 10, 11 and 12 tell apart the results handled in onActivityResult; both the
     * zoom screen and the system crop reply under REQUEST_CROP.
     */
    public static final int REQUEST_CAMERA = 0x0a;

    public static final int REQUEST_GALLERY = 0x0b;

    public static final int REQUEST_CROP = 0x0c;

    /**
     * Passed as outputX and outputY to both the zoom and the crop intents, asking for a 600 by 600
     * result.
     */
    public static final int OUTPUT_WIDTH = 600;

    public static final int OUTPUT_HEIGHT = 600;

    /**
     * Doubles as the Volley request tag; being the simple class name, it is shared by every
     * instance, so cancelling by tag reaches all of them.
     */
    private final String tag = getClass().getSimpleName();

    private AvatarPickerHost host;

    private SettingHeaderPopup popupWindow;

    /**
     * The camera writes into this directory, and processPickedImage rebuilds the same path from it
     * to recognise the camera file.
     */
    private File headerDir;

    private Uri photoUri;

    private String headerFileName;

    private ApiRequestBuilder appConfig;

    public static int defaultState = 0;

    private int state = defaultState;


    public AvatarPicker(final AvatarPickerHost hostHolder, final String headerFileName) {
        host = hostHolder;
        this.headerFileName = headerFileName;
        init();
    }

    private void init() {
        headerDir = StorageUtils.getOwnCacheDirectory(host.getActivity(), "/TengNiu/p2p/header");
        appConfig = ApiRequestBuilder.getInstance();

    }


    /**
     * 显示上传头像浮动窗口
     *
     * @param view
     */
    @Override
    public void showPopup(final View view) {
        // The popup is built once and reused; registering this as its listener routes menu choices
        // back to onPick and onCancel.
        if (popupWindow == null) {
            popupWindow = new SettingHeaderPopup(host.getActivity());
            popupWindow.setListener(this);
        }
        // Anchored at the bottom of the window, centred horizontally, with no offset.
        VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 📌 关闭正在显示的popWindow
     */
    @Override
    public void dismissPopup() {
        // isPopupShowing also covers a popup that was never created, so dismissing before
        // showPopup is harmless.
        if (isPopupShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 📌 image picker popupWindow is show or not.
     *
     * @return true, popWindow is shown. False, not shown.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 头像上传菜单选择通知函数
     *
     * @param action
     */
    @Override
    public void onPick(final String action) {
        // Any other action string is ignored, and both branches do nothing when the host is not an
        // Activity.
        if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            if (host instanceof Activity) {
                // The camera is not relied on to return a Uri for the file it was told to write,
                // so the target is kept in photoUri before launch and read back in the
                // REQUEST_CAMERA case.
                photoUri = Uri.fromFile(new File(headerDir.getAbsolutePath(), headerFileName));
                Logger.log(tag, "uri(start get picture from camera):" + photoUri.toString());
                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                ((Activity) host).startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else if (action.equals(Intent.ACTION_PICK)) {
            if (host instanceof Activity) {
                final Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Restricts the picker to images in external media storage.
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                ((Activity) host).startActivityForResult(intent, REQUEST_GALLERY);
            }
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * 图片选器结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // A cancelled shot may leave no file behind, so only RESULT_OK goes on to the zoom
                // screen.
                if (resultCode == Activity.RESULT_OK) {
                    Logger.log(tag, "uri(zoom from camera):" + (photoUri != null ? photoUri.toString() : "null"));
                    startZoom(photoUri);
                }
                break;
            case REQUEST_GALLERY:
                if (null != data && resultCode == Activity.RESULT_OK) {
                    // The gallery supplies its own Uri, which replaces any earlier camera Uri.
                    photoUri = data.getData();
                    Logger.log(tag, "uri(zoom from gallery):" + (photoUri != null ? photoUri.toString() : "null"));
                    startZoom(photoUri);
                }
                break;
            case REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads back the same "INTENT_DATA" key that startZoom used for its input.
                    photoUri = data.getParcelableExtra("INTENT_DATA");
                    if (null != photoUri) {
                        processPickedImage(photoUri);
                    }
                }
                break;
        }
    }

    /**
     * 调用第三方系统图片裁剪功能
     *
     * @param uri
     */
    @Override
    @Deprecated
    public void startCrop(final Uri uri) {
        // Legacy crop intent asking for a square 1:1 JPEG of OUTPUT_WIDTH by OUTPUT_HEIGHT,
        // written to the input Uri instead of returned as data; it shares REQUEST_CROP with
        // startZoom.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_WIDTH);
        intent.putExtra("outputY", OUTPUT_HEIGHT);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * 图片缩放
     *
     * @param uri
     */
    @Override
    public void startZoom(final Uri uri) {
        // Passes the source Uri and target size; the result comes back under REQUEST_CROP with the
        // final Uri in the same extra.
        final Intent intent = new Intent(host.getActivity(), PhotoZoomActivity.class);
        intent.putExtra("INTENT_DATA", uri);
        intent.putExtra("outputX", OUTPUT_WIDTH);
        intent.putExtra("outputY", OUTPUT_HEIGHT);
        if (host.getActivity() instanceof Activity) {
            host.getActivity().startActivityForResult(intent, REQUEST_CROP);
        }
    }

    @Override
    public void processPickedImage(final Uri uri) {
        // The local circular preview is shown before the upload begins, so the avatar view changes
        // even if the upload later fails.
        scaleAvatarBitmap(uri);

        File avatarImageFile = null;
        // If the uri cannot be resolved to a path, the fixed camera file is used as a fallback
        // only when the uri refers to that same file.
        try {
            // new File(String) throws NullPointerException when getPath yields null, so an
            // unresolved Uri also lands in the catch and leaves avatarImageFile null.
            avatarImageFile = new File(FileUtilsKt.getPath(host.getActivity(), uri));
        } catch (final Exception e) {
            Logger.log(tag, "cannot resolve path of uri " + uri + ": " + e);
        }
        File cameraFile = new File(headerDir.getAbsolutePath(), headerFileName);
        if (avatarImageFile == null && uri.equals(Uri.fromFile(cameraFile))) {
            avatarImageFile = cameraFile;
        }
        // This branch is taken when the uri cannot be resolved and is not the camera file.
        if (avatarImageFile == null) {
            // No upload starts, so the host's loading state is cleared here.
            hideLoading();
        } else {
            uploadAvatar(avatarImageFile);
        }
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    @Override
    public void scaleAvatarBitmap(final Uri uri) {
        // loadBitmap returns null on any read failure, which only skips the preview;
        // processPickedImage still goes on to the upload.
        final Bitmap avatarOriginBitmap = ImageUtils.loadBitmap(host.getActivity(), uri);
        if (avatarOriginBitmap != null && host != null && host.isActive()) {
            // Stretches the whole bitmap to the avatar view's size and clips it to an inscribed
            // circle; a view with width or height 0, such as one not yet laid out, gets 1000
            // pixels in that dimension instead.
            final Bitmap avatarScaledBitmap = ImageUtils.cropCircle(avatarOriginBitmap,
                    host.getAvatarView().getWidth(), host.getAvatarView().getHeight());
            host.setAvatar(avatarScaledBitmap);
        }
    }

    @Override
    public void uploadAvatar(final File targetFile) {
        showMessage("头像上传中，请稍候……");

        Logger.log(tag, StringUtils.formatFileSize(targetFile.length()));

        // Drops earlier requests with this tag, so a repeated pick does not run two uploads side
        // by side.
        VolleyUtils.getRequestQueue().cancelAll(tag);

        // Sends the file under the form field "image" to the avatar endpoint, with signing
        // parameters built from the file and the current user's externalId.
        final MultipartRequest multipartRequest = new MultipartRequest(
                ApiRequestBuilder.getBackstreetUrl("/account/avatar"),
                // multipart/form-data中name字段的值
                "image",
                // 上传的文件参数
                targetFile,
                // multipart/form-data中的其它表单数据
                appConfig.buildUploadSignParams(targetFile, UserModelManager.getInstance().getUser().externalId),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoading();
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String responseString) {
                        // An empty reply is handled as a failure.
                        if (TextUtils.isEmpty(responseString)) {
                            hideLoading();
                        } else {
                            final Gson gson = GsonFactory.createGson();
                            final ImageJsonBodyModel pushMessageModel = (ImageJsonBodyModel) NBSGsonInstrumentation.fromJson(gson, responseString, ImageJsonBodyModel.class);
                            // A parse failure or a non-ok status both end loading; an ok reply
                            // hands imageUrl to submitAvatarUrl, which clears loading once its own
                            // request finishes.
                            if (pushMessageModel == null || !pushMessageModel.isOk()) {
                                hideLoading();
                            } else {
                                if (pushMessageModel.body != null && pushMessageModel.body.imageUrl != null) {
                                    submitAvatarUrl(pushMessageModel.body.imageUrl);
                                }
                            }
                        }
                    }
                });
        // The tag is set on the request returned by add, and this is what cancelAll(tag) and
        // cancelRequests match.
        VolleyUtils.getRequestQueue().add(multipartRequest).setTag(tag);
    }

    /**
     * 上传用户头像地址
     *
     * @param headImageUrl 图片的地址
     */
    @Override
    public void submitAvatarUrl(final String headImageUrl) {
        // Second step: posts the URL returned by the upload to the router endpoint; loading ends
        // on either outcome, and only success touches the cached user.
        VolleyUtils.postRequest(
                tag,
                BaseJsonModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                appConfig.buildHeadImageUrlParams(headImageUrl),
                new ObjectCallback() {

                    @Override
                    public void onError(Object error) {
                        handleError((BaseJsonModel) error);
                    }

                    @Override
                    public void onSuccess(Object success) {
                        handleSuccess((BaseJsonModel) success);
                    }

                    public void handleSuccess(BaseJsonModel model) {
                        hideLoading();
                        updateCachedHeadImage(headImageUrl);
                    }

                    public void handleError(BaseJsonModel error) {
                        hideLoading();
                    }
                }
        );
    }

    /**
     * 更新内存及持久层的用户数据(用户头像)
     *
     * @param headImageUrl
     */
    @Override
    public void updateCachedHeadImage(String headImageUrl) {
        // Writes the new URL into the in-memory user at once, then asks the manager to fetch user
        // info asynchronously; a null user or missing extend info skips only the local write.
        final UserModel user = UserModelManager.getInstance().getUser();
        if (user != null && user.userExtendInfoVo != null) {
            user.userExtendInfoVo.headImageUrl = headImageUrl;
        }
        UserModelManager.getInstance().getUserInfoAsync();
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    @Override
    public void showMessage(final String msg) {
        // The guard keeps callbacks that arrive after the host is gone from touching its UI;
        // showLoading and hideLoading follow the same rule.
        if (host != null && host.isActive()) {
            host.showMessage(msg);
        }
    }

    @Override
    public void showLoading() {
        if (host != null && host.isActive()) {
            host.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (host != null && host.isActive()) {
            host.hideLoading();
        }
    }

    /**
     * 📌 取消所有请求.
     */
    public void cancelRequests() {
        // Volley does not deliver responses for cancelled requests, so none of the listeners above
        // run after this call.
        VolleyUtils.getRequestQueue().cancelAll(tag);
    }
}
