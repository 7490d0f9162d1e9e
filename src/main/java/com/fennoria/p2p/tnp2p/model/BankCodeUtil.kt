/*
 * Maps legacy bank codes to newer numeric code strings; a null code gives "1" and an unlisted code
 * is returned lower-cased.
 */
package com.fennoria.p2p.tnp2p.model

/**
 * 将旧版银行代码转化为新版
 */
fun changeOldBankCodeToNew(oldCode: String?): String {
    if (oldCode == null) {
        return "1"
    }
    // Each listed legacy code maps to a fixed three-digit string, for example "ICBK" gives "001".
    return when (oldCode) {
        "ABOC" -> {
            "006"
        }
        "BKCH" -> {
            "007"
        }
        "CIBK" -> {
            "015"
        }
        "CMBC" -> {
            "008"
        }
        "COMM" -> {
            "014"
        }
        "EVER" -> {
            "004"
        }
        "FJIB" -> {
            "009"
        }
        "GDBK" -> {
            "005"
        }
        "HXBK" -> {
            "010"
        }
        "ICBK" -> {
            "001"
        }
        "MSBC" -> {
            "013"
        }
        "PCBC" -> {
            "003"
        }
        "PSBC" -> {
            "002"
        }
        "SPDB" -> {
            "012"
        }
        "SZDB" -> {
            "024"
        }
        else -> {
            // An unknown code is passed through lower-cased with the default locale, so "ABCD"
            // comes back as "abcd".
            oldCode.toLowerCase()
        }
    }
}
