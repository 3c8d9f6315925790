package com.QuareTo.integrate.bean;

/**
 * 楼面统计: one figure's name and its value as text.
 */
public class FloorStatistics {
    private String name;
    private String value;

    /**
     * Rows are made in code here. With no setters, fields never change afterwards.
     */
    public FloorStatistics(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
