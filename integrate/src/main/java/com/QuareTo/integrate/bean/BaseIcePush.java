package com.QuareTo.integrate.bean;

/**
 * The type of data is chosen per use, and cmd and message stay null unless they are filled in.
 */
public class BaseIcePush<T> {
    public String cmd;
    public T data;
    public String message;
}
