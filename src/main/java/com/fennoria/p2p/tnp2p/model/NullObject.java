/*
 * Empty type with no fields or methods, usable wherever an object carrying no data is needed.
 */
package com.fennoria.p2p.tnp2p.model;

public class NullObject {
}
