/*
 * Holds one cashier line: a subject name, an income String and an int type. The two-argument
 * constructor leaves type at its initial value of 1, while the three-argument one overrides it.
 */
package com.QuareTo.integrate.bean;

public class Cashier {

    /**
     * 科目名称
     */
    private String SubjectName;
    /**
     * 进项
     */
    private String income;
    //index
    private int type=1;

    /**
     * Leaves the name and income null and type at 1.
     */
    public Cashier() {
    }

    public Cashier(String subjectName, String income, int type) {
        SubjectName = subjectName;
        this.income = income;
        this.type=type;
    }

    public Cashier(String subjectName, String income) {
        SubjectName = subjectName;
        this.income = income;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
