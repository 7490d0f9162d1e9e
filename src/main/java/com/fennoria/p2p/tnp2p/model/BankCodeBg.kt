package com.fennoria.p2p.tnp2p.model

/**
 * The suffix of a bank's logo / background drawable ("icon_bank_<suffix>") for a bank or channel code.
 */
fun String?.changeOldBankCodeToBg(): String = (this ?: "").toLowerCase()
