/*
 * Holds counts for one table type: its id and name, the number of tables of that type, and a count
 * across all tables. The counts are strings, so any sum or comparison needs parsing first, and a
 * null or non-numeric value is stored as given.
 */
package com.QuareTo.integrate.bean;

public class TableStatistics {
    /**
     * 台桌类别ID
     */
    private String tableTypeID;
    /**
     * 台位数量
     */
    private String tableCount;
    /**
     * 台桌类别名称
     */
    private String tableTypeName;
    /**
     * 所有台位数量
     */
    private String allTableCount;

    public String getTableCount() {
        return tableCount;
    }

    public void setTableCount(String tableCount) {
        this.tableCount = tableCount;
    }

    public String getTableTypeName() {
        return tableTypeName;
    }

    public void setTableTypeName(String tableTypeName) {
        this.tableTypeName = tableTypeName;
    }

    public String getAllTableCount() {
        return allTableCount;
    }

    public void setAllTableCount(String allTableCount) {
        this.allTableCount = allTableCount;
    }

    public String getTableTypeID() {
        return tableTypeID;
    }

    public void setTableTypeID(String tableTypeID) {
        this.tableTypeID = tableTypeID;
    }
}
