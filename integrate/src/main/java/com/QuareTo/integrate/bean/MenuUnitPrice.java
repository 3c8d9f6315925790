/*
 * One unit-and-price entry for a dish in a store, with stock and commission values, all kept as
 * text. It is Parcelable with a fixed layout of fourteen strings, and Cloneable through a shallow
 * copy. The parcel order differs from the declaration order: actualStockNumber, outStockNumber and
 * modifyMenuPrice0 are written right after stockNumber, before menuUnitPriceCode. A new field must
 * therefore be placed at the same position in both the Parcel constructor and writeToParcel.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuUnitPrice implements Parcelable, Cloneable {

    /**
     * 菜肴单位价格
     * storeId门店id
     * menuID 菜肴id
     * menuUnit 单位1
     * menuUnit2 单位2
     * menuPrice1 销售价
     * stockNumber 库存数量
     * menuUnitPriceCode 菜肴单位价格编码
     * commissionType 提成类型
     * commissionValue 提成值
     */
    private String storeId;
    private String menuID;
    private String menuUnit;
    private String menuUnit2;
    private String menuPrice1;
    /**
     * Only menuPrice1 is labelled in the comment above; menuPrice3 and menuPrice0 are parcelled,
     * printed and cloned like the rest, with no meaning given to them in this class.
     */
    private String menuPrice3;
    private String menuPrice0;
    private String stockNumber;
    private String menuUnitPriceCode;
    private String commissionType;
    private String commissionValue;

    /**
     * The three fields below are outside the documented list but are still parcelled, between
     * stockNumber and menuUnitPriceCode.
     */
    private String actualStockNumber;   // 实际库存
    private String outStockNumber;   // 出库数量
    /**
     * modifyMenuPrice0 is independent of menuPrice0. No code here copies one into the other, so
     * each keeps its own value through parcelling and cloning.
     */
    private String modifyMenuPrice0;

    /**
     * Leaves all fourteen fields null until the setters fill them.
     */
    public MenuUnitPrice() {
    }

    /**
     * Reads fourteen strings in the exact order writeToParcel writes them. Reordering one side
     * shifts every later value into the wrong field; for example, menuUnitPriceCode would receive
     * what was written as commissionType.
     */
    protected MenuUnitPrice(Parcel in) {
        storeId = in.readString();
        menuID = in.readString();
        menuUnit = in.readString();
        menuUnit2 = in.readString();
        menuPrice1 = in.readString();
        menuPrice3 = in.readString();
        menuPrice0 = in.readString();
        stockNumber = in.readString();
        actualStockNumber = in.readString();
        outStockNumber = in.readString();
        modifyMenuPrice0 = in.readString();
        menuUnitPriceCode = in.readString();
        commissionType = in.readString();
        commissionValue = in.readString();
    }

    /**
     * Android needs a public static final CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<MenuUnitPrice> CREATOR = new Creator<MenuUnitPrice>() {
        @Override
        public MenuUnitPrice createFromParcel(Parcel in) {
            return new MenuUnitPrice(in);
        }

        @Override
        public MenuUnitPrice[] newArray(int size) {
            return new MenuUnitPrice[size];
        }
    };

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuUnit() {
        return menuUnit;
    }

    public void setMenuUnit(String menuUnit) {
        this.menuUnit = menuUnit;
    }

    public String getMenuUnit2() {
        return menuUnit2;
    }

    public void setMenuUnit2(String menuUnit2) {
        this.menuUnit2 = menuUnit2;
    }

    public String getMenuPrice1() {
        return menuPrice1;
    }

    public void setMenuPrice1(String menuPrice1) {
        this.menuPrice1 = menuPrice1;
    }

    public String getMenuPrice3() {
        return menuPrice3;
    }

    public void setMenuPrice3(String menuPrice3) {
        this.menuPrice3 = menuPrice3;
    }

    public String getMenuPrice0() {
        return menuPrice0;
    }

    public void setMenuPrice0(String menuPrice0) {
        this.menuPrice0 = menuPrice0;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getActualStockNumber() {
        return actualStockNumber;
    }

    public void setActualStockNumber(String actualStockNumber) {
        this.actualStockNumber = actualStockNumber;
    }

    public String getOutStockNumber() {
        return outStockNumber;
    }

    public void setOutStockNumber(String outStockNumber) {
        this.outStockNumber = outStockNumber;
    }

    public String getModifyMenuPrice0() {
        return modifyMenuPrice0;
    }

    public void setModifyMenuPrice0(String modifyMenuPrice0) {
        this.modifyMenuPrice0 = modifyMenuPrice0;
    }

    public String getMenuUnitPriceCode() {
        return menuUnitPriceCode;
    }

    public void setMenuUnitPriceCode(String menuUnitPriceCode) {
        this.menuUnitPriceCode = menuUnitPriceCode;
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
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format; the Parcel constructor above holds the matching read
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(menuID);
        dest.writeString(menuUnit);
        dest.writeString(menuUnit2);
        dest.writeString(menuPrice1);
        dest.writeString(menuPrice3);
        dest.writeString(menuPrice0);
        dest.writeString(stockNumber);
        dest.writeString(actualStockNumber);
        dest.writeString(outStockNumber);
        dest.writeString(modifyMenuPrice0);
        dest.writeString(menuUnitPriceCode);
        dest.writeString(commissionType);
        dest.writeString(commissionValue);
    }

    /**
     * Follows declaration order, not parcel order, so the output is no guide to the parcel layout.
     */
    @Override
    public String toString() {
        return "MenuUnitPrice{" +
                "storeId='" + storeId + '\'' +
                ", menuID='" + menuID + '\'' +
                ", menuUnit='" + menuUnit + '\'' +
                ", menuUnit2='" + menuUnit2 + '\'' +
                ", menuPrice1='" + menuPrice1 + '\'' +
                ", menuPrice3='" + menuPrice3 + '\'' +
                ", menuPrice0='" + menuPrice0 + '\'' +
                ", stockNumber='" + stockNumber + '\'' +
                ", menuUnitPriceCode='" + menuUnitPriceCode + '\'' +
                ", commissionType='" + commissionType + '\'' +
                ", commissionValue='" + commissionValue + '\'' +
                ", actualStockNumber='" + actualStockNumber + '\'' +
                ", outStockNumber='" + outStockNumber + '\'' +
                ", modifyMenuPrice0='" + modifyMenuPrice0 + '\'' +
                '}';
    }

    /**
     * Object.clone makes a shallow copy. Because every field is an immutable String, a setter
     * called on the copy only rebinds that copy's field, and the source object keeps its value.
     */
    @Override
    public Object clone() {
        MenuUnitPrice menu = null;
        // The class implements Cloneable, so super.clone does not throw here; the catch branch
        // would print the trace and return null.
        try {
            menu = (MenuUnitPrice) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return menu;
    }
}
