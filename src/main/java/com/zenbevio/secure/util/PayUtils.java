/*
 * Static helpers with no state of their own, used across the pages. Masking keeps a head and a
 * tail of the text and stars the rest, and card formatting reuses TextFormatter. Resources are
 * looked up by name through the package's identifiers, falling back to null, black or "" when
 * missing. resolveCard builds the card a payment uses from the chosen card and the session's
 * PaymentConfig.
 */
package com.zenbevio.secure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.zenbevio.secure.d.StringResources;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PaymentConfig;
import com.zenbevio.secure.model.SessionInfo;

/**
 * Helpers of the SDK's pages: masking and formatting of card data, toasts, dialogs, sizes and the
 * SDK's resources by name.
 */
public final class PayUtils {

    private PayUtils() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only strings count as empty here, unlike TextUtils.isEmpty.
        return s == null || s.trim().length() == 0;
    }

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void dismissDialog(Dialog dialog) {
        // Null and already closed dialogs are ignored, so callers may pass one that was never
        // shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 is 1.5,
        // plus 0.5 gives 2.0, so 2px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Text colours for the states pressed, focused, selected, activated, disabled, and the rest.
     */
    public static ColorStateList createColorStateList(int pressed, int focused, int selected, int activated,
            int disabled, int normal) {
        // ColorStateList takes the first state set that matches, so a pressed view gets the
        // pressed colour even when it is also focused. The negative attribute matches views that
        // are not enabled, and the empty set at the end catches every other state.
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_focused},
                {android.R.attr.state_selected},
                {android.R.attr.state_activated},
                {-android.R.attr.state_enabled},
                {}
        };
        return new ColorStateList(states, new int[] {pressed, focused, selected, activated, disabled, normal});
    }

    /**
     * A drawable of the app's resources by name (res/drawable), null when there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * A colour of the app's resources by name (res/values), black when there is none.
     */
    public static int getColor(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        // 0xff000000 is opaque black.
        return id == 0 ? 0xff000000 : context.getResources().getColor(id);
    }

    /**
     * A string of the SDK's string table (StringResources) by name, "" when there is none.
     */
    public static String getString(Context context, String name) {
        Object value = StringResources.getInstance().strings.get(name);
        // Any stored object is turned into text with toString.
        return value == null ? "" : value.toString();
    }

    /**
     * A drawable by resource id, null when the id is not one of the app's resources.
     */
    public static Drawable getDrawableById(Context context, int id) {
        try {
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * "张三" shows as "*三": every character but the last is hidden.
     */
    public static String maskName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // A one-character name gives just that character, with no stars.
        for (int i = 0; i < name.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * The first 3 and last 4 characters stay: "110101199003071234" shows as "110***********1234".
     */
    public static String maskIdNumber(String idNumber) {
        return maskMiddle(idNumber, 3, 4);
    }

    /**
     * The first 6 and last 4 digits stay.
     */
    public static String maskCardNumber(String cardNo) {
        // A 16-digit number keeps 6 digits at the front and 4 at the end, so 6 stars appear in the
        // middle.
        return maskMiddle(cardNo, 6, 4);
    }

    /**
     * "13812345678" shows as "138****5678".
     */
    public static String maskPhone(String phone) {
        return maskMiddle(phone, 3, 4);
    }

    private static String maskMiddle(String s, int head, int tail) {
        if (isEmpty(s)) {
            return "";
        }
        // Text no longer than head plus tail comes back unmasked, e.g. 7 characters with head 3
        // and tail 4.
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        // One star per hidden character keeps the length: 11 digits with 3 and 4 kept give 4
        // stars.
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    /**
     * The card number in groups of four: "6222 0212 3456 7890".
     */
    public static String formatCardNo(String cardNo) {
        // The caret starts at 0, so only the text of the state matters here; null becomes "".
        TextEditState state = new TextEditState(cardNo == null ? "" : cardNo, 0);
        TextFormatter.formatCardNumber(state);
        return state.text;
    }

    /**
     * The card to pay with: a copy of the chosen card carrying the holder data of the payment when
     * the card has none of its own.
     */
    public static BankCard resolveCard(BankCard card, SessionInfo session) {
        // card and session must not be null. A new object is built, so filling in holder data
        // never changes the chosen card.
        BankCard payCard = new BankCard();
        payCard.agreementNo = card.agreementNo;
        payCard.bankCode = card.bankCode;
        payCard.bankName = card.bankName;
        payCard.bindMob = card.bindMob;
        payCard.cardNo = card.cardNo;
        payCard.cardType = card.cardType;
        payCard.recentlyUsed = card.recentlyUsed;
        payCard.flagVdate = card.flagVdate;
        payCard.validate = card.validate;
        payCard.cvv2 = card.cvv2;
        PaymentConfig payment = session.getPaymentConfig();
        // The card's own name wins when it is not blank. With no PaymentConfig, the card's value
        // is kept even when blank.
        payCard.acctName = !isEmpty(card.acctName) || payment == null ? card.acctName : payment.holderName;
        // Same rule for the id number: a blank card value is replaced only when a PaymentConfig
        // exists.
        payCard.idNo = !isEmpty(card.idNo) || payment == null ? card.idNo : payment.idNumber;
        return payCard;
    }
}
