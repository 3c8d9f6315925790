/*
 * Carries bill and person counts, consumption, coupon, discount and loss totals, and average spend
 * as strings. It also holds member and menu-show counts and app update info: a download path, an
 * integer version number and a release note.
 */
package com.QuareTo.integrate.bean;

public class Income {

	/**
	 * Counts and sums arrive as text, so any arithmetic on them must parse first and handle empty
	 * values.
	 */
	private String BillCount; // 团购
	private String PersonCount; // 新增菜品数
	private String SumConsume; // 总消费额
	private String SumCoupon; // 总优惠额
	private String SumDiscount; // 总折扣额
	private String SumLoss; // 总损失额
	private String AveConsume; // 人均消费

	private String memberCount;// 会员恢复
	private String menuShowCount;// 暂停商品
	/**
	 * Stored as given, with no check that it is well formed.
	 */
	private String downpath;// 安装包的下载地址
	/**
	 * This is the only int field, so it defaults to 0 rather than null and needs no parsing,
	 * unlike every other field here.
	 */
	private int versionnum;// 版本号
	private String versionnote;// 版本更新说明

	public String getBillCount() {
		return BillCount;
	}

	public void setBillCount(String billCount) {
		BillCount = billCount;
	}

	public String getPersonCount() {
		return PersonCount;
	}

	public void setPersonCount(String personCount) {
		PersonCount = personCount;
	}

	public String getSumConsume() {
		return SumConsume;
	}

	public void setSumConsume(String sumConsume) {
		SumConsume = sumConsume;
	}

	public String getSumCoupon() {
		return SumCoupon;
	}

	public void setSumCoupon(String sumCoupon) {
		SumCoupon = sumCoupon;
	}

	public String getSumDiscount() {
		return SumDiscount;
	}

	public void setSumDiscount(String sumDiscount) {
		SumDiscount = sumDiscount;
	}

	public String getSumLoss() {
		return SumLoss;
	}

	public void setSumLoss(String sumLoss) {
		SumLoss = sumLoss;
	}

	public String getAveConsume() {
		return AveConsume;
	}

	public void setAveConsume(String aveConsume) {
		AveConsume = aveConsume;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getMenuShowCount() {
		return menuShowCount;
	}

	public void setMenuShowCount(String menuShowCount) {
		this.menuShowCount = menuShowCount;
	}

	public String getDownpath() {
		return downpath;
	}

	public void setDownpath(String downpath) {
		this.downpath = downpath;
	}

	public String getVersionnote() {
		return versionnote;
	}

	public void setVersionnote(String versionnote) {
		this.versionnote = versionnote;
	}

	public int getVersionnum() {
		return versionnum;
	}

	public void setVersionnum(int versionnum) {
		this.versionnum = versionnum;
	}

}
