package com.QuareTo.integrate.bean;

public class BaseRequestMsg {
    /**
     * All three fields are strings, and retCode is not parsed here.
     */
    public String responseData;
    public String retCode;
    public String retMsg;
}
