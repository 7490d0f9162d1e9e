package com.fennoria.p2p.tnp2p.activity

import rx.functions.Func2

/**
 * Ready means 13 characters, the length of an 11-digit number with two spaces, and the protocol
 * checked.
 */
class PhoneReadyCombiner : Func2<CharSequence, Boolean, Boolean> {
    private fun isPhoneReady(value1: CharSequence, value2: Boolean): Boolean {
        return value1.toString().length == 13 && value2 == true
    }

    override fun call(value1: CharSequence, value2: Boolean): Boolean {
        return isPhoneReady(value1, value2)
    }

    companion object {
        val instance = PhoneReadyCombiner()
    }
}
