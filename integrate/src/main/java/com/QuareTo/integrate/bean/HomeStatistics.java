/*
 * Holds the home dashboard summary: daily turnover as a double, the last table-open time, and
 * public lists of table stats, this week's and last week's points, and IncomeStatistics entries.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class HomeStatistics {
	
	/**
	 * This is a primitive double, so it reads 0.0 until set rather than null.
	 */
	private double sumpaidAll; //日营业额
	public List<TableStatistics> tableTypeList;  //桌台统计
	public List<WeekPoint> thisWeek;  //切换到本周的特征值
	public List<WeekPoint> lastWeek;  //切换到上周的特征值
	public List<IncomeStatistics> incomeList;  //支出情况
	private String lastConsumeTime; //最后开台时间
	
	
	
	public double getSumpaidAll() {
		return sumpaidAll;
	}
	public void setSumpaidAll(double sumpaidAll) {
		this.sumpaidAll = sumpaidAll;
	}
	public String getLastConsumeTime() {
		return lastConsumeTime;
	}
	public void setLastConsumeTime(String lastConsumeTime) {
		this.lastConsumeTime = lastConsumeTime;
	}
	
	

}
