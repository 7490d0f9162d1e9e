package com.fennoria.p2p.tnp2p.util.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

/**
 * The screen an {@link AvatarPicker} works for (the avatar settings screen): it starts the camera,
 * gallery and crop screens, shows the picked avatar and the upload messages while it is active.
 */
public interface AvatarPickerHost {

    Activity getActivity();

    /**
     * False once the screen is closing; replies that arrive later are dropped.
     */
    boolean isActive();

    /**
     * The view the picked avatar is scaled to.
     */
    View getAvatarView();

    void setAvatar(Bitmap bitmap);

    void showMessage(String message);

    void showLoading();

    void hideLoading();
}
