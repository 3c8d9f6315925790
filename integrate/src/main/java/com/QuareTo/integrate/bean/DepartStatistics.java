/*
 * Holds one department's name and income as text. ComparatorDepart sorts these by income and
 * treats an empty value as zero.
 */
package com.QuareTo.integrate.bean;

public class DepartStatistics {
	private String DepartTypeName;
	private String income;
	public String getDepartTypeName() {
		return DepartTypeName;
	}
	public void setDepartTypeName(String departTypeName) {
		DepartTypeName = departTypeName;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
}
