/*
 * Part of the stand-in backend (not the real service): what the account tests read of its state
 * (the SMS code it last sent to a phone, an account's passwords) and the accounts they start from.
 */
package com.fennoria.backend;

import java.util.Map;

public final class AccountState {

    private AccountState() {
    }

    private static StandInBackend backend() {
        StandInBackend.start();
        return StandInBackend.backend;
    }

    /** The code last sent to the phone and not used yet, or null. */
    public static String smsCode(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            StandInBackend.SmsCode code = b.smsCodes.get(phone);
            return code == null ? null : code.code;
        }
    }

    /** The login password of the account of that phone, or null when there is none. */
    public static String password(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            StandInBackend.Account account = b.accounts.get(phone);
            return account == null ? null : account.password;
        }
    }

    public static String dealPassword(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            StandInBackend.Account account = b.accounts.get(phone);
            return account == null ? null : account.dealPassword;
        }
    }

    public static boolean depositOpened(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            StandInBackend.Account account = b.accounts.get(phone);
            return account != null && account.depositOpened;
        }
    }

    /** Whether the phone's account last set its push status to on. */
    public static boolean pushOn(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            return b.accounts.get(phone).pushOn;
        }
    }

    /** Opens the phone's custodial account in a status of the bank's, such as WAITING_ACTIVATE (not activated yet). */
    public static void depositStatus(String phone, String status) {
        StandInBackend b = backend();
        synchronized (b) {
            StandInBackend.Account account = b.accounts.get(phone);
            account.depositOpened = true;
            account.depositStatus = status;
        }
    }

    /** The user id of the platform ("qq", "wechat", "weibo") linked to the phone's account, or null. */
    public static String linkedUser(String phone, String platformType) {
        StandInBackend b = backend();
        synchronized (b) {
            Map<String, String> links = AccountServices.links.get(phone);
            return links == null ? null : links.get(platformType);
        }
    }

    /** Opens an account with a trade password (as after a finished sign-up), unless the phone has one. */
    public static void addAccount(String phone, String password, String dealPassword) {
        StandInBackend b = backend();
        synchronized (b) {
            if (!b.accounts.containsKey(phone)) {
                b.newAccount(phone, password).dealPassword = dealPassword;
            }
        }
    }

    /** Ends every session of the phone's account, as when they expire on the server. */
    public static void expireSessions(String phone) {
        StandInBackend b = backend();
        synchronized (b) {
            b.sessions.values().removeIf(phone::equals);
        }
    }
}
