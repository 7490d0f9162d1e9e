/*
 * Body holding one BankCardCheckModel in its bankCardCheckResult field.
 */
package com.fennoria.p2p.tnp2p.model;

public class BankCardCheckJsonModel {
    public BankCardCheckModel bankCardCheckResult;
}
