/*
 * Pairs a bar code with a unit-price code and makes the pair Parcelable so it can travel in an
 * Android Bundle or Intent. The Parcel constructor reads the two strings in the same order that
 * writeToParcel writes them: barCode, then menuUnitPriceCode. That order is the whole wire format,
 * so both sides must change together.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuBarCode implements Parcelable {

    /**
     * Reads in write order; if the two sides disagreed, the two codes would silently swap, because
     * both are plain strings.
     */
    protected MenuBarCode(Parcel in) {
        barCode = in.readString();
        menuUnitPriceCode = in.readString();
    }

    /**
     * Android's Parcel looks up a public static final field with exactly this name by reflection
     * to rebuild instances.
     */
    public static final Creator<MenuBarCode> CREATOR = new Creator<MenuBarCode>() {
        @Override
        public MenuBarCode createFromParcel(Parcel in) {
            return new MenuBarCode(in);
        }

        @Override
        public MenuBarCode[] newArray(int size) {
            return new MenuBarCode[size];
        }
    };

    private String barCode;
    private String menuUnitPriceCode;

    public MenuBarCode(){

    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getMenuUnitPriceCode() {
        return menuUnitPriceCode;
    }

    public void setMenuUnitPriceCode(String menuUnitPriceCode) {
        this.menuUnitPriceCode = menuUnitPriceCode;
    }

    @Override
    public String toString() {
        return "MenuBarCode{" +
                "barCode='" + barCode + '\'' +
                ", menuUnitPriceCode='" + menuUnitPriceCode + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(barCode);
        dest.writeString(menuUnitPriceCode);
    }
}
