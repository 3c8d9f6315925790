/*
 * Pairs a table area id with its display name. Table has a field of the same name, so tables can
 * be grouped under an area by comparing the two strings.
 */
package com.QuareTo.integrate.bean;

public class TableArea {

    private String TableAreaID;
    private String TableAreaName;

    public String getTableAreaID() {
        return TableAreaID;
    }

    public void setTableAreaID(String TableAreaID) {
        this.TableAreaID = TableAreaID;
    }

    public String getTableAreaName() {
        return TableAreaName;
    }

    public void setTableAreaName(String TableAreaName) {
        this.TableAreaName = TableAreaName;
    }
}
