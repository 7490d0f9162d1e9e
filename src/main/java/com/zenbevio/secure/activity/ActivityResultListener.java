package com.zenbevio.secure.activity;

import android.content.Intent;

/**
 * Gets the result of a page started for a result by BaseActivity, for the request code it was
 * registered under (BaseActivity.addResultListener).
 */
public interface ActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
