/*
 * Messenger page: a list of AppNotifyModel entries plus a long totalCount.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class AppMessengerJsonModel {

    public List<AppNotifyModel> messengers;
    public long totalCount;

}
