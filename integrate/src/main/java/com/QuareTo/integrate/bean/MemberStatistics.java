package com.QuareTo.integrate.bean;

/**
 * 会员统计: an option's label and its value.
 */
public class MemberStatistics {
    /**
     * With no setters or constructor, only reflection, as in Gson parsing, can fill these.
     */
    private String option;
    private String value;

    public String getOption() {
        return option;
    }

    public String getValue() {
        return value;
    }
}
