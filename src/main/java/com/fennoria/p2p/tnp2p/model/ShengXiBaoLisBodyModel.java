/*
 * Response wrapper that carries a ShengXiBaoListModel as its body.
 */
package com.fennoria.p2p.tnp2p.model;

public class ShengXiBaoLisBodyModel extends BaseJsonModel {

    public ShengXiBaoListModel body;

}
