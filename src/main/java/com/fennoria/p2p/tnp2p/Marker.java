/*
 * An empty interface that declares no methods or constants.
 */
package com.fennoria.p2p.tnp2p;

public interface Marker {

}
