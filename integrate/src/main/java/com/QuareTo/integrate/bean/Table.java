/*
 * Describes one table with nine string fields: area id, table id, name, table state, booking
 * state, stop and union markers, type id and union table id. Each field has a getter and setter
 * that perform no checks.
 */
package com.QuareTo.integrate.bean;

public class Table {

    /**
     * The capitalised field names match the setter parameters, so each setter needs this. to reach
     * the field and not just reassign its own parameter.
     */
    private String TableAreaID;
    private String TableID;
    private String TableName;
    /**
     * Table and booking states are free strings, and this class gives no meaning to any value.
     */
    private String TableState;
    private String BookState;
    /**
     * IsStop and IsUnion are strings rather than booleans, so any text, including null, is
     * accepted.
     */
    private String IsStop;
    private String IsUnion;
    private String TableTypeID;
    /**
     * Independent of IsUnion: setting one never changes the other.
     */
    private String UnionTableID;

    public String getTableAreaID() {
        return TableAreaID;
    }

    public void setTableAreaID(String TableAreaID) {
        this.TableAreaID = TableAreaID;
    }

    public String getTableID() {
        return TableID;
    }

    public void setTableID(String TableID) {
        this.TableID = TableID;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public String getTableState() {
        return TableState;
    }

    public void setTableState(String TableState) {
        this.TableState = TableState;
    }

    public String getBookState() {
        return BookState;
    }

    public void setBookState(String BookState) {
        this.BookState = BookState;
    }

    public String getIsStop() {
        return IsStop;
    }

    public void setIsStop(String IsStop) {
        this.IsStop = IsStop;
    }

    public String getIsUnion() {
        return IsUnion;
    }

    public void setIsUnion(String IsUnion) {
        this.IsUnion = IsUnion;
    }

    public String getTableTypeID() {
        return TableTypeID;
    }

    public void setTableTypeID(String TableTypeID) {
        this.TableTypeID = TableTypeID;
    }

    public String getUnionTableID() {
        return UnionTableID;
    }

    public void setUnionTableID(String UnionTableID) {
        this.UnionTableID = UnionTableID;
    }
}
