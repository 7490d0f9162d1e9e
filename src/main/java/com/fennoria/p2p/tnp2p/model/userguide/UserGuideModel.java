/*
 * Public fields only: the step list and four icon URLs, with no logic, and separate join icons for
 * finished and unfinished.
 */
package com.fennoria.p2p.tnp2p.model.userguide;

import java.util.List;

/**
 * The new-user bonus guide: its (at most three) steps and the icons drawn between them.
 */
public class UserGuideModel {
    public List<UserGuideStepModel> steps;
    public String finishedFlagIconUrl;
    public String newUserGiftIconUrl;
    public String finishedJoinIconUrl;
    public String unFinishedJoinIconUrl;
}
