package com.QuareTo.integrate.bean;

public class BaseResultMsg {
    /**
     * Per the comment, 1 means success and 0 means failure. The int default of 0 reads as failure.
     */
    public int ret;//1成功 0失败
    public String msg;
}
