/*
 * Holds one lazily built table of twenty integer sizes keyed by the SizeKeys constants. Callers
 * read it through the public sizes field.
 */
package com.zenbevio.secure.d;

import android.util.SparseIntArray;

public final class SizeConfig {

    /**
     * Created once on the first getInstance call; later calls return the same object.
     */
    private static SizeConfig instance = null;
    /**
     * The table is public and mutable and shared by all callers. A lookup for a key not put below
     * returns SparseIntArray's default of 0.
     */
    public SparseIntArray sizes = null;

    private SizeConfig() {
    }

    /**
     * Synchronizing on the class ensures that only one thread creates and fills the table.
     */
    public synchronized static SizeConfig getInstance() {
        if (instance == null) {
            instance = new SizeConfig();
            instance.sizes = new SparseIntArray();
            instance.sizes.put(SizeKeys.sizeKey200100, 16);
            instance.sizes.put(SizeKeys.sizeKey200101, 16);
            instance.sizes.put(SizeKeys.sizeKey200200, 18);
            instance.sizes.put(SizeKeys.sizeKey200201, 44);
            instance.sizes.put(SizeKeys.sizeKey200300, 288);
            instance.sizes.put(SizeKeys.sizeKey200301, 16);
            instance.sizes.put(SizeKeys.sizeKey200400, 42);
            instance.sizes.put(SizeKeys.sizeKey200401, 50);
            instance.sizes.put(SizeKeys.sizeKey200500, 8);
            instance.sizes.put(SizeKeys.sizeKey200501, 16);
            instance.sizes.put(SizeKeys.sizeKey200600, 8);
            instance.sizes.put(SizeKeys.sizeKey200601, 66);
            // This entry holds 16, while AltSizeConfig holds 18 for the same key; every other
            // entry matches.
            instance.sizes.put(SizeKeys.sizeKey200700, 16);
            instance.sizes.put(SizeKeys.sizeKey200701, 25);
            instance.sizes.put(SizeKeys.sizeKey200800, 14);
            instance.sizes.put(SizeKeys.sizeKey200801, 30);
            instance.sizes.put(SizeKeys.sizeKey200900, 18);
            instance.sizes.put(SizeKeys.sizeKey201000, 80);
            instance.sizes.put(SizeKeys.sizeKey201001, 80);
            instance.sizes.put(SizeKeys.sizeKey201100, 13);
        }
        return instance;
    }
}
