/*
 * Holds more dashboard data: rates, counts and average spend kept as text, plus public lists of
 * ReserveStatistics and MenuAttention entries. These lists have no accessors and start null.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class HomeStatistics_ {
	
	/**
	 * The rate fields hold text as received. Nothing here parses or range-checks them, so callers
	 * must handle empty or non-numeric values.
	 */
	private String ktRate; //客单开台率
	private String orderNum; //椅次
	private String peopleNum; //人数
	private String xfAvg; //人均消费
	private String ftRate; //翻台率
	private String szRate; //售罩率
	public List<ReserveStatistics> reserveList;
	public List<MenuAttention> menuList;
	
	
	public String getFtRate() {
		return ftRate;
	}
	public void setFtRate(String ftRate) {
		this.ftRate = ftRate;
	}
	public String getKtRate() {
		return ktRate;
	}
	public void setKtRate(String ktRate) {
		this.ktRate = ktRate;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(String peopleNum) {
		this.peopleNum = peopleNum;
	}
	public String getSzRate() {
		return szRate;
	}
	public void setSzRate(String szRate) {
		this.szRate = szRate;
	}
	public String getXfAvg() {
		return xfAvg;
	}
	public void setXfAvg(String xfAvg) {
		this.xfAvg = xfAvg;
	}
	
	
	

}
