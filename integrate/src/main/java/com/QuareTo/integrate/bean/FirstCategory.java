/*
 * Holds a top-level category's data: department type ID and name, discount settings, a JSON string
 * of spec configuration, a sort key and a store ID. All are strings with matching getters and
 * setters.
 */
package com.QuareTo.integrate.bean;

public class FirstCategory {
	
	private String DepartTypeID;
	private String DepartTypeName;
	private String DiscRate; //可打折比例
	/**
	 * The flag stays as raw text, and this class does not interpret its values.
	 */
	private String IsDiscount; //是否可打折
	private String attributeConfigJson;// 规格相关字段
	/**
	 * The sort key is held as text, so comparing two values as strings puts "10" before "9".
	 * Numeric ordering needs parsing.
	 */
	private String sort;
	private String storeId;
	public String getDepartTypeID() {
		return DepartTypeID;
	}
	public void setDepartTypeID(String departTypeID) {
		DepartTypeID = departTypeID;
	}
	public String getDepartTypeName() {
		return DepartTypeName;
	}
	public void setDepartTypeName(String departTypeName) {
		DepartTypeName = departTypeName;
	}
	public String getDiscRate() {
		return DiscRate;
	}
	public void setDiscRate(String discRate) {
		DiscRate = discRate;
	}
	public String getIsDiscount() {
		return IsDiscount;
	}
	public void setIsDiscount(String isDiscount) {
		IsDiscount = isDiscount;
	}
	public String getAttributeConfigJson() {
		return attributeConfigJson;
	}
	public void setAttributeConfigJson(String attributeConfigJson) {
		this.attributeConfigJson = attributeConfigJson;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
