/*
 * An empty class with no fields or methods.
 */
package com.fennoria.p2p.tnp2p.model;

public class Exit {
}
