/*
 * A stateless string helper: it strips spaces, then inserts up to two at fixed digit positions.
 */
package com.fennoria.p2p.tnp2p.helper;

/**
 * Spaces a mobile number into groups of 3-4-4 for display in an input, e.g.
 * format("13812345678", 2) gives "138 1234 5678".
 */
public class PhoneFormatter {

    private static final int[] SPACE_POSITIONS = {3, 7};

    /**
     * @param spaces how many of the group spaces to insert (0 to 2)
     */
    public static String format(String phone, int spaces) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replace(" ", "");
        StringBuilder sb = new StringBuilder(digits);
        int inserted = 0;
        for (int i = 0; i < SPACE_POSITIONS.length && inserted < spaces; i++) {
            // Each inserted space shifts later positions by one: for "13812345678" the first space
            // goes at 3 and the second at 7 + 1 = 8.
            int position = SPACE_POSITIONS[i] + inserted;
            // Short input stops early without a trailing space: "1381" gives "138 1", and "138"
            // stays as it is.
            if (position >= sb.length()) {
                break;
            }
            sb.insert(position, ' ');
            inserted++;
        }
        return sb.toString();
    }
}
