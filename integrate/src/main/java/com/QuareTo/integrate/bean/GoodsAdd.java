/*
 * Describes one goods item: identity, category, unit, three price tiers, barcode, stock, goods and
 * sale type flags, PLU, commission settings, picture URLs, article number and unit price code, all
 * as strings. Two fields start with defaults, goodsType as "normal" and commissionType as "0". A
 * new instance therefore reports a normal item with percentage commission until a setter changes
 * them. toString lists every field except menuUnitPriceCode.
 */
package com.QuareTo.integrate.bean;

public class GoodsAdd {

	private String MenuID; //单品id
	private String MenuName; //单品名称
	private String MenuTypeID; //分类id
	private String menuTypeName;// 分类名称
	private String MenuUnit; //单位
	/**
	 * The three price tiers are numbered 0, 1 and 3, and all are stored as text.
	 */
	private String MenuPrice0; //零售价
	private String MenuPrice1; //会员价
	private String MenuPrice3; //促销价
	/**
	 * Barcode and PLU are separate fields, and neither is checked here for format or uniqueness.
	 */
	private String barCode;// 条形码
	private String stockNumber;
	private String goodsType="normal";// 商品类型 标记 normal-普通商品,weight-按斤称重商品,package-套餐
	private String menuUnitType;// 销售方式 标记-normal-普通销售,weight-称重销售
	private String plu;// 商品plu
	/**
	 * commissionValue has no default and stays null until set, even though this type defaults to
	 * "0".
	 */
	private String commissionType="0";// 点菜提成类型: "0"按百分比 "1"按金额
	private String commissionValue;// 提成值，百分比或者金额
	/**
	 * Both picture addresses are stored as given, with no format check.
	 */
	private String picSmallUrl;// 图片的小图地址
	private String picLargeUrl;// 图片的大图地址
	private String articleNumber;// 品号
	private String menuUnitPriceCode; //单位关联代码
	public String getMenuID() {
		return MenuID;
	}
	public void setMenuID(String menuID) {
		MenuID = menuID;
	}
	public String getMenuName() {
		return MenuName;
	}
	public void setMenuName(String menuName) {
		MenuName = menuName;
	}
	public String getMenuTypeID() {
		return MenuTypeID;
	}
	public void setMenuTypeID(String menuTypeID) {
		MenuTypeID = menuTypeID;
	}

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        this.menuTypeName = menuTypeName;
    }


	public String getMenuUnit() {
		return MenuUnit;
	}
	public void setMenuUnit(String menuUnit) {
		MenuUnit = menuUnit;
	}
	public String getMenuPrice0() {
		return MenuPrice0;
	}
	public void setMenuPrice0(String menuPrice0) {
		MenuPrice0 = menuPrice0;
	}
	public String getMenuPrice1() {
		return MenuPrice1;
	}
	public void setMenuPrice1(String menuPrice1) {
		MenuPrice1 = menuPrice1;
	}
	public String getMenuPrice3() {
		return MenuPrice3;
	}
	public void setMenuPrice3(String menuPrice3) {
		MenuPrice3 = menuPrice3;
	}
	public String getGoodsType() {
		return goodsType;
	}
	/**
	 * No check is made here, so any string, including null, replaces the default "normal".
	 */
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	public String getMenuUnitType() {
		return menuUnitType;
	}
	public void setMenuUnitType(String menuUnitType) {
		this.menuUnitType = menuUnitType;
	}
	public String getPlu() {
		return plu;
	}
	public void setPlu(String plu) {
		this.plu = plu;
	}
	public String getCommissionType() {
		return commissionType;
	}
	/**
	 * Stores the value as given, so an unexpected code or null replaces the default "0" unchecked.
	 */
	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}
	public String getCommissionValue() {
		return commissionValue;
	}
	public void setCommissionValue(String commissionValue) {
		this.commissionValue = commissionValue;
	}
	public String getPicSmallUrl() {
		return picSmallUrl;
	}
	public void setPicSmallUrl(String picSmallUrl) {
		this.picSmallUrl = picSmallUrl;
	}
	public String getPicLargeUrl() {
		return picLargeUrl;
	}
	public void setPicLargeUrl(String picLargeUrl) {
		this.picLargeUrl = picLargeUrl;
	}
	
	
	public String getArticleNumber() {
		return articleNumber;
	}
	public void setArticleNumber(String articleNumber) {
		this.articleNumber = articleNumber;
	}
	
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getStockNumber() {
		return stockNumber;
	}
	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}
	public String getMenuUnitPriceCode() {
		return menuUnitPriceCode;
	}
	public void setMenuUnitPriceCode(String menuUnitPriceCode) {
		this.menuUnitPriceCode = menuUnitPriceCode;
	}
	/**
	 * Builds a debug string of the fields in declaration order, quoting each value. Null fields
	 * print as null inside the quotes, and menuUnitPriceCode is left out.
	 */
	@Override
	public String toString() {
		return "GoodsAdd{" +
				"MenuID='" + MenuID + '\'' +
				", MenuName='" + MenuName + '\'' +
				", MenuTypeID='" + MenuTypeID + '\'' +
				", menuTypeName='" + menuTypeName + '\'' +
				", MenuUnit='" + MenuUnit + '\'' +
				", MenuPrice0='" + MenuPrice0 + '\'' +
				", MenuPrice1='" + MenuPrice1 + '\'' +
				", MenuPrice3='" + MenuPrice3 + '\'' +
				", barCode='" + barCode + '\'' +
				", stockNumber='" + stockNumber + '\'' +
				", goodsType='" + goodsType + '\'' +
				", menuUnitType='" + menuUnitType + '\'' +
				", plu='" + plu + '\'' +
				", commissionType='" + commissionType + '\'' +
				", commissionValue='" + commissionValue + '\'' +
				", picSmallUrl='" + picSmallUrl + '\'' +
				", picLargeUrl='" + picLargeUrl + '\'' +
				", articleNumber='" + articleNumber + '\'' +
				'}';
	}
}
