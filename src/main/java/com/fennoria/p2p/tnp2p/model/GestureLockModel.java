/*
 * Plain record of an id, a name and a pwd string.
 */
package com.fennoria.p2p.tnp2p.model;

public class GestureLockModel {

    public long id;
    public String name;
    public String pwd;

}
