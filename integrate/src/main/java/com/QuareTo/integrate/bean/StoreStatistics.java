/*
 * A name and its count as text, filled only by reflective parsing.
 */
package com.QuareTo.integrate.bean;

/**
 * 门店统计: a named count.
 */
public class StoreStatistics {
    private String name;
    private String amount;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
