/*
 * Pairs a billing period with its income. Both are kept as text and passed through the getters and
 * setters unchanged; no parsing or summing happens here.
 */
package com.QuareTo.integrate.bean;

/**
 * 账期列表和收入额
 */
public class Period {
    /**
     * BillPeriod	string	账期
     * income	string	收入
     */

    private String BillPeriod;
    private String income;   // 收入


    public String getBillPeriod() {
        return BillPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        BillPeriod = billPeriod;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
