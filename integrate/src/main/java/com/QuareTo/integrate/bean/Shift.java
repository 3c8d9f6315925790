/*
 * Records one shift change as four strings: actual and expected income, the person and the time,
 * with no parsing or checks.
 */
package com.QuareTo.integrate.bean;

/**
 * 改班
 */
public class Shift {
    private String incomeReal;         //实收
    private String incomeShould;          //应收
    private String ShiftPerson;
    /**
     * The time is stored as text in whatever format it arrives in; nothing here parses, compares
     * or orders it.
     */
    private String ShiftTime;

    public String getIncomeReal() {
        return incomeReal;
    }

    public void setIncomeReal(String incomeReal) {
        this.incomeReal = incomeReal;
    }

    public String getIncomeShould() {
        return incomeShould;
    }

    public void setIncomeShould(String incomeShould) {
        this.incomeShould = incomeShould;
    }

    public String getShiftPerson() {
        return ShiftPerson;
    }

    public void setShiftPerson(String shiftPerson) {
        ShiftPerson = shiftPerson;
    }

    public String getShiftTime() {
        return ShiftTime;
    }

    public void setShiftTime(String shiftTime) {
        ShiftTime = shiftTime;
    }
}
