// Stand-in for PageIndicatorView (com.rd): the current shape of an animated indicator.
package com.rd.core.data.model;

public class AnimationValue {
    private int width;
    private int height;
    private int radius;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
