/*
 * Declares an empty public class with no fields or methods.
 */
package com.QuareTo.integrate.http;

public class VolleyRequestManager {}
