package com.QuareTo.integrate.bean;

/**
 * 获取自己 外网 Ip 信息
 */
public class MyIp {

    /**
     * Public field filled from the response, may be null.
     */
    public String ip;
}
