/*
 * Wraps a single public url string that is read and written directly, with no accessor.
 */
package com.QuareTo.integrate.bean;

public class Url {
    public String url;
}
