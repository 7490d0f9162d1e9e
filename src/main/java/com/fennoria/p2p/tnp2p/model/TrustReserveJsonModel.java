/*
 * Response wrapper that adds no fields to the base model.
 */
package com.fennoria.p2p.tnp2p.model;

public class TrustReserveJsonModel extends BaseJsonModel {
}
