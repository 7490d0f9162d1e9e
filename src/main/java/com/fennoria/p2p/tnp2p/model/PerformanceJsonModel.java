/*
 * Nests one performance record under the performanceInfo field of the response body.
 */
package com.fennoria.p2p.tnp2p.model;

public class PerformanceJsonModel{
    public PerformanceModel performanceInfo;
}
