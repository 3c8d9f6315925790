/*
 * Holds an end time, a main money amount and a wxBalance figure as Strings with plain accessors;
 * nothing is parsed or checked, and unset fields read as null.
 */
package com.QuareTo.integrate.bean;

/**
 * 查询余额对象
 */
public class Balance {
      private String endTime;
      private String mainMoney;
      private String wxBalance;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMainMoney() {
        return mainMoney;
    }

    public void setMainMoney(String mainMoney) {
        this.mainMoney = mainMoney;
    }

    public String getWxBalance() {
        return wxBalance;
    }

    public void setWxBalance(String wxBalance) {
        this.wxBalance = wxBalance;
    }
}
