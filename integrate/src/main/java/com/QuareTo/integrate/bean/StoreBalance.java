/*
 * Holds settled, unsettled, total and on-account amounts as four independent strings with plain
 * getters and setters.
 */
package com.QuareTo.integrate.bean;

public class StoreBalance {
    private String amount;    //已结算金额
    private String notAmount;//未结算金额
    /**
     * Not computed from amount and notAmount; the class stores whatever total it is given, so any
     * check that the parts add up belongs to callers.
     */
    private String totalAmount;//总金额
    private String settledUnpaidAmount;//挂账

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotAmount() {
        return notAmount;
    }

    public void setNotAmount(String notAmount) {
        this.notAmount = notAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getSettledUnpaidAmount() {
        return settledUnpaidAmount;
    }

    public void setSettledUnpaidAmount(String settledUnpaidAmount) {
        this.settledUnpaidAmount = settledUnpaidAmount;
    }
}
