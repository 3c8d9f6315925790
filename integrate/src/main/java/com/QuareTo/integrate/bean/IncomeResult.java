/*
 * Groups a month and a year with that period's consumption total and its cashier list.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class IncomeResult {

	private List<Cashier> cashiers;
	private String sumConsume;
	private String month;
	private String year;

	/**
	 * 构造函数
	 */
	public IncomeResult() {
		// All fields stay null here, including the cashier list, so getCashiers returns null until
		// setCashiers is called.
		super();
	}

	/**
	 * 构造函数
	 */
	public IncomeResult(String _month, String _year) {
		// Only month and year are set, and sumConsume and cashiers stay null until their setters
		// run.
		super();
		this.month = _month;
		this.year = _year;
	}

	public List<Cashier> getCashiers() {
		return cashiers;
	}

	public void setCashiers(List<Cashier> cashiers) {
		this.cashiers = cashiers;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getSumConsume() {
		return sumConsume;
	}

	public void setSumConsume(String sumConsume) {
		this.sumConsume = sumConsume;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}


}
