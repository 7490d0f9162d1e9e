/*
 * Observable row model for a popup list under Android data binding: a name, type and text colour
 * plus a right-side drawable id and a divider flag. The divider and drawable setters call
 * notifyPropertyChanged so that bound views re-read those @Bindable getters.
 */
package com.fennoria.p2p.tnp2p.model.microcredit;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;

public class PopupItemModel extends BaseObservable {
    private boolean isShowDevider;
    public String name;
    public String type;
    private int drawableRightResId;
    /**
     * default is black
     */
    public int nameColor = Color.BLACK;

    public PopupItemModel(int drawableRightResId, boolean isShowDevider, String name, String type) {
        this.drawableRightResId = drawableRightResId;
        this.isShowDevider = isShowDevider;
        this.name = name;
        this.type = type;
    }

    @Bindable
    public boolean isShowDevider() {
        return isShowDevider;
    }

    public void setShowDevider(boolean showDevider) {
        isShowDevider = showDevider;
        notifyPropertyChanged(46);
    }

    @Bindable
    public int getDrawableRightResId() {
        return drawableRightResId;
    }

    public void setDrawableRightResId(int drawableRightResId) {
        this.drawableRightResId = drawableRightResId;
        notifyPropertyChanged(18);
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }
}
