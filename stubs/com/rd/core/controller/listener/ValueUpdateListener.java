// Stand-in for PageIndicatorView (com.rd): receives each new value of a running animation.
package com.rd.core.controller.listener;

import android.support.annotation.NonNull;

import com.rd.core.data.model.AnimationValue;

public interface ValueUpdateListener {

    void onValueChanged(@NonNull AnimationValue value);
}
