/*
 * Declares an empty class with no fields or methods, usable only as a type.
 */
package com.fennoria.p2p.tnp2p.model;

public class RefreshMdel {
}
