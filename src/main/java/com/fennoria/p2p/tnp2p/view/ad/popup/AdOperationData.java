/*
 * Plain data holder with public fields and no logic; autoShow is kept as text rather than as a
 * boolean.
 */
package com.fennoria.p2p.tnp2p.view.ad.popup;

import com.fennoria.p2p.tnp2p.model.CommonOperateModel;

/**
 * An operation popup (animation view and its buy button from operateConfig.json) posted on the
 * EventBus for the main screen to show; autoShow "false" means it is shown on request, not at once.
 */
public class AdOperationData {
    public CommonOperateModel operationView;
    public CommonOperateModel buyButton;
    public String autoShow;
}
