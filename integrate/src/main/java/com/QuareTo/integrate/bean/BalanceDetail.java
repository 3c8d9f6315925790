/*
 * One balance change, with every amount and code kept as text as received; there are no setters,
 * so only reflective parsing fills the fields.
 */
package com.QuareTo.integrate.bean;

/**
 * 余额明细: one change of the balance. optType "0" lowers it; payWay "1" WeChat, "2" Alipay.
 */
public class BalanceDetail {
    private String createTime;
    private String money;
    private String newMoney;
    private String optType;
    private String payAmount;
    private String payWay;
    private String remark;

    public String getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }

    public String getNewMoney() {
        return newMoney;
    }

    public String getOptType() {
        return optType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getRemark() {
        return remark;
    }
}
