/*
 * Holds one subject's consumption sum for a given month and year, with every field a string.
 */
package com.QuareTo.integrate.bean;

public class IncomeTotal {

	/**
	 * Month and year are separate strings, so ordering by period needs both parsed, since string
	 * comparison puts "10" before "9".
	 */
	private String BillMonth; // 月份
	private String BillYear; // 年份
	private String SubjectName; // 科目名称
	private String SumConsume; // 金额

	public String getBillMonth() {
		return BillMonth;
	}

	public void setBillMonth(String billMonth) {
		BillMonth = billMonth;
	}

	public String getBillYear() {
		return BillYear;
	}

	public void setBillYear(String billYear) {
		BillYear = billYear;
	}

	public String getSubjectName() {
		return SubjectName;
	}

	public void setSubjectName(String subjectName) {
		SubjectName = subjectName;
	}

	public String getSumConsume() {
		return SumConsume;
	}

	public void setSumConsume(String sumConsume) {
		SumConsume = sumConsume;
	}

}
