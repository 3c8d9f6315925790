/*
 * Holds one booking record as String fields with accessors: table, booker, phone, times, type,
 * remark, status and head count. It implements Parcelable; writeToParcel and the protected Parcel
 * constructor walk all thirteen fields in one matching order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.QuareTo.integrate.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预定记录集合
 */
public class BookRecord implements Parcelable {
    /**
     * Every time value is a String, so nothing checks its format or how the times relate;
     * consumers that need ordering must parse them.
     */
    private String ArriveTime;
    private String TableID;
    private String TableName;
    private String BookID;
    private String BookPerson;
    private String BookTime;
    private String BookType;
    private String CreatePerson;
    private String Phone;
    private String ReserveTime;
    private String Remark;
    private String Status;

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String tableID) {
        TableID = tableID;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String tableName) {
        TableName = tableName;
    }

    public String getBookID() {
        return BookID;
    }

    public void setBookID(String bookID) {
        BookID = bookID;
    }

    public String getBookPerson() {
        return BookPerson;
    }

    public void setBookPerson(String bookPerson) {
        BookPerson = bookPerson;
    }

    public String getBookTime() {
        return BookTime;
    }

    public void setBookTime(String bookTime) {
        BookTime = bookTime;
    }

    public String getBookType() {
        return BookType;
    }

    public void setBookType(String bookType) {
        BookType = bookType;
    }

    public String getCreatePerson() {
        return CreatePerson;
    }

    public void setCreatePerson(String createPerson) {
        CreatePerson = createPerson;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public void setReserveTime(String reserveTime) {
        ReserveTime = reserveTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Although this field is declared after the other accessors, it is an ordinary instance field,
     * and it is the last value written to and read from the Parcel.
     */
    private  String PeopleCout;

    public String getPeopleCout() {
        return PeopleCout;
    }

    public void setPeopleCout(String peopleCout) {
        PeopleCout = peopleCout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is ArriveTime, TableID, TableName, BookPerson, Phone, BookTime,
        // ReserveTime, CreatePerson, BookID, BookType, Remark, Status, PeopleCout; it differs from
        // the declaration order, and since every entry is a String, reading in any other order
        // would misplace values without an error.
        dest.writeString(this.ArriveTime);
        dest.writeString(this.TableID);
        dest.writeString(this.TableName);
        dest.writeString(this.BookPerson);
        dest.writeString(this.Phone);
        dest.writeString(this.BookTime);
        dest.writeString(this.ReserveTime);
        dest.writeString(this.CreatePerson);
        dest.writeString(this.BookID);
        dest.writeString(this.BookType);
        dest.writeString(this.Remark);
        dest.writeString(this.Status);
        // Goes through the getter instead of the field, but the getter returns the field
        // unchanged, so the constructor reads back the same value.
        dest.writeString(this.getPeopleCout());

    }

    /**
     * Leaves all fields null for building a record through setters.
     */
    public BookRecord() {
    }

    /**
     * Reads in the same order that writeToParcel writes, so a round trip restores every field,
     * nulls included, because Parcel string writes keep null.
     */
    protected BookRecord(Parcel in) {
        this.ArriveTime = in.readString();
        this.TableID = in.readString();
        this.TableName = in.readString();
        this.BookPerson = in.readString();
        this.Phone = in.readString();
        this.BookTime = in.readString();
        this.ReserveTime = in.readString();
        this.CreatePerson = in.readString();
        this.BookID = in.readString();
        this.BookType = in.readString();
        this.Remark = in.readString();
        this.Status = in.readString();
        this.PeopleCout = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<BookRecord> CREATOR = new Parcelable.Creator<BookRecord>() {
        @Override
        public BookRecord createFromParcel(Parcel source) {
            return new BookRecord(source);
        }

        @Override
        public BookRecord[] newArray(int size) {
            // Gives a typed array of the requested size, filled with nulls, for Parcel code that
            // unpacks arrays of records.
            return new BookRecord[size];
        }
    };
}
