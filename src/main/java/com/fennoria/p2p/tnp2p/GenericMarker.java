/*
 * An empty generic interface with a type parameter T and no members.
 */
package com.fennoria.p2p.tnp2p;

public interface GenericMarker<T> {

}
