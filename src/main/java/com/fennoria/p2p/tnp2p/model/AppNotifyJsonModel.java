/*
 * Notification page: a list of AppNotifyModel entries plus a long totalCount.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class AppNotifyJsonModel {

    public List<AppNotifyModel> notifies;
    public long totalCount;

}
