/*
 * Abstract base for chart points; each subclass supplies an integer x and y coordinate.
 */
package com.fennoria.p2p.tnp2p.model.base;

public abstract class IChartModel {

    public abstract int getX();

    public abstract int getY();

}
