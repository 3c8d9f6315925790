/*
 * Holds a single payLimitLevel string, unparsed, behind a getter and setter.
 */
package com.QuareTo.integrate.bean;

/**
 * 营业信息
 */
public class StoreAccount {
    private String payLimitLevel;    //交班条件

    public String getPayLimitLevel() {
        return payLimitLevel;
    }

    public void setPayLimitLevel(String payLimitLevel) {
        this.payLimitLevel = payLimitLevel;
    }
}
