/*
 * Holds a list of Long values in the field named list.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class GestureLockFirstLoginListModel {

    public List<Long> list;

}
