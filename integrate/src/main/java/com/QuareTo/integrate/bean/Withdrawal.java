/*
 * One withdrawal record, filled only by reflective parsing. Amounts, time and status stay strings
 * as received, and the lowercase names must match the response keys.
 */
package com.QuareTo.integrate.bean;

/**
 * 提现记录: one withdrawal to a bank account and its status code.
 */
public class Withdrawal {
    private String accountname;
    private String amount;
    private String bankid;
    private String bankname;
    private String createtime;
    private String remark;
    private String status;

    public String getAccountname() {
        return accountname;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankid() {
        return bankid;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }
}
