package com.QuareTo.integrate.config;

/**
 * Server addresses and fixed titles. The addresses point at the POS server on this machine
 * (stubs/pos-server); set them before the first request to use another.
 */
public class Config {

    /**
     * Every POST request goes to this one URL; the form field d names the action.
     */
    public static String REAL_URL2 = "http://127.0.0.1:8088/pos/api";

    /**
     * Prefix of goods images: picSmallUrl is appended.
     */
    public static String URL_IMAGE = "http://127.0.0.1:8088/pos/img/";

    /**
     * Tab titles of the date range picker: start, then end.
     */
    public static final String[] DATE_TITLES = {"开始日期", "结束日期"};

    /**
     * Tab titles of the time range picker: begin, then end.
     */
    public static final String[] TIME_TITLES = {"开始时间", "结束时间"};
}
