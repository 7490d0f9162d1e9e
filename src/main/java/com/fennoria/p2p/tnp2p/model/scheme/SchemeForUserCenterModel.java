package com.fennoria.p2p.tnp2p.model.scheme;

/**
 * Scheme navigation aimed at the user-center (account) pages: the main screen posts it as a sticky
 * EventBus event, so the page it opens can pick it up once it is shown.
 */
public class SchemeForUserCenterModel extends SchemeModel {
}
