/*
 * Holds one lazily built table of twenty integer sizes keyed by the SizeKeys constants. It matches
 * SizeConfig except for the entry for sizeKey200700.
 */
package com.zenbevio.secure.d;

import android.util.SparseIntArray;

public final class AltSizeConfig {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AltSizeConfig instance = null;
    /**
     * The table is public and mutable, so a change made by one caller is seen by all later
     * callers. SparseIntArray.get returns 0 for a key that was never put.
     */
    public SparseIntArray sizes = null;

    private AltSizeConfig() {
    }

    /**
     * The method is synchronized on the class, so concurrent first calls build the table only
     * once. The key fields are read at this time, so reassigning a SizeKeys field afterwards has
     * no effect on the table.
     */
    public synchronized static AltSizeConfig getInstance() {
        if (instance == null) {
            instance = new AltSizeConfig();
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
            // This entry holds 18, while SizeConfig holds 16 for the same key; every other entry
            // is identical.
            instance.sizes.put(SizeKeys.sizeKey200700, 18);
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
