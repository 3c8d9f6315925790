/*
 * Holds one second-level menu category record as nine plain strings, with a getter and setter per
 * field and a toString that prints every field for logging. Nothing is checked or converted, so
 * the discount rate, print priority and sort order stay as text and any parsing happens in
 * callers.
 */
package com.QuareTo.integrate.bean;

public class SecondCategory {
    /**
     * Capitalized field names are used as they stand, and the setters take parameters with exactly
     * the same names, so each setter needs this.X to reach the field rather than the parameter.
     */
    private String MenuTypeID;
    private String MenuTypeName;
    private String DepartTypeID;
    private String IsDiscount;
    private String DiscRate;
    private String PrintPRI;
    private String sort;
    /**
     * Raw JSON text; nothing in this class parses or validates it, so a malformed value is only
     * noticed by whatever code reads it.
     */
    private String attributeConfigJson;
    private String storeId;


    public String getMenuTypeID() {
        return MenuTypeID;
    }

    public void setMenuTypeID(String MenuTypeID) {
        this.MenuTypeID = MenuTypeID;
    }

    public String getMenuTypeName() {
        return MenuTypeName;
    }

    public void setMenuTypeName(String MenuTypeName) {
        this.MenuTypeName = MenuTypeName;
    }

    public String getDepartTypeID() {
        return DepartTypeID;
    }

    public void setDepartTypeID(String DepartTypeID) {
        this.DepartTypeID = DepartTypeID;
    }

    public String getIsDiscount() {
        return IsDiscount;
    }

    public void setIsDiscount(String IsDiscount) {
        this.IsDiscount = IsDiscount;
    }

    public String getDiscRate() {
        return DiscRate;
    }

    public void setDiscRate(String DiscRate) {
        this.DiscRate = DiscRate;
    }

    public String getPrintPRI() {
        return PrintPRI;
    }

    public void setPrintPRI(String PrintPRI) {
        this.PrintPRI = PrintPRI;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
    public String getAttributeConfigJson() {
        return attributeConfigJson;
    }

    public void setAttributeConfigJson(String attributeConfigJson) {
        this.attributeConfigJson = attributeConfigJson;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null inside quotes, so an unset
        // storeId appears as storeId='null' and cannot be told apart from a stored literal "null".
        return "SecondCategory{" +
                "MenuTypeID='" + MenuTypeID + '\'' +
                ", MenuTypeName='" + MenuTypeName + '\'' +
                ", DepartTypeID='" + DepartTypeID + '\'' +
                ", IsDiscount='" + IsDiscount + '\'' +
                ", DiscRate='" + DiscRate + '\'' +
                ", PrintPRI='" + PrintPRI + '\'' +
                ", sort='" + sort + '\'' +
                ", attributeConfigJson='" + attributeConfigJson + '\'' +
                ", storeId='" + storeId + '\'' +
                '}';
    }

}
