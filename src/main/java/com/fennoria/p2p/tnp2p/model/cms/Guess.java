/*
 * Plain data holder with a long id and two text fields, named in capitals.
 */
package com.fennoria.p2p.tnp2p.model.cms;

public class Guess {
    public long Id;
    public String Title;
    public String Guess;
}
