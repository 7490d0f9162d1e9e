/*
 * Plain parsed body that ties together the block list, the sign-in result and the grade result;
 * any part stays null when absent.
 */
package com.fennoria.p2p.tnp2p.model.find.model;

import java.util.ArrayList;

/**
 * Body of discovery.config.get: the page's blocks, the user's sign-in state and grade value.
 */
public class FindPageModel {
    public ArrayList<CmsConfig> cmsConfig;
    public UserSignInfoResult userSignInfoResult;
    public DiscoveryPageGradeResult discoveryPageGradeResult;
}
