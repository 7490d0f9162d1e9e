package com.fennoria.p2p.tnp2p.model.account;

import java.math.BigDecimal;

/**
 * The user's assets over all accounts: totals, what is invested where (p2p, bank, trust, fund),
 * the earnings and the number of cards and bank accounts. Missing amounts are null.
 */
public class UserInfoModel {
    private BigDecimal totalFund;
    private BigDecimal availableFund;
    private BigDecimal totalInvestmentAmount;
    private BigDecimal totalBenefit;
    private BigDecimal remainingPrincipal;
    private BigDecimal benefit;
    private BigDecimal bankInvestAmount;
    private BigDecimal bankBenefit;
    private double bankAvailableAmount;
    private BigDecimal trustInvestAmount;
    private BigDecimal fundHoldingFund;
    private Integer bankCardCount;
    private Integer bankAccountCount;

    public BigDecimal getTotalFund() {
        return totalFund;
    }

    public BigDecimal getAvailableFund() {
        return availableFund;
    }

    public BigDecimal getTotalInvestmentAmount() {
        return totalInvestmentAmount;
    }

    public BigDecimal getTotalBenefit() {
        return totalBenefit;
    }

    public BigDecimal getRemainingPrincipal() {
        return remainingPrincipal;
    }

    public BigDecimal getBenefit() {
        return benefit;
    }

    public BigDecimal getBankInvestAmount() {
        return bankInvestAmount;
    }

    public BigDecimal getBankBenefit() {
        return bankBenefit;
    }

    public double getBankAvailableAmount() {
        return bankAvailableAmount;
    }

    public BigDecimal getTrustInvestAmount() {
        return trustInvestAmount;
    }

    public BigDecimal getFundHoldingFund() {
        return fundHoldingFund;
    }

    public Integer getBankCardCount() {
        return bankCardCount;
    }

    public Integer getBankAccountCount() {
        return bankAccountCount;
    }
}
