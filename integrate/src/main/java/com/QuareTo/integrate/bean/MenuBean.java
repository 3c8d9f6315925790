/*
 * A dish record that can cross Android component boundaries as a Parcelable and also carries
 * in-memory UI state. The eight String fields from MenuID through MenuTypeName are written and
 * read in one fixed order. isSelected, postion, isHas and postionSelected are never parcelled, so
 * after unparcelling they are back to false, null, false and 0. MenuType rebuilds its menuList
 * with the CREATOR here, so changing this layout also changes how that list travels.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuBean implements Parcelable {

    private String MenuID;
    private String MenuName;
    private String ToSpell;
    private String MenuUnit;
    private String MenuPrice1;
    private String DepartID;
    private String MenuTypeID;

    private String MenuTypeName;
    /**
     * These four fields exist only in memory and are not part of the parcel.
     */
    private boolean isSelected = false;
    private String postion;
    private boolean isHas = false;
    private int postionSelected;

    /**
     * Read order must match writeToParcel exactly: DepartID and MenuTypeID come after MenuPrice1,
     * and MenuTypeName comes last.
     */
    protected MenuBean(Parcel in) {
        MenuID = in.readString();
        MenuName = in.readString();
        ToSpell = in.readString();
        MenuUnit = in.readString();
        MenuPrice1 = in.readString();
        DepartID = in.readString();
        MenuTypeID = in.readString();
        MenuTypeName = in.readString();
    }

    /**
     * Besides the framework's reflective lookup, MenuType passes this CREATOR explicitly to
     * createTypedArrayList.
     */
    public static final Creator<MenuBean> CREATOR = new Creator<MenuBean>() {
        @Override
        public MenuBean createFromParcel(Parcel in) {
            return new MenuBean(in);
        }

        @Override
        public MenuBean[] newArray(int size) {
            return new MenuBean[size];
        }
    };



    /**
     * Sets only the id and name; the other six parcelled strings stay null. Parcel.writeString
     * accepts null and readString returns it as null, so the object still round-trips.
     */
    public MenuBean(String menuID, String menuName) {
        MenuID = menuID;
        MenuName = menuName;
    }

    public MenuBean() {
    }

    public String getDepartID() {
        return DepartID;
    }

    public void setDepartID(String departID) {
        DepartID = departID;
    }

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

    public String getMenuPrice1() {
        return MenuPrice1;
    }

    public void setMenuPrice1(String menuPrice1) {
        MenuPrice1 = menuPrice1;
    }

    public String getMenuTypeID() {
        return MenuTypeID;
    }

    public void setMenuTypeID(String menuTypeID) {
        MenuTypeID = menuTypeID;
    }

    public String getMenuUnit() {
        return MenuUnit;
    }

    public void setMenuUnit(String menuUnit) {
        MenuUnit = menuUnit;
    }

    public String getToSpell() {
        return ToSpell;
    }

    public void setToSpell(String toSpell) {
        ToSpell = toSpell;
    }

    public String getMenuTypeName() {
        return MenuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        MenuTypeName = menuTypeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings in the order the Parcel constructor reads them. Adding a field
     * means adding it at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MenuID);
        dest.writeString(MenuName);
        dest.writeString(ToSpell);
        dest.writeString(MenuUnit);
        dest.writeString(MenuPrice1);
        dest.writeString(DepartID);
        dest.writeString(MenuTypeID);
        dest.writeString(MenuTypeName);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public boolean isHas() {
        return isHas;
    }

    public void setHas(boolean has) {
        isHas = has;
    }


    public int getPostionSelected() {
        return postionSelected;
    }

    public void setPostionSelected(int postionSelected) {
        this.postionSelected = postionSelected;
    }
}
