/*
 * Describes one spec of a goods item as ten strings: a price code, the owning item, the unit and
 * its alias, three prices, stock and commission settings. It is a plain holder whose setters store
 * values unchanged, plus a toString that prints every field.
 */
package com.QuareTo.integrate.bean;

public class SpecConfig {
    // 常用属性
    private String menuUnitPriceCode;

    private String MenuID;                 // 商品ID

    private String MenuUnit;               // SKU

    private String MenuUnit2;              // 别名/简称

    private String MenuPrice1;             // 零售价

    private String MenuPrice3;             // 会员价

    private String MenuPrice0;             // 成本价

    private String stockNumber;            // 库存数


    // 扩展维度
    private String commissionType;
    /**
     * commissionType and commissionValue are independent strings. Nothing here checks that a value
     * is present when a type is set, or how the value is read for each type.
     */
    private String commissionValue;

    public String getMenuUnitPriceCode() {
        return menuUnitPriceCode;
    }

    public void setMenuUnitPriceCode(String menuUnitPriceCode) {
        this.menuUnitPriceCode = menuUnitPriceCode;
    }

    public String getMenuID() {
        return MenuID;
    }

    /**
     * A lower-case parameter feeds a capitalized field; this.MenuID makes the target explicit, and
     * the other capitalized setters follow the same pattern.
     */
    public void setMenuID(String menuID) {
        this.MenuID = menuID;
    }

    public String getMenuUnit() {
        return MenuUnit;
    }

    public void setMenuUnit(String menuUnit) {
        this.MenuUnit = menuUnit;
    }

    public String getMenuUnit2() {
        return MenuUnit2;
    }

    public void setMenuUnit2(String menuUnit2) {
        this.MenuUnit2 = menuUnit2;
    }

    public String getMenuPrice1() {
        return MenuPrice1;
    }

    public void setMenuPrice1(String menuPrice1) {
        this.MenuPrice1 = menuPrice1;
    }

    public String getMenuPrice3() {
        return MenuPrice3;
    }

    public void setMenuPrice3(String menuPrice3) {
        this.MenuPrice3 = menuPrice3;
    }

    public String getMenuPrice0() {
        return MenuPrice0;
    }

    public void setMenuPrice0(String menuPrice0) {
        this.MenuPrice0 = menuPrice0;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getCommissionValue() {
        return commissionValue;
    }

    public void setCommissionValue(String commissionValue) {
        this.commissionValue = commissionValue;
    }

    @Override
    public String toString() {
        // Nulls print as null in quotes, so an unset MenuUnit2 shows as MenuUnit2='null'.
        return "SpecConfig{" +
                "menuUnitPriceCode='" + menuUnitPriceCode + '\'' +
                ", MenuID='" + MenuID + '\'' +
                ", MenuUnit='" + MenuUnit + '\'' +
                ", MenuUnit2='" + MenuUnit2 + '\'' +
                ", MenuPrice1='" + MenuPrice1 + '\'' +
                ", MenuPrice3='" + MenuPrice3 + '\'' +
                ", MenuPrice0='" + MenuPrice0 + '\'' +
                ", stockNumber='" + stockNumber + '\'' +
                ", commissionType='" + commissionType + '\'' +
                ", commissionValue='" + commissionValue + '\'' +
                '}';
    }
}
