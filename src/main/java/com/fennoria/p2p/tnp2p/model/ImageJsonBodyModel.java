/*
 * BaseJsonModel subclass whose body carries an Images object holding one URL.
 */
package com.fennoria.p2p.tnp2p.model;

public class ImageJsonBodyModel extends BaseJsonModel {

    public Images body;

}
