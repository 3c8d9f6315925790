package com.QuareTo.integrate.bean;

/**
 * 卡券统计: an amount and the income it brought, as received.
 */
public class Coupon {
    /**
     * Both figures stay text; parse them before doing any arithmetic.
     */
    private String amount;
    private String income;

    public String getAmount() {
        return amount;
    }

    public String getIncome() {
        return income;
    }
}
