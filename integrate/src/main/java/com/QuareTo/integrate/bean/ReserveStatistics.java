/*
 * Holds the reservation count for one booking time slot, both as strings matching the keys in the
 * comment below. The count has to be parsed before it can be summed or compared as a number.
 */
package com.QuareTo.integrate.bean;

/**
 * 预定时间段统计
 */
public class ReserveStatistics  {

    /**
     * bookTime	string	预定时间段
     * ydCount	string	预定数量
     */

    private String bookTime;
    private String ydCount;

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getYdCount() {
        return ydCount;
    }

    public void setYdCount(String ydCount) {
        this.ydCount = ydCount;
    }
}
