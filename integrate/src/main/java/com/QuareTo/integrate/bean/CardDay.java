/*
 * Holds one day's coupon counts: consume and take totals as ints, which default to 0, and the day
 * as an unparsed String. CardCouponDetail.result holds a list of these, and nothing here checks
 * the date text.
 */
package com.QuareTo.integrate.bean;

/**
 * 计算
 */
public class CardDay {
    /**
     * 消费次数
     */
    private int consumeTimes;
    /**
     * 领取次数
     */
    private int takeTimes;
    /**
     * 某一天的时间
     */
    private String time;

    public int getConsumeTimes() {
        return consumeTimes;
    }

    public void setConsumeTimes(int consumeTimes) {
        this.consumeTimes = consumeTimes;
    }

    public int getTakeTimes() {
        return takeTimes;
    }

    public void setTakeTimes(int takeTimes) {
        this.takeTimes = takeTimes;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
