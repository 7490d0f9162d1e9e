// Stand-in for the IDCardCamera library (com.wildma, not on Maven Central): the ID-card photo screen.
// This build has no camera screen, so openCamera starts nothing and no photo result ever comes back.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {
    public static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * type is ignored; in the library it chooses the card's front or back side.
     */
    public void openCamera(int type) {
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
