/*
 * Extends BaseJsonModel; its body is directly a list of CommonOperateModel.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class Banner2JsonBodyModel extends BaseJsonModel {

    public List<CommonOperateModel> body;

}
