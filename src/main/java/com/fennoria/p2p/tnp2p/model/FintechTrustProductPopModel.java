/*
 * Two strings: a title and a description.
 */
package com.fennoria.p2p.tnp2p.model;

public class FintechTrustProductPopModel {
    public String desc;
    public String title;
}
