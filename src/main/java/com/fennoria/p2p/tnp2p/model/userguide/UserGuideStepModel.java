/*
 * Public strings only, with no logic: each icon has its own remark, and the bonus value, type text
 * and expiry stay as the server's unparsed text.
 */
package com.fennoria.p2p.tnp2p.model.userguide;

/**
 * One step of the new-user guide: its button, its icons (done / not done) and the bonus it
 * gives.
 */
public class UserGuideStepModel {
    public String buttonText;
    public String buttonUrl;
    public String finishedIconUrl;
    public String finishedIconRemark;
    public String unFinishedIconUrl;
    public String unFinishedIconRemark;
    public String bonusValue;
    public String bonusTypeCn;
    public String bonusExpiredAt;
    public String successButtonText;
}
