/*
 * Wraps a UserGuideModel as the body field of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model.userguide;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class UserGuideJsonBodyModel extends BaseJsonModel {

    public UserGuideModel body;
}
