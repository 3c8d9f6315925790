/*
 * Carries one attendance row as mutable fields: head count, income figures, billing period, table
 * area name and an int type. The only constructor takes the head count, total income and type, so
 * income, BillPeriod and TableAreaName stay null until their setters run.
 */
package com.QuareTo.integrate.bean;

/**
 * 考勤种数
 */
public class Attendance {
    /**
     * 考勤收入
     */
    private String income;
    /**
     * 考勤人数
     */
    private String personCount;
    /**
     * 考勤总收入
     */
    private String totalIncome;
    /**
     * 具体打卡日期
     */
    private String BillPeriod;
    //index
    private int type = 1;
    //餐区名字
    private  String TableAreaName;
    /**
     * No other constructor exists, so every instance starts with these three values stored
     * unparsed; for example, new Attendance("12", "350.00", 2) gives type 2 and a null income.
     */
    public Attendance(String personCount, String totalIncome,int type) {
        this.personCount = personCount;
        this.totalIncome = totalIncome;
        this.type=type;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getBillPeriod() {
        return BillPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        BillPeriod = billPeriod;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTableAreaName() {
        return TableAreaName;
    }

    public void setTableAreaName(String tableAreaName) {
        TableAreaName = tableAreaName;
    }
}
