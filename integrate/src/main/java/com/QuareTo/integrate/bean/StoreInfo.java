/*
 * Holds a store's descriptive text and makes it Parcelable so it can move between Android
 * components. The text covers id, name, contact numbers, notice, address, coordinates,
 * description, receipt slogan and working time. writeToParcel and the Parcel constructor handle
 * the twelve strings in one fixed order, and CREATOR calls that constructor. A public no-argument
 * constructor builds an empty instance that the setters then fill.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Getter order here differs from field order. Only the order shared by writeToParcel and the
 * Parcel constructor matters for parceling.
 */
public class StoreInfo implements Parcelable{

    private String storeid;
    private String storename;
    private String storeperson;
    private String storenotice;//公告
    /**
     * Coordinates are kept as strings, so nothing here parses them or checks that they are numbers
     * within range. Null or empty values pass through as they are.
     */
    private String storelongitude;//经度
    private String storelatitude;//纬度
    private String storeaddr;//店铺地址
    private String storedesc;//店铺描述
    private String storephone;
    private String servicephone;//联系电话
    private String printslogan;
    private String worktime;

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getServicephone() {
        return servicephone;
    }

    public void setServicephone(String servicephone) {
        this.servicephone = servicephone;
    }

    public String getStoreaddr() {
        return storeaddr;
    }

    public void setStoreaddr(String storeaddr) {
        this.storeaddr = storeaddr;
    }

    public String getStorenotice() {
        return storenotice;
    }

    public void setStorenotice(String storenotice) {
        this.storenotice = storenotice;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }


    public String getStorelatitude() {
        return storelatitude;
    }

    public void setStorelatitude(String storelatitude) {
        this.storelatitude = storelatitude;
    }

    public String getStorelongitude() {
        return storelongitude;
    }

    public void setStorelongitude(String storelongitude) {
        this.storelongitude = storelongitude;
    }

    public String getStorephone() {
        return storephone;
    }

    public void setStorephone(String storephone) {
        this.storephone = storephone;
    }

    public String getPrintslogan() {
        return printslogan;
    }

    public void setPrintslogan(String printslogan) {
        this.printslogan = printslogan;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }

    public String getStoredesc() {
        return storedesc;
    }

    public void setStoredesc(String storedesc) {
        this.storedesc = storedesc;
    }

    public String getStoreperson() {
        return storeperson;
    }

    public void setStoreperson(String storeperson) {
        this.storeperson = storeperson;
    }

    /**
     * Writes the twelve strings in declaration order. writeString accepts null and readString
     * returns it as null, so unset fields come back as null rather than as empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeid);
        dest.writeString(this.storename);
        dest.writeString(this.storeperson);
        dest.writeString(this.storenotice);
        dest.writeString(this.storelongitude);
        dest.writeString(this.storelatitude);
        dest.writeString(this.storeaddr);
        dest.writeString(this.storedesc);
        dest.writeString(this.storephone);
        dest.writeString(this.servicephone);
        dest.writeString(this.printslogan);
        dest.writeString(this.worktime);
    }

    /**
     * Leaves every field null until a setter assigns it.
     */
    public StoreInfo() {
    }

    /**
     * Reads in the same order writeToParcel wrote. Swapping two reads, for example storephone and
     * servicephone, would silently exchange their values because both are plain strings.
     */
    protected StoreInfo(Parcel in) {
        this.storeid = in.readString();
        this.storename = in.readString();
        this.storeperson = in.readString();
        this.storenotice = in.readString();
        this.storelongitude = in.readString();
        this.storelatitude = in.readString();
        this.storeaddr = in.readString();
        this.storedesc = in.readString();
        this.storephone = in.readString();
        this.servicephone = in.readString();
        this.printslogan = in.readString();
        this.worktime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static CREATOR. It forwards to the Parcel constructor and
     * builds arrays of null entries.
     */
    public static final Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel source) {
            return new StoreInfo(source);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };
}
