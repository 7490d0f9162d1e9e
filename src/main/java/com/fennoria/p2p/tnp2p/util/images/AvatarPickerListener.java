package com.fennoria.p2p.tnp2p.util.images;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Steps of picking and uploading an avatar, as {@link AvatarPicker} carries them out: choose the
 * source in a popup, take the camera / gallery / zoom results, scale the picture for the screen,
 * upload it and store the new avatar address.
 */
public interface AvatarPickerListener {

    void showPopup(View view);

    void dismissPopup();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The system crop screen; replaced by {@link #startZoom(Uri)}.
     */
    @Deprecated
    void startCrop(Uri uri);

    void startZoom(Uri uri);

    void processPickedImage(Uri uri);

    void scaleAvatarBitmap(Uri uri);

    void uploadAvatar(File targetFile);

    void submitAvatarUrl(String headImageUrl);

    void updateCachedHeadImage(String headImageUrl);

    void showMessage(String msg);

    void showLoading();

    void hideLoading();
}
