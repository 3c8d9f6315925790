/*
 * Carries one goods item, with its prices, stock, pictures, category, department, commission,
 * per-unit prices and barcodes, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: they write and read the same 21 values in
 * the same order, and CREATOR hands that constructor to the framework when unparcelling. clone
 * makes a shallow copy, so the copy and the original share both list fields.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品信息
 */
public class SecondCategoryGoods implements Parcelable, Cloneable {
    private String menuID;
    private String menuName;
    private String menuUnit;
    /**
     * Prices, stock and the sale-out flag are kept as text with no parsing, so format checks and
     * arithmetic happen in callers.
     */
    private String menuPrice1;
    private String menuPrice0;
    private String menuPrice3;
    private String picSmallUrl;
    private String picLargeUrl;
    private String picSmallMD5;
    private String menuTypeID;
    private String stockNumber; // 库存
    private String isSaleOut;
    private String goodsType;     //商品类型
    private String articleNumber;
    /**
     * Both element types must be Parcelable with their own CREATOR, because these lists are
     * written with writeTypedList and rebuilt with createTypedArrayList.
     */
    private List<MenuUnitPrice> menuUnitPriceList;
    private List<MenuBarCode> menuBarCodeList;
    private String menuTypeName;
    private String DepartTypeID;
    private String DepartTypeName;
    private String commissionType;
    private String commissionValue;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel stores values without
     * names, so adding, removing or reordering one read without the matching write shifts every
     * later value into the wrong field.
     */
    protected SecondCategoryGoods(Parcel in) {
        menuID = in.readString();
        menuName = in.readString();
        menuUnit = in.readString();
        menuPrice1 = in.readString();
        menuPrice0 = in.readString();
        menuPrice3 = in.readString();
        picSmallUrl = in.readString();
        picLargeUrl = in.readString();
        picSmallMD5 = in.readString();
        menuTypeID = in.readString();
        stockNumber = in.readString();
        isSaleOut = in.readString();
        goodsType = in.readString();
        articleNumber = in.readString();
        // Each element is rebuilt through its own CREATOR, and a list that was written as null
        // comes back as null rather than as an empty list.
        menuUnitPriceList = in.createTypedArrayList(MenuUnitPrice.CREATOR);
        menuBarCodeList = in.createTypedArrayList(MenuBarCode.CREATOR);
        menuTypeName = in.readString();
        DepartTypeID = in.readString();
        DepartTypeName = in.readString();
        commissionType = in.readString();
        commissionValue = in.readString();
    }

    /**
     * The framework uses this when unparcelling. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<SecondCategoryGoods> CREATOR = new Creator<SecondCategoryGoods>() {
        @Override
        public SecondCategoryGoods createFromParcel(Parcel in) {
            return new SecondCategoryGoods(in);
        }

        @Override
        public SecondCategoryGoods[] newArray(int size) {
            return new SecondCategoryGoods[size];
        }
    };

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuUnit() {
        return menuUnit;
    }

    public void setMenuUnit(String menuUnit) {
        this.menuUnit = menuUnit;
    }

    public String getMenuPrice1() {
        return menuPrice1;
    }

    public void setMenuPrice1(String menuPrice1) {
        this.menuPrice1 = menuPrice1;
    }

    public String getMenuPrice0() {
        return menuPrice0;
    }

    public void setMenuPrice0(String menuPrice0) {
        this.menuPrice0 = menuPrice0;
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

    public String getPicSmallMD5() {
        return picSmallMD5;
    }

    public void setPicSmallMD5(String picSmallMD5) {
        this.picSmallMD5 = picSmallMD5;
    }

    public String getMenuTypeID() {
        return menuTypeID;
    }

    public void setMenuTypeID(String menuTypeID) {
        this.menuTypeID = menuTypeID;
    }

    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getIsSaleOut() {
        return isSaleOut;
    }

    public void setIsSaleOut(String isSaleOut) {
        this.isSaleOut = isSaleOut;
    }

    public String getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and in any
     * shallow clone that shares the list.
     */
    public List<MenuUnitPrice> getMenuUnitPriceList() {
        return menuUnitPriceList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through this object.
     */
    public void setMenuUnitPriceList(List<MenuUnitPrice> menuUnitPriceList) {
        this.menuUnitPriceList = menuUnitPriceList;
    }

    public List<MenuBarCode> getMenuBarCodeList() {
        return menuBarCodeList;
    }

    public void setMenuBarCodeList(List<MenuBarCode> menuBarCodeList) {
        this.menuBarCodeList = menuBarCodeList;
    }

    public String getMenuPrice3() {
        return menuPrice3;
    }

    public void setMenuPrice3(String menuPrice3) {
        this.menuPrice3 = menuPrice3;
    }

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        this.menuTypeName = menuTypeName;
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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getDepartTypeID() {
        return DepartTypeID;
    }

    /**
     * The parameter is lower-case, so the plain assignment reaches the capitalized field without
     * needing this.
     */
    public void setDepartTypeID(String departTypeID) {
        DepartTypeID = departTypeID;
    }

    public String getDepartTypeName() {
        return DepartTypeName;
    }

    public void setDepartTypeName(String departTypeName) {
        DepartTypeName = departTypeName;
    }

    @Override
    public String toString() {
        return "SecondCategoryGoods{" +
                "menuID='" + menuID + '\'' +
                ", menuName='" + menuName + '\'' +
                ", menuUnit='" + menuUnit + '\'' +
                ", menuPrice1='" + menuPrice1 + '\'' +
                ", menuPrice0='" + menuPrice0 + '\'' +
                ", menuPrice3='" + menuPrice3 + '\'' +
                ", picSmallUrl='" + picSmallUrl + '\'' +
                ", picLargeUrl='" + picLargeUrl + '\'' +
                ", picSmallMD5='" + picSmallMD5 + '\'' +
                ", menuTypeID='" + menuTypeID + '\'' +
                ", stockNumber='" + stockNumber + '\'' +
                ", isSaleOut='" + isSaleOut + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", articleNumber='" + articleNumber + '\'' +
                ", commissionType='" + commissionType + '\'' +
                ", commissionValue='" + commissionValue + '\'' +
                ", menuUnitPriceList=" + menuUnitPriceList +
                ", menuBarCodeList=" + menuBarCodeList +
                ", menuTypeName='" + menuTypeName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor; every value written is a string or a
        // typed list.
        return 0;
    }

    /**
     * Any new field must be written at the same position as it is read in the Parcel constructor,
     * for example after commissionValue in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuID);
        dest.writeString(menuName);
        dest.writeString(menuUnit);
        dest.writeString(menuPrice1);
        dest.writeString(menuPrice0);
        dest.writeString(menuPrice3);
        dest.writeString(picSmallUrl);
        dest.writeString(picLargeUrl);
        dest.writeString(picSmallMD5);
        dest.writeString(menuTypeID);
        dest.writeString(stockNumber);
        dest.writeString(isSaleOut);
        dest.writeString(goodsType);
        dest.writeString(articleNumber);
        // These two lists sit between articleNumber and menuTypeName, and the Parcel constructor
        // reads them at that same point.
        dest.writeTypedList(menuUnitPriceList);
        dest.writeTypedList(menuBarCodeList);
        dest.writeString(menuTypeName);
        dest.writeString(DepartTypeID);
        dest.writeString(DepartTypeName);
        dest.writeString(commissionType);
        dest.writeString(commissionValue);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        SecondCategoryGoods secondCategoryGoods = null;
        // If super.clone throws, the stack trace is printed and the exception is swallowed, so the
        // method returns null instead of rethrowing.
        try{
            secondCategoryGoods = (SecondCategoryGoods)super.clone();

        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return secondCategoryGoods;
    }

}
