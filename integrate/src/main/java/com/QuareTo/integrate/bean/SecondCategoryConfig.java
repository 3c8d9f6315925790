/*
 * Bundles per-category switches for member discount, service charge, stock and bill discount
 * together with a discount rate. All fields are primitives, so an instance never holds null: unset
 * flags read false and an unset rate reads 0.0.
 */
package com.QuareTo.integrate.bean;

public class SecondCategoryConfig {
    private boolean enableMemberDiscount;    // 是否开启会员折扣
    /**
     * Stored as a double with no range check, and this class does not fix whether 0.9 or 90 means
     * the same discount, so callers must agree on the scale.
     */
    private double discountRate;             // 折扣率
    private boolean enableService;           // 是否参与服务费
    private boolean enableStock;             // 是否参与库存
    private boolean enableBillDiscount;      // 是否参与单折

    public boolean isEnableBillDiscount() {
        return enableBillDiscount;
    }

    public void setEnableBillDiscount(boolean enableBillDiscount) {
        this.enableBillDiscount = enableBillDiscount;
    }


    public boolean isEnableMemberDiscount() {
        return enableMemberDiscount;
    }

    public void setEnableMemberDiscount(boolean enableMemberDiscount) {
        this.enableMemberDiscount = enableMemberDiscount;
    }

    public boolean isEnableService() {
        return enableService;
    }

    public void setEnableService(boolean enableService) {
        this.enableService = enableService;
    }

    public boolean isEnableStock() {
        return enableStock;
    }

    public void setEnableStock(boolean enableStock) {
        this.enableStock = enableStock;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }
}
