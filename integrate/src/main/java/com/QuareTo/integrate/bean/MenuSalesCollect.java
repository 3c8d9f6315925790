/*
 * Flat record of sales totals for one dish in one store on one day, with the date split into
 * separate year, month and day strings. Every field is a String, money and counts included, so
 * sorting or summing needs parsing first; compared as text, "10" sorts before "9". toString lists
 * all twelve fields and is also what MenuCollectSummaryDaily prints for its nested records.
 */
package com.QuareTo.integrate.bean;

public class MenuSalesCollect {
    /**
     * dayNumber	string	日
     *      id	string	ID
     *      menuId	string	菜肴ID
     *      menuName	string	菜肴名称
     *      menuTypeName	string	菜肴分类名称
     *      monthNumber	string	月
     *      salesNum	string	销售数量
     *      storeId	string	门店ID
     *      totalCostPrice	string	总成本
     *      totalProfit	string	利润
     *      totalSalesAmount	string	销售总额
     *      yearNumber	string	年
     */

    private String dayNumber;
    /**
     * The field names match the keys listed in the comment above one for one, including case.
     */
    private String id;
    private String menuId;
    private String menuName;
    private String menuTypeName;
    private String monthNumber;
    /**
     * salesNum is a quantity while totalSalesAmount is money, so "12" and "345.50" need different
     * parsing.
     */
    private String salesNum;
    private String storeId;
    private String totalCostPrice;
    /**
     * totalProfit is stored as given, not derived here from totalSalesAmount minus totalCostPrice,
     * so the three values are not checked against each other.
     */
    private String totalProfit;
    private String totalSalesAmount;
    /**
     * The date exists only as three separate parts; building one date needs yearNumber,
     * monthNumber and dayNumber together.
     */
    private String yearNumber;

    public String getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        this.menuTypeName = menuTypeName;
    }

    public String getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(String monthNumber) {
        this.monthNumber = monthNumber;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getTotalCostPrice() {
        return totalCostPrice;
    }

    public void setTotalCostPrice(String totalCostPrice) {
        this.totalCostPrice = totalCostPrice;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getTotalSalesAmount() {
        return totalSalesAmount;
    }

    public void setTotalSalesAmount(String totalSalesAmount) {
        this.totalSalesAmount = totalSalesAmount;
    }

    public String getYearNumber() {
        return yearNumber;
    }

    public void setYearNumber(String yearNumber) {
        this.yearNumber = yearNumber;
    }

    /**
     * Prints fields in declaration order, each wrapped in single quotes, so a null field appears
     * as 'null'.
     */
    @Override
    public String toString() {
        return "MenuSalesCollect{" +
                "dayNumber='" + dayNumber + '\'' +
                ", id='" + id + '\'' +
                ", menuId='" + menuId + '\'' +
                ", menuName='" + menuName + '\'' +
                ", menuTypeName='" + menuTypeName + '\'' +
                ", monthNumber='" + monthNumber + '\'' +
                ", salesNum='" + salesNum + '\'' +
                ", storeId='" + storeId + '\'' +
                ", totalCostPrice='" + totalCostPrice + '\'' +
                ", totalProfit='" + totalProfit + '\'' +
                ", totalSalesAmount='" + totalSalesAmount + '\'' +
                ", yearNumber='" + yearNumber + '\'' +
                '}';
    }
}
