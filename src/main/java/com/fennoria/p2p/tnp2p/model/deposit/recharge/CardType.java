/*
 * Maps each identity-document kind to a type code and a display label, with lookups by either one.
 * Every lookup that finds no match returns IDENTITY_CARD rather than null.
 */
package com.fennoria.p2p.tnp2p.model.deposit.recharge;

/**
 * 证件类型
 */
public enum CardType {
    IDENTITY_CARD("IDENTITY_CARD", "身份证"),
    PASSPORT("PASSPORT", "护照"),
    HONGKONG_MACAO_CARD("HONGKONG_MACAO_CARD", "港澳通行证"),
    TAIWAN_CARD("TAIWAN_CARD", "台湾通行证"),
    FOREIGNER_RESIDENCE_CARD("FOREIGNER_RESIDENCE_CARD", "外国人永久居留证");

    private String mCardName;
    private String mCardType;

    /**
     * The first argument is the type code and the second the label, so each constant lists its
     * code first.
     */
    private CardType(String cardType, String cardName) {
        mCardName = cardName;
        mCardType = cardType;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getCardType() {
        return mCardType;
    }

    /**
     * Matches the display label exactly, e.g. "护照" gives PASSPORT; a null or unknown label gives
     * IDENTITY_CARD.
     */
    public static CardType getCardTypeByName(String cardName) {
        if (cardName != null) {
            for (CardType type : CardType.values()) {
                if (type.mCardName.equals(cardName)) {
                    return type;
                }
            }
        }
        return CardType.IDENTITY_CARD;
    }

    /**
     * Matches the code case-sensitively: "PASSPORT" gives PASSPORT, but "passport" or null falls
     * back to IDENTITY_CARD.
     */
    public static CardType getCardTypeByType(String cardType) {
        if (cardType != null) {
            for (CardType type : CardType.values()) {
                if (type.mCardType.equals(cardType)) {
                    return type;
                }
            }
        }
        return CardType.IDENTITY_CARD;
    }
}
