/*
 * Holds one income subject with its paid amount and percentage share as text.
 * ComparatorIncomeStatistics sorts these by paid amount.
 */
package com.QuareTo.integrate.bean;

public class IncomeStatistics {
	
	private String subjectName; //科目名称
	private String sumPaid; //金额
	/**
	 * The share is kept exactly as supplied, and nothing here computes it from sumPaid.
	 */
	private String percent; //金额占比数
	
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSumPaid() {
		return sumPaid;
	}
	public void setSumPaid(String sumPaid) {
		this.sumPaid = sumPaid;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	
	

}
