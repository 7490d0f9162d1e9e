/*
 * Plain option holder; selected defaults to false until the screen sets it.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * One option of the bank deposit list's filters (sort order, term, bank): the label shown, the
 * value sent, and whether it is the chosen one.
 */
public class FintechBankSelectionItem {
    public String label;
    public String value;
    public boolean selected;
}
