package com.QuareTo.integrate.bean;

/**
 * A key and its value, one row of a member figure list.
 */
public class Option {
    /**
     * Neither key nor value is checked, so either is null when absent from the data.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
