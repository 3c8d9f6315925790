/*
 * A dish category whose dishes are held in menuList; the whole category is Parcelable. It writes
 * three strings and then the list with writeTypedList, and reads the list back with
 * createTypedArrayList using MenuBean.CREATOR. Each contained MenuBean therefore goes through
 * MenuBean's own parcel format and comes back without its in-memory UI fields.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MenuType implements Parcelable {
    /**
     * 菜肴分类，menuList 为该分类下的菜肴
     */

    private String MenuTypeID;
    private String MenuTypeName;
    private String DepartTypeID;
    /**
     * A public field with no accessor; writeTypedList records a null list as null, and
     * createTypedArrayList returns null again on the reading side.
     */
    public List<MenuBean> menuList;

    public String getDepartTypeID() {
        return DepartTypeID;
    }

    public void setDepartTypeID(String departTypeID) {
        DepartTypeID = departTypeID;
    }

    public String getMenuTypeID() {
        return MenuTypeID;
    }

    public void setMenuTypeID(String menuTypeID) {
        MenuTypeID = menuTypeID;
    }

    public String getMenuTypeName() {
        return MenuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        MenuTypeName = menuTypeName;
    }

    public static final Creator<MenuType> CREATOR = new Creator<MenuType>() {
        @Override
        public MenuType createFromParcel(Parcel in) {
            return new MenuType(in);
        }

        @Override
        public MenuType[] newArray(int size) {
            return new MenuType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings must precede the list here, matching the read order in the Parcel
        // constructor.
        dest.writeString(this.MenuTypeID);
        dest.writeString(this.MenuTypeName);
        dest.writeString(this.DepartTypeID);
        dest.writeTypedList(menuList);
    }

    public MenuType() {
    }

    /**
     * Reads the three strings and then the list, in writeToParcel order; reading the list first
     * would misalign every value.
     */
    protected MenuType(Parcel in) {
        this.MenuTypeID = in.readString();
        this.MenuTypeName = in.readString();
        this.DepartTypeID = in.readString();
        menuList = in.createTypedArrayList(MenuBean.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
