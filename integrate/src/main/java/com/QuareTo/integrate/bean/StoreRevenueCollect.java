/*
 * Holds three revenue totals, for today, seven days and thirty days, as plain strings with getters
 * and setters. Nothing here parses them as numbers, so any formatting, empty value or null is
 * passed on unchanged.
 */
package com.QuareTo.integrate.bean;

public class StoreRevenueCollect {
    //今日营业额
    private String todayRevenue;
    //七日营业额
    private String sevenDayRevenue;
    //30日营业额
    private String thirtyDayRevenue;

    public String getTodayRevenue() {
        return todayRevenue;
    }

    public void setTodayRevenue(String todayRevenue) {
        this.todayRevenue = todayRevenue;
    }

    public String getSevenDayRevenue() {
        return sevenDayRevenue;
    }

    public void setSevenDayRevenue(String sevenDayRevenue) {
        this.sevenDayRevenue = sevenDayRevenue;
    }

    public String getThirtyDayRevenue() {
        return thirtyDayRevenue;
    }

    public void setThirtyDayRevenue(String thirtyDayRevenue) {
        this.thirtyDayRevenue = thirtyDayRevenue;
    }
}
