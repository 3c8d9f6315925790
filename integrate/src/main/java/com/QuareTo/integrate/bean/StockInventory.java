/*
 * Outgoing record built by setters and read only when serialized, so each field name is a key in
 * the JSON the server receives. Unset string fields stay null, and the two doubles default to 0.0.
 */
package com.QuareTo.integrate.bean;

/**
 * One stock record of a bill sent to menuIntout as stockJsonString; the server reads the field
 * names, so they must stay as they are. type is in, loss, inventoryProfit or inventoryLoss.
 */
public class StockInventory {
	private String stockBatchRecordCode;
	private String storeId;
	private String menuName;
	private String menuId;
	private String menuUnitPriceCode;
	private String menuUnit;
	/**
	 * Only the four words named in the class comment are meant for this field.
	 */
	private String type;
	private String billId;
	private String stockNumber;
	private String costPrice;
	private String userName;
	private String createTime;
	/**
	 * The date's day, month and year are sent as separate strings next to createTime.
	 */
	private String dayNumber;
	private String monthNumber;
	private String yearNumber;
	private String menuTypeId;
	private String menuTypeName;
	private String departTypeId;
	private String departTypeName;
	/**
	 * Unlike the other fields, the remaining number and amount are doubles, so they serialize as
	 * JSON numbers rather than strings.
	 */
	private double remainNumber;
	private double remainAmount;

	public void setStockBatchRecordCode(String stockBatchRecordCode) {
		this.stockBatchRecordCode = stockBatchRecordCode;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	public void setMenuUnitPriceCode(String menuUnitPriceCode) {
		this.menuUnitPriceCode = menuUnitPriceCode;
	}
	public void setMenuUnit(String menuUnit) {
		this.menuUnit = menuUnit;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDayNumber(String dayNumber) {
		this.dayNumber = dayNumber;
	}
	public void setMonthNumber(String monthNumber) {
		this.monthNumber = monthNumber;
	}
	public void setYearNumber(String yearNumber) {
		this.yearNumber = yearNumber;
	}
	public void setMenuTypeId(String menuTypeId) {
		this.menuTypeId = menuTypeId;
	}
	public void setMenuTypeName(String menuTypeName) {
		this.menuTypeName = menuTypeName;
	}
	public void setDepartTypeId(String departTypeId) {
		this.departTypeId = departTypeId;
	}
	public void setDepartTypeName(String departTypeName) {
		this.departTypeName = departTypeName;
	}
	public void setRemainNumber(double remainNumber) {
		this.remainNumber = remainNumber;
	}
	public void setRemainAmount(double remainAmount) {
		this.remainAmount = remainAmount;
	}
}
