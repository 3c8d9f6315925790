/*
 * Pairs a total income string with per-department DepartStatistics entries held in a public list.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class DepartDataStatistics {
	private String income;
	public List<DepartStatistics> list;

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

}
