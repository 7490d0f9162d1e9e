package com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old;

/**
 * Where on a product item the user tapped: the buy button or anywhere else.
 */
public enum Area {
    Button,
    Other
}
