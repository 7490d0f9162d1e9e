/*
 * Keeps the merchant's bank list in private SharedPreferences, keyed by partner id, and turns it
 * into the PayConfig lists and flag map that the pages read. updateBankList must run before the
 * lookups, because getFieldFlags and isUnsupported only see what it put into PayConfig. The checks
 * come together in hasUsableCard: a card counts when it has an agreement and its bank is in the
 * list for its type.
 */
package com.zenbevio.secure.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant's bank list and checks of the user's cards against it.
 * <p>
 * The SDK init answer carries bank_list = {"bank_version": v, "banks": [{"bankcode", "bankname",
 * "cardtype", "flags"}]} only when the list changed since the version the request sent; the list is
 * kept per merchant in the SDK's preferences. "flags" tells per position which inputs the bank
 * needs ('1'): 1 holder name and id, 5 CVV2, 6 expiry date.
 */
public final class BankCardUtils {

    private static final String PREFS = "paysdk_bank_list";

    private BankCardUtils() {
    }

    public static String getBankVersion(Context context, String partnerId) {
        // Gives "" for a partner whose list was never stored.
        return prefs(context).getString("version_" + partnerId, "");
    }

    /**
     * Stores a new bank list (or takes the stored one when bankList is null) and fills the
     * config's debit and credit bank lists and field flags from it.
     */
    public static void updateBankList(Context context, String partnerId, PayConfig payConfig, JSONObject bankList) {
        SharedPreferences prefs = prefs(context);
        // Version and list go in one edit, so the values stored for a partner change together.
        if (bankList != null) {
            prefs.edit()
                    .putString("version_" + partnerId, bankList.optString("bank_version", ""))
                    .putString("banks_" + partnerId, bankList.toString())
                    .apply();
        } else {
            String stored = prefs.getString("banks_" + partnerId, "");
            // With no fresh list and no stored one, returning here leaves the PayConfig lists as
            // they were.
            if (TextUtils.isEmpty(stored)) {
                return;
            }
            try {
                bankList = new JSONObject(stored);
            } catch (JSONException e) {
                // An unreadable stored list is ignored the same way, and PayConfig is left
                // untouched.
                return;
            }
        }
        List<BankItem> debit = new ArrayList<BankItem>();
        List<BankItem> credit = new ArrayList<BankItem>();
        Map<String, String> flags = new HashMap<String, String>();
        JSONArray banks = bankList.optJSONArray("banks");
        // A missing banks array yields empty lists and an empty map, and these still replace any
        // old ones.
        for (int i = 0; banks != null && i < banks.length(); i++) {
            JSONObject bank = banks.optJSONObject(i);
            if (bank == null) {
                continue;
            }
            BankItem item = new BankItem();
            item.bankCode = bank.optString("bankcode", "");
            item.bankName = bank.optString("bankname", "");
            item.cardType = bank.optString("cardtype", "");
            // Only cardtype "1" is credit; any other value, a missing one included, counts as
            // debit.
            if ("1".equals(item.cardType)) {
                credit.add(item);
            } else {
                debit.add(item);
            }
            // The key joins bank code and card type, e.g. code "X01" with type "1" gives "X011". A
            // bank listed twice with the same type keeps the flags of its later entry.
            flags.put(item.bankCode + item.cardType, bank.optString("flags", ""));
        }
        payConfig.supportBanks = debit;
        payConfig.creditBanks = credit;
        payConfig.cardFlagMap = flags;
    }

    /**
     * The input flags of a bank for its card type, null when the bank is not in the list.
     */
    public static String getFieldFlags(PayConfig payConfig, BankItem bank) {
        if (payConfig == null || payConfig.cardFlagMap == null || bank == null) {
            return null;
        }
        // The key must be built the same way as in updateBankList.
        return (String) payConfig.cardFlagMap.get(bank.bankCode + bank.cardType);
    }

    /**
     * Name of the pay product ("0" quick pay, "1" verified pay, "2" pre-authorised pay).
     */
    public static String getProductName(Context context, String flagPayProduct) {
        // Any value other than "1" or "2", null included, falls back to the quick pay name.
        if ("1".equals(flagPayProduct)) {
            return "认证支付";
        } else if ("2".equals(flagPayProduct)) {
            return "预授权支付";
        }
        return "快捷支付";
    }

    /**
     * A bound card can be paid with when it has an agreement.
     */
    public static boolean isInvalid(BankCard card) {
        // An empty or missing agreementNo makes the card unusable, whatever its bank.
        return card == null || TextUtils.isEmpty(card.agreementNo);
    }

    /**
     * The card's bank is not in the merchant's list for the card's type (a missing list rules out
     * nothing).
     */
    public static boolean isUnsupported(PayConfig payConfig, BankCard card) {
        if (payConfig == null) {
            return false;
        }
        // card must not be null, since its cardType is read here. Credit cards are checked against
        // creditBanks and all other types against supportBanks, matching the split in
        // updateBankList.
        List<BankItem> banks = "1".equals(card.cardType) ? payConfig.creditBanks : payConfig.supportBanks;
        // An empty list for the type rules nothing out either, e.g. before any list was loaded.
        if (banks == null || banks.isEmpty()) {
            return false;
        }
        for (BankItem bank : banks) {
            // Only bank codes are compared; a card with a null bankCode matches nothing.
            if (bank.bankCode.equals(card.bankCode)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasUsableCard(PayConfig payConfig, List cards) {
        // Checks the cards in order and stops at the first usable one; an empty list gives false.
        // Every element must be a BankCard.
        for (Object card : cards) {
            if (!isInvalid((BankCard) card) && !isUnsupported(payConfig, (BankCard) card)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A card bound under a quick-pay agreement.
     */
    public static boolean isQuickPay(BankCard card) {
        // The same test as isInvalid, negated: any card with an agreement number counts.
        return !isInvalid(card);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
