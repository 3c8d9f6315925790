/*
 * Holds one coupon list page: a public list of CardCoupon plus five int counters for effective,
 * invalid and near-effective entries and for filtered and total record counts. The counters are
 * stored apart from the list, so nothing keeps them in step with its size; unset counters read 0
 * and an unset list reads null.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

/**
 * 卡券中心
 */
public class CardCouponData {
    private  int  effectSize;
    private  int  invalidSize;
    private  int  nearEffectSize;
    private  int  recordsFiltered;
    private  int  recordsTotal;

    /**
     * Public with no accessor, unlike the counters, so callers read and assign it directly.
     */
    public List<CardCoupon> data;

    public int getEffectSize() {
        return effectSize;
    }

    public void setEffectSize(int effectSize) {
        this.effectSize = effectSize;
    }

    public int getInvalidSize() {
        return invalidSize;
    }

    public void setInvalidSize(int invalidSize) {
        this.invalidSize = invalidSize;
    }

    public int getNearEffectSize() {
        return nearEffectSize;
    }

    public void setNearEffectSize(int nearEffectSize) {
        this.nearEffectSize = nearEffectSize;
    }

    public int getRecordsFiltered() {
        return recordsFiltered;
    }

    public void setRecordsFiltered(int recordsFiltered) {
        this.recordsFiltered = recordsFiltered;
    }

    public int getRecordsTotal() {
        return recordsTotal;
    }

    public void setRecordsTotal(int recordsTotal) {
        this.recordsTotal = recordsTotal;
    }




}
