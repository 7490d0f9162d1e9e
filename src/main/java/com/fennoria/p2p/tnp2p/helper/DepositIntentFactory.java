/*
 * Builds the intents that take the user away from the deposit screens. Every way back to
 * MainActivity goes through main(), which adds the clear-top and single-top flags and at most one
 * boolean extra whose key is the action name. The public methods differ only in which action they
 * pass. The bank-card, bank-product and account-open intents are plain starts of their screens,
 * and every settings intent delegates to IntentUtils.
 */
package com.fennoria.p2p.tnp2p.helper;

import android.content.Context;
import android.content.Intent;

import com.fennoria.p2p.tnp2p.activity.accounts.bankcard.MyBankcardNewActivity;
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity;
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankProductsActivity;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;
import com.fennoria.p2p.tnp2p.util.IntentUtils;

/**
 * The intents that leave the custodial-account (deposit) screens: back to the main screen (with
 * the extra that tells it what to show), to the bank cards, or into account opening.
 */
public class DepositIntentFactory {

    private static Intent main(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above a running MainActivity and hands
        // it this intent through onNewIntent instead of creating a new instance, so the extra
        // reaches an existing main screen that way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A null action puts no extra at all.
        if (action != null) {
            intent.putExtra(action, true);
        }
        return intent;
    }

    /**
     * The main screen as it was.
     */
    public static Intent newIntent(Context context) {
        return main(context, null);
    }

    /**
     * The main screen, reloading the user's account data.
     */
    public static Intent build(Context context) {
        return main(context, "ACTION_NEED_LOAD_USER_INFO");
    }

    /**
     * {@code intent} when given (brought to the front like the main screen), else the main screen.
     */
    public static Intent build(Context context, Class<?> target, Intent intent) {
        // A given intent wins, and target is then ignored; with no intent, a null target falls
        // back to MainActivity. The flags are added to the caller's own intent object, not to a
        // copy.
        Intent result = intent != null ? intent : new Intent(context, target != null ? target : MainActivity.class);
        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return result;
    }

    /**
     * After an account step has finished: the main screen, reloading the user's account data.
     */
    public static Intent resultIntent(Context context) {
        // Same intent as build(Context) and AccountOpenIntents.getAccountOpenIntent.
        return main(context, "ACTION_NEED_LOAD_USER_INFO");
    }

    /**
     * The products, to invest more.
     */
    public static Intent moreIncomeIntent(Context context) {
        return main(context, "ACTION_SHOW_PRODUCTLIST");
    }

    /**
     * The bank deposit products.
     */
    public static Intent bankProductsIntent(Context context) {
        // No flags here, so the screen is pushed on top of the current stack.
        return new Intent(context, BankProductsActivity.class);
    }

    public static Intent bindBankcardIntent(Context context) {
        return new Intent(context, MyBankcardNewActivity.class);
    }

    /**
     * Activating an account goes through the account-open screen.
     */
    public static Intent activateIntent(Context context) {
        return new Intent(context, DepositAccountOpenActivity.class);
    }

    /**
     * The app's system settings page, to grant a denied permission.
     */
    public static Intent createIntent(Context context) {
        return IntentUtils.createAppSettingsIntent(context);
    }

    public static Intent permissionSettingsIntent(Context context) {
        return IntentUtils.createAppSettingsIntent(context);
    }

    /**
     * Nested so it can call the private main(); its methods give the outer factory's intents under
     * other names.
     */
    public static class AccountOpenIntents {

        public static Intent create(Context context) {
            return new Intent(context, DepositAccountOpenActivity.class);
        }

        /**
         * "Go to my account": the main screen, reloading the user's account data.
         */
        public static Intent getAccountOpenIntent(Context context) {
            return main(context, "ACTION_NEED_LOAD_USER_INFO");
        }

        /**
         * "Invest now": the product list.
         */
        public static Intent getLicaiIntent(Context context) {
            return main(context, "ACTION_SHOW_PRODUCTLIST");
        }

        public static Intent homeIntent(Context context) {
            return main(context, null);
        }

        public static Intent getPermissionSettingIntent(Context context) {
            return IntentUtils.createAppSettingsIntent(context);
        }

        public static Intent createIntent(Context context) {
            return IntentUtils.createAppSettingsIntent(context);
        }
    }
}
