/*
 * Adds a showId string and extends the raw RequestResult type, so the inherited data field is
 * typed as Object here.
 */
package com.QuareTo.integrate.bean;

public class RequestShowResult extends RequestResult {
    public String showId;
}
