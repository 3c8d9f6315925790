/*
 * Holds one day's money and count figures as six Strings and implements Parcelable, so an instance
 * can be written into and rebuilt from an Android Parcel. writeToParcel and the Parcel constructor
 * must handle the fields in one shared order, and CREATOR rebuilds objects through that
 * constructor.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每天生成的对象
 */
public class BalanceDay implements Parcelable {
    private String czMoney;
    private String czNumber;
    private String kfMoney;
    private String kfNumber;
    private String nexMoney;
    private String time;

    public String getCzMoney() {
        return czMoney;
    }

    public void setCzMoney(String czMoney) {
        this.czMoney = czMoney;
    }

    public String getCzNumber() {
        return czNumber;
    }

    public void setCzNumber(String czNumber) {
        this.czNumber = czNumber;
    }

    public String getKfMoney() {
        return kfMoney;
    }

    public void setKfMoney(String kfMoney) {
        this.kfMoney = kfMoney;
    }

    public String getKfNumber() {
        return kfNumber;
    }

    public void setKfNumber(String kfNumber) {
        this.kfNumber = kfNumber;
    }

    public String getNexMoney() {
        return nexMoney;
    }

    public void setNexMoney(String nexMoney) {
        this.nexMoney = nexMoney;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is kfNumber, czNumber, time, nexMoney, kfMoney, czMoney, not the
        // declaration order, and the constructor must read in exactly this order; since all six
        // are Strings, a mismatch raises no error and only puts values in the wrong fields.
        dest.writeString(this.kfNumber);
        dest.writeString(this.czNumber);
        dest.writeString(this.time);
        dest.writeString(this.nexMoney);
        dest.writeString(this.kfMoney);
        dest.writeString(this.czMoney);
    }

    /**
     * Leaves every field null for callers that fill the object through setters.
     */
    public BalanceDay() {
    }

    protected BalanceDay(Parcel in) {
        this.kfNumber = in.readString();
        this.czNumber = in.readString();
        this.time = in.readString();
        this.nexMoney = in.readString();
        this.kfMoney = in.readString();
        this.czMoney = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<BalanceDay> CREATOR = new Parcelable.Creator<BalanceDay>() {
        @Override
        public BalanceDay createFromParcel(Parcel source) {
            // Routes unparcelling through the protected Parcel constructor.
            return new BalanceDay(source);
        }

        @Override
        public BalanceDay[] newArray(int size) {
            return new BalanceDay[size];
        }
    };
}
