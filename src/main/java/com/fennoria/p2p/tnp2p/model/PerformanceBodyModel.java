/*
 * Wraps a performance summary as the body of the shared BaseJsonModel envelope.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * 我的业绩韬略
 */
public class PerformanceBodyModel extends BaseJsonModel {

    public PerformanceJsonModel body;

}
