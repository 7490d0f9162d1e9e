/*
 * Combines phone text and checkbox state. Returns true only when the text is 13 characters, the
 * formatted 11-digit length, and the box is checked.
 */
package com.fennoria.p2p.tnp2p.activity

import rx.functions.Func2

class PhoneReadyCombiner : Func2<CharSequence, Boolean, Boolean> {
    private fun isPhoneReady(phone: CharSequence, protocolChecked: Boolean): Boolean {
        return phone.toString().length == 13 && protocolChecked == true
    }

    override fun call(phone: CharSequence, protocolChecked: Boolean): Boolean {
        return isPhoneReady(phone, protocolChecked)
    }

    companion object {
        val instance = PhoneReadyCombiner()
    }
}
