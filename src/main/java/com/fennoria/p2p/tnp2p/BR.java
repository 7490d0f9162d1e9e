/*
 * Holds one bindable-property id. In data binding, 0 is the id passed to signal that every
 * property of a binding changed.
 */
package com.fennoria.p2p.tnp2p;

/**
 * Ids of the bindable properties, as the data-binding compiler would generate them. The binding
 * classes in binding/ carry their variable ids as number literals (setVariable, notifyPropertyChanged)
 * from builds that numbered them differently, so only the id that every generation shares, 0 for
 * "all properties", has a name here.
 */
public class BR {
    public static final int _all = 0;
}
