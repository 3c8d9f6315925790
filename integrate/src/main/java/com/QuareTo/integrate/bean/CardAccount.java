/*
 * Holds an electronic account record as ten Strings with accessors: account and bank identity,
 * phone, store id, money figures and times. It implements Parcelable; writeToParcel and the
 * protected Parcel constructor handle all ten fields in one shared order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡券-电子账户
 */
public class CardAccount implements Parcelable {

    /**
     * The field declarations are split around the bank accessors; only the Parcel order, not the
     * declaration order, has to stay consistent.
     */
    private String accountName; //账户名字
    private  String  bankId;
    private  String  bankName;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    private String chargebackTime; //扣款时间
    private String createTime;
    /**
     * This money figure, like serviceMoney and wxBalance, is a String, and the class does no
     * arithmetic or format check on it.
     */
    private String geveServeceMoney; //加微余额
    private String phoneNumber;
    private String serviceMoney;
    private String storeId;   // 门店Id
    private String wxBalance;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getChargebackTime() {
        return chargebackTime;
    }

    public void setChargebackTime(String chargebackTime) {
        this.chargebackTime = chargebackTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGeveServeceMoney() {
        return geveServeceMoney;
    }

    public void setGeveServeceMoney(String geveServeceMoney) {
        this.geveServeceMoney = geveServeceMoney;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(String serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public String getWxBalance() {
        return wxBalance;
    }

    public void setWxBalance(String wxBalance) {
        this.wxBalance = wxBalance;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is geveServeceMoney, serviceMoney, createTime, chargebackTime, bankId,
        // bankName, accountName, phoneNumber, wxBalance, storeId, and the constructor reads in
        // exactly this order; since all are Strings, a swap misplaces values silently rather than
        // throwing.
        dest.writeString(this.geveServeceMoney);
        dest.writeString(this.serviceMoney);
        dest.writeString(this.createTime);
        dest.writeString(this.chargebackTime);
        dest.writeString(this.bankId);
        dest.writeString(this.bankName);
        dest.writeString(this.accountName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.wxBalance);
        dest.writeString(this.storeId);
    }

    /**
     * Leaves all ten fields null until setters run.
     */
    public CardAccount() {
    }

    /**
     * Mirrors writeToParcel; if an extra String were written before bankId but not read here,
     * bankId would receive that string and every later field would take its predecessor's value.
     */
    protected CardAccount(Parcel in) {
        this.geveServeceMoney = in.readString();
        this.serviceMoney = in.readString();
        this.createTime = in.readString();
        this.chargebackTime = in.readString();
        this.bankId= in.readString();
        this.bankName= in.readString();
        this.accountName = in.readString();
        this.phoneNumber = in.readString();
        this.wxBalance = in.readString();
        this.storeId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are carried.
        return 0;
    }

    public static final Parcelable.Creator<CardAccount> CREATOR = new Parcelable.Creator<CardAccount>() {
        @Override
        public CardAccount createFromParcel(Parcel source) {
            // Rebuilds through the protected Parcel constructor.
            return new CardAccount(source);
        }

        @Override
        public CardAccount[] newArray(int size) {
            // Gives an empty typed array of the requested size for Parcel array unpacking.
            return new CardAccount[size];
        }
    };
}
