/*
 * Summarises one day's dish sales as a total, kept as text, plus two MenuSalesCollect records held
 * in maxSales and maxSalesAmount. Nothing here computes these values; they arrive through the
 * setters or through whatever populates this type.
 */
package com.QuareTo.integrate.bean;

public class MenuCollectSummaryDaily {
    private String totalSales;
    private MenuSalesCollect maxSales;
    private MenuSalesCollect maxSalesAmount;

    public String getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }

    public MenuSalesCollect getMaxSales() {
        return maxSales;
    }

    public void setMaxSales(MenuSalesCollect maxSales) {
        this.maxSales = maxSales;
    }

    public MenuSalesCollect getMaxSalesAmount() {
        return maxSalesAmount;
    }

    public void setMaxSalesAmount(MenuSalesCollect maxSalesAmount) {
        this.maxSalesAmount = maxSalesAmount;
    }

    /**
     * The nested records print through MenuSalesCollect.toString, and a null record prints as null
     * without quotes.
     */
    @Override
    public String toString() {
        return "MenuCollectSummaryDaily{" +
                "totalSales='" + totalSales + '\'' +
                ", maxSales=" + maxSales +
                ", maxSalesAmount=" + maxSalesAmount +
                '}';
    }
}
