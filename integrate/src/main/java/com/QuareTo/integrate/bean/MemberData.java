/*
 * Holds a snapshot of member statistics: totals for members, balance and top-ups, coupon counts
 * and amounts, active and new member counts, ratio fields and incentive amounts, all as strings,
 * plus a public numList of MemberDetail entries. Every value is stored and returned unchanged. No
 * field is derived from another here, so totals and ratios must arrive already computed.
 */
package com.QuareTo.integrate.bean;

import java.util.List;

public class MemberData {
	private String memberCount; //总会员数
	private String memberBalance; //总余额
	private String czAmount; //充值金额
	private String xfCzPeople; //消费充值人数
	private String cpCount; //累计卡卷张数
	private String cpAmount; //累计卡卷额
	private String hyPeople; //活跃人数
	/**
	 * The ratios stay in the text form received. Nothing here checks range or format, so display
	 * code must cope with empty values.
	 */
	private String avgCC; //出货率
	private String avgCP; //持有率
	private String xzPeople; //新增人数
	/**
	 * New and consumed coupon amounts are separate strings, so the caller must parse both to
	 * compute any net change.
	 */
	private String newCpAmount; //新增卡卷额
	private String oldCpAmount; //消耗卡卷额
	/**
	 * This list is public and has no accessors. It starts null, so check it before iterating.
	 */
	public List<MemberDetail> numList;
	private String avgAct; //消费激励比例
	private String avgAdd; //消费激增比例
	/**
	 * This pair follows the coupon pair: new and consumed incentive amounts are stored separately,
	 * with no net figure here.
	 */
	private String newActAmount; //新增激励额
	private String oldActAmount; //消耗激励额

	/**
	 * Stored and returned as given, and no other member reads it.
	 */
	private String top;

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getAvgCC() {
		return avgCC;
	}
	
	public void setAvgCC(String avgCC) {
		this.avgCC = avgCC;
	}
	
	public String getAvgCP() {
		return avgCP;
	}

	public void setAvgCP(String avgCP) {
		this.avgCP = avgCP;
	}

	public String getCpAmount() {
		return cpAmount;
	}
	public void setCpAmount(String cpAmount) {
		this.cpAmount = cpAmount;
	}
	public String getCpCount() {
		return cpCount;
	}
	public void setCpCount(String cpCount) {
		this.cpCount = cpCount;
	}
	public String getCzAmount() {
		return czAmount;
	}
	public void setCzAmount(String czAmount) {
		this.czAmount = czAmount;
	}
	public String getHyPeople() {
		return hyPeople;
	}
	public void setHyPeople(String hyPeople) {
		this.hyPeople = hyPeople;
	}
	public String getMemberBalance() {
		return memberBalance;
	}
	public void setMemberBalance(String memberBalance) {
		this.memberBalance = memberBalance;
	}
	public String getMemberCount() {
		return memberCount;
	}
	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getNewCpAmount() {
		return newCpAmount;
	}

	public void setNewCpAmount(String newCpAmount) {
		this.newCpAmount = newCpAmount;
	}

	public String getOldCpAmount() {
		return oldCpAmount;
	}

	public void setOldCpAmount(String oldCpAmount) {
		this.oldCpAmount = oldCpAmount;
	}

	public String getXfCzPeople() {
		return xfCzPeople;
	}

	public void setXfCzPeople(String xfCzPeople) {
		this.xfCzPeople = xfCzPeople;
	}

	public String getXzPeople() {
		return xzPeople;
	}

	public void setXzPeople(String xzPeople) {
		this.xzPeople = xzPeople;
	}

	public String getAvgAct() {
		return avgAct;
	}

	public void setAvgAct(String avgAct) {
		this.avgAct = avgAct;
	}

	public String getAvgAdd() {
		return avgAdd;
	}

	public void setAvgAdd(String avgAdd) {
		this.avgAdd = avgAdd;
	}

	public String getNewActAmount() {
		return newActAmount;
	}

	public void setNewActAmount(String newActAmount) {
		this.newActAmount = newActAmount;
	}

	public String getOldActAmount() {
		return oldActAmount;
	}

	public void setOldActAmount(String oldActAmount) {
		this.oldActAmount = oldActAmount;
	}

}
