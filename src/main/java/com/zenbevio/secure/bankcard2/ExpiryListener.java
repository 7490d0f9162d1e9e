/*
 * Callback that receives the year and month confirmed in the expiry picker.
 */
package com.zenbevio.secure.bankcard2;

public interface ExpiryListener {
    public void onExpirySelected(int year, int month);
}
