/*
 * Extends BaseJsonModel; its body is directly a list of BannerModel.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class BannerJsonBodyModel extends BaseJsonModel {

    public List<BannerModel> body;

}
