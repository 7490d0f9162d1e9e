package com.fennoria.p2p.tnp2p.model.deposit;

/**
 * A card offered when opening an e-bank account (the same card data as {@link FintechBankCardModel}).
 */
public class FintechcardResultItemJson extends FintechBankCardModel {
}
