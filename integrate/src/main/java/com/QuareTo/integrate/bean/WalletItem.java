package com.QuareTo.integrate.bean;

/**
 * 钱包流水, an element of WalletDetails.accountList. ttransactionDate is "yyyy-MM-dd HH:mm:ss";
 * for ttransactionType "4" the amount shown is freeAmt.
 */
public class WalletItem {
    private String amt;
    /**
     * Shown in place of amt only when ttransactionType is "4".
     */
    private String freeAmt;
    /**
     * Parsing this needs the exact "yyyy-MM-dd HH:mm:ss" pattern; any other layout fails.
     */
    private String ttransactionDate;
    private String ttransactionType;
    private String ttransactionTypeStr;

    public String getAmt() {
        return amt;
    }

    public String getFreeAmt() {
        return freeAmt;
    }

    public String getTtransactionDate() {
        return ttransactionDate;
    }

    public String getTtransactionType() {
        return ttransactionType;
    }

    public String getTtransactionTypeStr() {
        return ttransactionTypeStr;
    }
}
