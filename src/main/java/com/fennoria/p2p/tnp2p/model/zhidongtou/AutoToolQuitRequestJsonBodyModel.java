/*
 * Wraps an AutoToolQuitRequestModel as the body field of a BaseJsonModel response.
 */
package com.fennoria.p2p.tnp2p.model.zhidongtou;

import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public class AutoToolQuitRequestJsonBodyModel extends BaseJsonModel {
    public AutoToolQuitRequestModel body;
}
