/*
 * Nests one due-management record under the planInvDueManageVo field.
 */
package com.fennoria.p2p.tnp2p.model;

public class PlanInvDueManageJsonModel {
    public PlanInvDueManageModel planInvDueManageVo;
}
