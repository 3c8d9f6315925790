/*
 * Extends BaseMsg with a typed payload in data, plus raw json, response and cmd strings, all as
 * public fields.
 */
package com.QuareTo.integrate.bean;

public class RequestResult<T> extends BaseMsg {
    public T data;
    public String json;
    public String response;
    public String cmd;
}
