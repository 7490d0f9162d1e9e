package com.zenbevio.secure.bankcard;

/**
 * The object the bank list H5 page reaches as window.mobileclient. The page's calls into it are
 * not known from this code, so it offers none.
 */
class BankListJsInterface {

    private final BankListWebPage page;

    BankListJsInterface(BankListWebPage page) {
        this.page = page;
    }
}
