/*
 * Holds coupon statistics for one query: consumed and taken totals, an overall quantity and a
 * record count as ints, plus the public result list of per-day CardDay entries. The totals are
 * stored as given and never recomputed from result.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

/**
 * 查询某一天的
 */
public class CardCouponDetail  {
    private int consumeQuantityTotal;
    private int quantity;
    private int recordsTotal;
    private int takeQuantityTotal;

    /**
     * Public with no accessor, so callers read it directly; it stays null until assigned.
     */
    public List<CardDay> result;

    public int getConsumeQuantityTotal() {
        return consumeQuantityTotal;
    }

    public void setConsumeQuantityTotal(int consumeQuantityTotal) {
        this.consumeQuantityTotal = consumeQuantityTotal;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }

    public int getTakeQuantityTotal() {
        return takeQuantityTotal;
    }

    public void setTakeQuantityTotal(int takeQuantityTotal) {
        this.takeQuantityTotal = takeQuantityTotal;
    }
}
