/*
 * A wrapper whose public data field holds one CardCouponDetail, null until assigned.
 */
package com.QuareTo.integrate.bean;

/**
 * 卡券中心详情
 */
public class CardDetailData {
    public CardCouponDetail data;
}
